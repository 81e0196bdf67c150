/*
 * Shows a web page inside the screen, with a slide-in side menu. onCreate inflates the layout,
 * then initializeGUI builds the drawer and configures the WebView. The WebView's client shows the
 * progress dialog when a page starts, hides it when the page finishes, and toasts load errors. The
 * menu icon opens the drawer, and dragging the drawer shifts the main content sideways by the same
 * distance.
 */
package com.sb.fitness;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.sb.fragments.NavigationDrawerFragment;

/**
 * Shows the fitness blog in a web view
 */
public class BlogActivity extends BaseActivity implements View.OnClickListener {
	private LinearLayout mMenuIcon;
    private DrawerLayout mDrawerLayout;
    private ActionBarDrawerToggle mDrawerToggle;
    private LinearLayout mSideMenu;
    private FrameLayout mFrameContainer;
    private NavigationDrawerFragment mNavigationDrawerFragment;
    /**
     * Last x offset applied through TranslateAnimation on older platforms; each new animation
     * starts from it so the content does not jump back to zero between slide events.
     */
    private float mLastTranslate = 0.0f;
    private WebView mBlogWebView;
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Repeats the base class's window setup; requestFeature is still accepted here because it
		// comes before setContentView.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
		setContentView(R.layout.activity_blog);

		initializeGUI();
		
	}

    private void initializeGUI() {
        setDrawer();
        mBlogWebView = (WebView) findViewById(R.id.webViewBlog);
        mMenuIcon = (LinearLayout)findViewById(R.id.img_back_meals);
        mMenuIcon.setOnClickListener(this);

        mBlogWebView.getSettings().setJavaScriptEnabled(true);
        // Overview mode together with a wide viewport lays the page out at its full width and
        // zooms out to fit the screen.
        mBlogWebView.getSettings().setLoadWithOverviewMode(true);
        mBlogWebView.getSettings().setUseWideViewPort(true);
        mBlogWebView.setWebViewClient(new WebViewClient() {
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Toast.makeText(BlogActivity.this, description, Toast.LENGTH_SHORT).show();
            }
            public void onPageStarted(WebView view, String url, Bitmap favicon){
                // displayDialog dismisses any dialog already open, so several page starts in a row
                // leave only one showing.
                displayDialog();
            }
            public void onPageFinished (WebView view, String url){
                dismissDialog();
            }
        });
        mBlogWebView.loadUrl("http://www.sampleblog.example");
    }

    @Override
    public void onClick(View v) {
        if (v == mMenuIcon) {
            mDrawerLayout.openDrawer(mSideMenu);
        }
    }

    private void setDrawer() {
        mFrameContainer = (FrameLayout) findViewById(R.id.frame_container);
        mSideMenu = (LinearLayout) findViewById(R.id.side_menu);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, R.mipmap.ic_launcher, 0, 0) {
        	@Override
        	public void onDrawerSlide(View drawerView, float slideOffset) {
        		// The content moves by the drawer list's width times the open fraction: a 300 px
        		// list at slideOffset 0.5 shifts it 150 px.
        		float moveFactor = (mNavigationDrawerFragment.getmDrawerList().getWidth() * slideOffset);
        		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
        			mFrameContainer.setTranslationX(moveFactor);
        		} else {
        			TranslateAnimation anim = new TranslateAnimation(mLastTranslate, moveFactor, 0.0f, 0.0f);
        			// A zero-length animation with fillAfter holds the content at the new offset,
        			// standing in for setTranslationX below Honeycomb.
        			anim.setDuration(0);
        			anim.setFillAfter(true);
        			mFrameContainer.startAnimation(anim);
        			mLastTranslate = moveFactor;
        		}
        	}
        };
        mDrawerLayout.setDrawerListener(mDrawerToggle);
        // The fragment receives the drawer layout and the side menu container, then replaces
        // whatever is in that container.
        mNavigationDrawerFragment = NavigationDrawerFragment.getNavigationDrawerFragmentInstance(mDrawerLayout, mSideMenu);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.side_menu, mNavigationDrawerFragment).commit();
    }

}
