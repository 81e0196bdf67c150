package com.sb.inapputils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A product's details as the billing service lists them.
 */
public class SkuDetails {
    String mSku;
    // Kept whole: the app stores the details but reads none of their fields.
    String mJson;

    SkuDetails(String jsonSkuDetails) throws JSONException {
        mJson = jsonSkuDetails;
        mSku = new JSONObject(jsonSkuDetails).optString("productId");
    }

    String getSku() {
        return mSku;
    }
}
