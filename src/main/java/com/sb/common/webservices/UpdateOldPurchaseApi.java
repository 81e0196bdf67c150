/*
 * Reports earlier in-app purchase ids to update-purchase-subscriptions.json. updatePurchase stores
 * the listener and the ids in fields, shows loading, and only then calls setParams, which reads
 * purchaseIds from the field, followed by startRequest. onSuccess accepts the reply only when its
 * header code reads 200. Other codes, parse errors and transport failures all reach
 * onUpdatePurchaseFailed.
 */
package com.sb.common.webservices;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.sb.common.model.webservice.response.UpdateOldPurchaseResponse;
import com.sb.common.utils.AppPreferences;

import java.util.HashMap;
import java.util.Map;

public class UpdateOldPurchaseApi extends BaseApi {

  Map<String, String> params = new HashMap<>();
  UpdatePurchaseApiListener listener;
  /**
   * Filled by updatePurchase before setParams runs. setParams takes no argument, so otherwise it
   * would send the previous value or an empty one.
   */
  String purchaseIds = "";

  @Override
  public String getUrl() {
    return getBaseUrl().concat("update-purchase-subscriptions.json");
  }

  @Override
  public Map<String, String> getParameters() {
    return params;
  }

  public void setParams() {
    params.clear();
    params.put("secretToken", AppPreferences.readPreferences("SecretToken", ""));
    // Sent as "android", in lower case.
    params.put("deviceType","Android".toLowerCase());
    params.put("purchaseIds",purchaseIds);
  }

  // 1 = POST
  @Override
  public int getRequestType() {
    return 1;
  }

  public interface UpdatePurchaseApiListener extends ApiListener {
    void onSuccessfullyUpdatedPurchase(UpdateOldPurchaseResponse response);
    void onUpdatePurchaseFailed();
  }

  public void updatePurchase(String purchaseIds, UpdatePurchaseApiListener listener) {
    this.listener = listener;
    this.listener.displayLoading();
    this.purchaseIds=purchaseIds;
    setParams();
    startRequest();
  }

  @Override
  public void onSuccess(String result) {
    try{
      Gson gson = new Gson();
      UpdateOldPurchaseResponse response = gson.fromJson(result, UpdateOldPurchaseResponse.class);
      // The code is turned into text and compared ignoring case. A code of 200, whether held as a
      // number or as the string "200", passes, while 404 takes the failure branch.
      if(response.getHeaders().getCode().toString().equalsIgnoreCase("200")) {
        listener.onSuccessfullyUpdatedPurchase(response);
      }
      else {
        listener.onUpdatePurchaseFailed();
      }
    }catch (JsonSyntaxException e){
      listener.onUpdatePurchaseFailed();
    }
    listener.dismissLoading();
  }

  @Override
  public void onFailure(String message) {
    listener.onUpdatePurchaseFailed();
    listener.dismissLoading();
  }
}
