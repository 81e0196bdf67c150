/*
 * Wraps an IabHelper to run a single subscription purchase and report the outcome through
 * PurchaseCallback. The constructor creates the helper, and startSetup connects to billing and
 * then queries inventory. startPurchase records the product id and launches the purchase flow at
 * once if setup has finished; otherwise the inventory listener launches it when setup completes.
 * The startPurchase and setupFinished flags are the shared state that lets either call order reach
 * initiatePurchase. Each launch stores a fresh random payload, and the purchase listener must find
 * it in the returned purchase before calling onSuccess; clean nulls the helper, which the
 * listeners check so that late callbacks stop early.
 */
package com.sb.billing;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.sb.common.utils.Utils;
import com.sb.inapputils.IabHelper;
import com.sb.inapputils.IabResult;
import com.sb.inapputils.Inventory;
import com.sb.inapputils.Purchase;

import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.HashMap;

public class PurchaseHelper {

    // The request code must be 0xffff or lower so we can pass it to Activity.startIntentSenderForResult().
    static final int RC_REQUEST = 10001; // arbitrary number used to refer to this request.
    static final String TAG = "Fitness";
    PurchaseCallback purchaseCallback;
    String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";
    Context context;
    /**
     * Set by startPurchase(); if the purchase is requested before setup finishes, this tells the
     * inventory listener to launch it as soon as setup completes.
     */
    Boolean startPurchase = false;
    Boolean setupFinished = false;
    /**
     * Static, so it is shared by all instances; the purchase listener compares the returned SKU
     * against whatever value was stored last.
     */
    static String productId = "";
    private final SecureRandom payloadRandom = new SecureRandom();
    /**
     * Payload of the most recent launch; it stays null until initiatePurchase runs, so
     * verifyDeveloperPayload rejects any purchase that arrives before a launch.
     */
    private String developerPayload;
    IabHelper.QueryInventoryFinishedListener customQueryInventoryListener;
    /**
     * Default inventory listener, used by startSetup only while customQueryInventoryListener is
     * null.
     */
    IabHelper.QueryInventoryFinishedListener queryInventoryFinishedListener = new IabHelper.QueryInventoryFinishedListener() {
        @Override
        public void onQueryInventoryFinished(IabResult result, Inventory inv) {
            Log.d(TAG, "Query inventory finished.");

            // Have we been disposed of in the meantime? If so, quit.
            if (iabHelper == null) return;

            // Is it a failure?
            if (result.isFailure()) {
                Log.d(TAG, "Query inventory failed.");
                purchaseCallback.onFailure();
            } else {

                Log.d(TAG, "Query inventory was successful.");
                // Sends the raw JSON of each owned purchase to the reporting helper in Utils,
                // under the "Purchase info" tab.
                for (Purchase purchase : inv.getAllPurchases()) {
                    purchase.getSignature();
                    String name = purchase.getOriginalJson();
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("Tab name", "Purchase info");
                    params.put("Name", name);
                    Utils.reportErrorToBugsnag(params);
                }
                // The callback runs first and setupFinished is set afterwards, so a startPurchase
                // call made from inside onCompleteSetup only records the request; the
                // pending-purchase check just below then launches it.
                purchaseCallback.onCompleteSetup();
                setupFinished = true;
                if (startPurchase) {
                    initiatePurchase();
                }
            }
        }
    };

    IabHelper.OnIabPurchaseFinishedListener onIabPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            Log.d(TAG, "Purchase finished: " + result + ", purchase: " + purchase);

            // if we were disposed of in the meantime, quit.
            if (iabHelper == null) return;

            if (result.isFailure()) {
                purchaseCallback.onFailure();
                return;
            }
            // A purchase counts only if it carries the exact payload generated by the last
            // initiatePurchase call.
            if (!verifyDeveloperPayload(purchase)) {
                purchaseCallback.onFailure();
                return;
            }

            Log.d(TAG, "Purchase successful.");

            // Only a purchase whose SKU equals the stored productId reaches onSuccess; any other
            // SKU ends here with no callback at all.
            if (purchase.getSku().equals(productId)) {
                if (purchase != null) {
                    purchase.getSignature();
                    String name = purchase.getOriginalJson();
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("Tab name", "Purchase info");
                    params.put("Name", name);
                    Utils.reportErrorToBugsnag(params);
                    // Puts the purchase JSON followed by "Signature:" and the signature on the
                    // system clipboard.
                    ClipboardManager clipboard = (ClipboardManager)
                            context.getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("label", name + "Signature:" + purchase.getSignature());
                    clipboard.setPrimaryClip(clip);
                }
                purchaseCallback.onSuccess();
            }
        }
    };
    IabHelper iabHelper;

    /**
     * The context is later cast to Activity in initiatePurchase, so it must be an Activity if
     * purchases are launched.
     */
    public PurchaseHelper(Context context, PurchaseCallback purchaseCallback) {
        this.purchaseCallback = purchaseCallback;
        this.context = context;
        iabHelper = new IabHelper(context, base64EncodedPublicKey);
        iabHelper.enableDebugLogging(true);
    }


    public static String getProductId() {
        return productId;
    }

    public void startPurchase(String productId) {
        startPurchase = true;
        PurchaseHelper.productId = productId;
        if (setupFinished) initiatePurchase();

    }

    public void setCustomQueryInventoryListener(IabHelper.QueryInventoryFinishedListener queryInventoryFinishedListener) {
        customQueryInventoryListener = queryInventoryFinishedListener;
    }

    /**
     * Exceptions thrown by setup are swallowed, so a setup that fails synchronously produces no
     * callback.
     */
    public void startSetup() {
        try {
            iabHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
                public void onIabSetupFinished(IabResult result) {
                    Log.d("", "Setup finished.");

                    if (!result.isSuccess()) {
                        Log.d("", "Problem setting up in-app billing: " + result);
                        // On setup failure, the chosen inventory listener is called directly with
                        // a constructed result and a null inventory, so the same listener decides
                        // what the caller is told.
                        if (customQueryInventoryListener == null) {
                            queryInventoryFinishedListener.onQueryInventoryFinished(new IabResult(6, "Inventory refresh successful."), null);
                        } else {
                            customQueryInventoryListener.onQueryInventoryFinished(new IabResult(6, "Inventory refresh successful."), null);
                        }
                        return;
                    }

                    // Have we been disposed of in the meantime? If so, quit.
                    if (iabHelper == null) return;

                    // IAB is fully set up. Now, let's get an inventory of stuff we own.
                    Log.d("", "Setup successful. Querying inventory.");
                    if (customQueryInventoryListener == null) {
                        iabHelper.queryInventoryAsync(queryInventoryFinishedListener);
                    } else {
                        iabHelper.queryInventoryAsync(customQueryInventoryListener);
                    }
                }
            });
        } catch (Exception e) {
            //nothing can be done here
        }
    }

    /**
     * After this runs, iabHelper is null, so initiatePurchase and handleActivityResult, which use
     * it directly, expect clean not to have run yet.
     */
    public void clean() {
        try {
            if (iabHelper != null) iabHelper.dispose();
            iabHelper = null;
        } catch (Exception e) {
            //nothing can be done here
        }

    }

    /**
     * Kick off the purchase of the product id
     */
    private void initiatePurchase() {
        // 130 random bits written in base 32 give at most 26 digits, because each digit holds 5
        // bits; leading zeros are dropped, so the string can be shorter.
        String payload = new BigInteger(130, payloadRandom).toString(32);
        developerPayload = payload;
        iabHelper.launchSubscriptionPurchaseFlow(
                (Activity) context, /* The activity making the purchase */
                productId, /* The sku (item) to purchase */
                RC_REQUEST, /* Request code to return back with result code */
                onIabPurchaseFinishedListener, /* Listener called when purchase completes */
                payload); /* Payload appended to purchase */
    }

    /**
     * The hosting Activity has to forward its activity results here so the purchase listener is
     * called; the return value is whatever IabHelper reports.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return iabHelper.handleActivityResult(requestCode, resultCode, data);
    }

    /**
     * Verify the developer payload of the purchase
     */
    boolean verifyDeveloperPayload(Purchase p) {
        // A null purchase, or a launch that never happened (null developerPayload), both return
        // false.
        if (p == null) return false;
        String payload = p.getDeveloperPayload();
        return developerPayload != null && developerPayload.equals(payload);
    }

    public interface PurchaseCallback {
        /**
         * Callback when purchase was a success
         */
        void onSuccess();

        /**
         * Callback when purchase was a failure.
         */
        void onFailure();

        /**
         * Callback when the inventory query has completed successfully.
         */
        void onCompleteSetup();
    }

}
