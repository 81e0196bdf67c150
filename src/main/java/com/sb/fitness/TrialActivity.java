/*
 * Shows the subscription offer screen and runs the in-app purchase of a monthly or annual plan
 * through a PurchaseHelper. The helper is built and its setup started in onCreate. Taps on the two
 * plan buttons call startPurchase with a product ID, billing results come back to the helper
 * through onActivityResult, and the helper reports to the callback declared here. On success that
 * callback records the purchase in preferences, sends an analytics event, posts to the application
 * event bus, asks the server to update the subscription and closes the screen, while onDestroy
 * releases the helper.
 */
package com.sb.fitness;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sb.billing.PurchaseHelper;
import com.sb.common.model.webservice.response.BaseResponse;
import com.sb.common.utils.AnalyticsManager;
import com.sb.common.utils.AppPreferences;
import com.sb.common.utils.FontManager;
import com.sb.common.webservices.UpdateSubscriptionApi;

public class TrialActivity extends BaseActivity implements View.OnClickListener {
    //region Fields
    PurchaseHelper purchaseHelper;
    LinearLayout buttonMonthly;
    LinearLayout buttonAnnual;
    ImageView buttonCancel;
    /**
     * Looked up in initializeViews and given typefaces by setFont, so they stay null until the
     * content view has been set in onCreate.
     */
    TextView txtTitleSmall, txtTitleLarge, txtPoint1, txtPoint2, txtPoint3, txtPoint4, txtPoint5,
             txtSelect, txtAmountMonthly, txtMonthly, txtAmountAnnual, txtAnnual;
    //endregion

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The helper is created and its setup started before the layout is inflated, so it already
        // exists by the time any plan button can be clicked.
        setupInitialPurchaseSettings();
        overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
        setContentView(R.layout.activity_trial);
        initializeViews();
    }

    @Override
    protected void onDestroy() {
        overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
        if (purchaseHelper != null) {
            purchaseHelper.clean();
        }
        super.onDestroy();
    }

    private void setupInitialPurchaseSettings() {
        purchaseHelper = new PurchaseHelper(this, new PurchaseHelper.PurchaseCallback() {
            @Override
            public void onSuccess() {
                // Each of the three callbacks dismisses the dialog, so it is closed whichever way
                // the purchase or setup ends.
                dismissDialog();
                AppPreferences.saveBooleanToPreferences("purchased", true);
                // The product ID comes back from PurchaseHelper's static getter and is compared
                // case-insensitively with the two IDs used in onClick; any other ID sends no
                // analytics event, but the rest of the success path still runs.
                if (PurchaseHelper.getProductId().equalsIgnoreCase("com.ultra.ultrafitness.premiummonthly")) {
                    AnalyticsManager.sendPurchaseEventToGoogleAnalytics("Monthly Subscription");
                } else if (PurchaseHelper.getProductId().equalsIgnoreCase("com.ultra.ultrafitness.premiumyearly")) {
                    AnalyticsManager.sendPurchaseEventToGoogleAnalytics("Annual Subscription");
                }
                // The application bus is created with main-thread enforcement, so this post throws
                // unless the callback runs on the main thread.
                UltraFitnessApplication.getEventBus().post("Purchase successful.");
                Toast.makeText(TrialActivity.this, getString(R.string.purchase_success_message), Toast.LENGTH_LONG)
                        .show();

                // The server update is started just before finish(), and closing the screen does
                // not wait for its result.
                updatePurchaseStatus();
                finish();
            }

            @Override
            public void onFailure() {
                dismissDialog();
            }

            @Override
            public void onCompleteSetup() {
                dismissDialog();
            }
        });

        purchaseHelper.startSetup();
    }

    @Override
    public void onClick(View view) {
        if (view == buttonCancel) {
            onBackPressed();
        } else if (view == buttonMonthly) {
            //Purchase Monthly
            displayDialog();
            // The dialog shown here is closed by whichever PurchaseHelper callback fires next.
            purchaseHelper.startPurchase("com.ultra.ultrafitness.premiummonthly");
        } else if (view == buttonAnnual) {
            //Purchase Yearly
            purchaseHelper.startPurchase("com.ultra.ultrafitness.premiumyearly");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (purchaseHelper != null) {
            // The helper returns true when it consumed the result of its own purchase flow; only
            // results it did not handle reach the default handling.
            if (!purchaseHelper.handleActivityResult(requestCode, resultCode, data)) {
                super.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called after super.onBackPressed() has finished the activity, so the right-slide pair
        // replaces the default exit transition and mirrors the left-slide used on entry.
        overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
    }

    /**
     * Find the references to views and assign it to instance variables.
     */
    private void initializeViews() {
        txtTitleSmall = (TextView) findViewById(R.id.txt_title_small);
        txtTitleLarge = (TextView) findViewById(R.id.txt_title_large);
        txtPoint1 = (TextView) findViewById(R.id.txt_point_1);
        txtPoint2 = (TextView) findViewById(R.id.txt_point_2);
        txtPoint3 = (TextView) findViewById(R.id.txt_point_3);
        txtPoint4 = (TextView) findViewById(R.id.txt_point_4);
        txtPoint5 = (TextView) findViewById(R.id.txt_point_5);
        txtSelect = (TextView) findViewById(R.id.txt_select);
        txtAmountMonthly = (TextView) findViewById(R.id.text_amount_monthly);
        txtMonthly = (TextView) findViewById(R.id.text_monthly);
        txtAmountAnnual = (TextView) findViewById(R.id.text_amount_annual);
        txtAnnual = (TextView) findViewById(R.id.text_annual);

        // setFont dereferences every text view found above, so it must stay after these lookups.
        setFont();

        buttonCancel = (ImageView) findViewById(R.id.img_close);
        buttonMonthly = (LinearLayout) findViewById(R.id.btn_monthly);
        buttonAnnual = (LinearLayout) findViewById(R.id.btn_annual);

        //Register button listeners.
        buttonCancel.setOnClickListener(this);
        buttonMonthly.setOnClickListener(this);
        buttonAnnual.setOnClickListener(this);
    }

    /**
     * Updates purchase status online using web service.
     */
    private void updatePurchaseStatus() {
        UpdateSubscriptionApi updateSubscriptionApi = new UpdateSubscriptionApi();
        // All four listener methods are empty, so no loading indicator is shown and neither
        // success nor failure changes anything on this screen.
        updateSubscriptionApi.updateSubscription(new UpdateSubscriptionApi.UpdateSubscriptionApiListener() {
            @Override
            public void onSuccessfullyUpdatedSubscription(BaseResponse response) {
            }

            @Override
            public void onUpdateSubscriptionFailed() {
            }

            @Override
            public void displayLoading() {
            }

            @Override
            public void dismissLoading() {
            }

        });
    }

    //region Private Methods

    private void setFont() {
        // FontManager.getInstance(this).loadFont is called once per view; the titles, the select
        // label and both amounts share one font file, the two period labels another, and the five
        // points a third.
        txtTitleSmall.setTypeface(FontManager.getInstance(this).loadFont("fonts/UnitedSansSmExBk.otf"));
        txtTitleLarge.setTypeface(FontManager.getInstance(this).loadFont("fonts/UnitedSansSmExBk.otf"));
        txtPoint1.setTypeface(FontManager.getInstance(this).loadFont("fonts/OpenSans-Regular.ttf"));
        txtPoint2.setTypeface(FontManager.getInstance(this).loadFont("fonts/OpenSans-Regular.ttf"));
        txtPoint3.setTypeface(FontManager.getInstance(this).loadFont("fonts/OpenSans-Regular.ttf"));
        txtPoint4.setTypeface(FontManager.getInstance(this).loadFont("fonts/OpenSans-Regular.ttf"));
        txtPoint5.setTypeface(FontManager.getInstance(this).loadFont("fonts/OpenSans-Regular.ttf"));
        txtSelect.setTypeface(FontManager.getInstance(this).loadFont("fonts/UnitedSansSmExBk.otf"));
        txtAmountMonthly.setTypeface(FontManager.getInstance(this).loadFont("fonts/UnitedSansSmExBk.otf"));
        txtMonthly.setTypeface(FontManager.getInstance(this).loadFont("fonts/UnitedSansSmExMd.otf"));
        txtAmountAnnual.setTypeface(FontManager.getInstance(this).loadFont("fonts/UnitedSansSmExBk.otf"));
        txtAnnual.setTypeface(FontManager.getInstance(this).loadFont("fonts/UnitedSansSmExMd.otf"));
    }

    //endregion
}
