/*
 * Asks the server to resend an activation mail for one email address. resendMail keeps the
 * listener, shows loading, puts the stored secret token and the email in the shared params map,
 * and calls startRequest, which POSTs to resend-activation-mail.json. onSuccess parses the body as
 * a BaseResponse. A parse error, like a transport failure, reaches onResendMailFailed, which
 * carries no message.
 */
package com.sb.common.webservices;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.sb.common.model.webservice.response.BaseResponse;
import com.sb.common.utils.AppPreferences;

import java.util.HashMap;
import java.util.Map;

public class ResendActivationMailApi extends BaseApi {

  Map<String, String> params = new HashMap<>();
  ResendActivationMailApiListener listener;

  @Override
  public String getUrl() {
    return getBaseUrl().concat("resend-activation-mail.json");
  }

  @Override
  public Map<String, String> getParameters() {
    return params;
  }

  public void setParams(String email) {
    params.clear();
    params.put("secretToken",AppPreferences.readPreferences("SecretToken", ""));
    params.put("email",email);
  }

  @Override
  public int getRequestType() {
    return Request.Method.POST;
  }

  public interface ResendActivationMailApiListener extends ApiListener {
    void onResendMailSuccess(BaseResponse response);
    void onResendMailFailed();
  }

  public void resendMail(String email, ResendActivationMailApiListener listener) {
    this.listener = listener;
    this.listener.displayLoading();
    setParams(email);
    startRequest();
  }

  /**
   * Loading is dismissed after the callback in both branches, so the listener gets its result
   * while the indicator is still showing.
   */
  @Override
  public void onSuccess(String result) {
    try{
      Gson gson = new Gson();
      BaseResponse response = gson.fromJson(result, BaseResponse.class);
      listener.onResendMailSuccess(response);
    }catch (JsonSyntaxException e){
      listener.onResendMailFailed();
    }
    listener.dismissLoading();
  }

  @Override
  public void onFailure(String message) {
    listener.onResendMailFailed();
    listener.dismissLoading();
  }
}
