/*
 * Tells update-subscription.json whether the user currently holds a purchase. updateSubscription
 * stores the listener, shows loading, and turns the stored purchased flag into subscriptionStatus.
 * It then calls setParams, which reads that field, and startRequest. onSuccess treats only a
 * header code of 200 as success. Any other code, a parse error or a transport failure calls
 * onUpdateSubscriptionFailed, and loading is dismissed last.
 */
package com.sb.common.webservices;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.sb.common.model.webservice.response.BaseResponse;
import com.sb.common.model.webservice.response.UpdateProfileResponse;
import com.sb.common.utils.AppPreferences;

import java.util.HashMap;
import java.util.Map;

public class UpdateSubscriptionApi extends BaseApi {

  Map<String, String> params = new HashMap<>();
  UpdateSubscriptionApiListener listener;
  /**
   * Set in both branches of every updateSubscription call before setParams reads it, so a request
   * never carries the prior call's status.
   */
  String subscriptionStatus = "";

  @Override
  public String getUrl() {
    return getBaseUrl().concat("update-subscription.json");
  }

  @Override
  public Map<String, String> getParameters() {
    return params;
  }

  public void setParams() {

    params.clear();
    params.put("secretToken",AppPreferences.readPreferences("SecretToken", ""));
    params.put("authToken",AppPreferences.readPreferences("AuthToken", ""));
    params.put("userId",AppPreferences.readPreferences("userId",""));
    params.put("subscribed",subscriptionStatus);
    params.put("appType",AppPreferences.readPreferences("appType",""));
  }

  // 1 = POST
  @Override
  public int getRequestType() {
    return 1;
  }

  public interface UpdateSubscriptionApiListener extends ApiListener {
    void onSuccessfullyUpdatedSubscription(BaseResponse response);
    void onUpdateSubscriptionFailed();
  }

  public void updateSubscription( UpdateSubscriptionApiListener listener) {
    this.listener = listener;
    this.listener.displayLoading();
    // A missing purchased preference counts as false. purchased true sends subscribed=1, and
    // anything else sends 0.
    if(AppPreferences.readBooleanPreferences("purchased",false)) {
      subscriptionStatus = "1";
    }
    else {
      subscriptionStatus = "0";

    }
    setParams();
    startRequest();
  }

  @Override
  public void onSuccess(String result) {
    try{
      Gson gson = new Gson();
      // Parsed as UpdateProfileResponse and held as BaseResponse, which is the type
      // onSuccessfullyUpdatedSubscription takes.
      BaseResponse response = gson.fromJson(result, UpdateProfileResponse.class);
      // The header code is compared as text ignoring case: 200 goes to the success callback, and
      // any other value, for example 500, goes to the failure callback.
      if(response.getHeaders().getCode().toString().equalsIgnoreCase("200")) {
        listener.onSuccessfullyUpdatedSubscription(response);
      }
      else {
        listener.onUpdateSubscriptionFailed();
      }
    }catch (JsonSyntaxException e){
      listener.onUpdateSubscriptionFailed();
    }
    listener.dismissLoading();
  }

  @Override
  public void onFailure(String message) {
    listener.onUpdateSubscriptionFailed();
    listener.dismissLoading();
  }
}
