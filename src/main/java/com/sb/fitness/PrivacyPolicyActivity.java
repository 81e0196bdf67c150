package com.sb.fitness;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sb.common.utils.Utils;

/**
 * This activity deals with Privacy policy.
 */
public class PrivacyPolicyActivity extends Activity {

    WebView webView_privacy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView; requesting a window feature afterwards throws.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_privacy);
        setWebViewSettings();
    }

    /**
     * This methos is used for privacy policy webview settings.
     */
    private void setWebViewSettings() {
        webView_privacy = (WebView) findViewById(R.id.webView_privacy);
        String url = getIntent().getStringExtra("url");
        webView_privacy.getSettings().setJavaScriptEnabled(true);
        webView_privacy.loadUrl(url);
        WebSettings webSettings = webView_privacy.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webView_privacy.setWebViewClient(new MyWebViewClient());
        /******************************************************************************
         * this code below is used for javascript function i.e when agree button clicked by the user the webview get remove.
         *****************************************************************************/
        webView_privacy.addJavascriptInterface(new Object() {
            //this uses when user clicks on popup window
            @SuppressWarnings("unused")
            @JavascriptInterface
            public void performClick() {
                Utils.check = 1;
                PrivacyPolicyActivity.this.finish();
            }
        }, "ok");
    }

    /**
     * This class used for loading all pages in webview
     */
    private class MyWebViewClient extends WebViewClient {

        /**
         * Returning false keeps every followed link inside this WebView instead of handing it to a
         * browser.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            return false;
        }
    }
}
