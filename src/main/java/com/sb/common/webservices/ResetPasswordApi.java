/*
 * Posts a new password for the signed-in user to change_password.json and reports back to a
 * listener. resetPassword records the listener, shows loading, builds params from three stored
 * preferences plus the given password and email, then starts the request. A reply is parsed as
 * BaseResponse. Parse errors and transport failures both reach onResetPasswordFailed without any
 * detail, and loading is dismissed last in each path.
 */
package com.sb.common.webservices;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.sb.common.model.webservice.response.BaseResponse;
import com.sb.common.utils.AppPreferences;

import java.util.HashMap;
import java.util.Map;

public class ResetPasswordApi extends BaseApi {

  Map<String, String> params = new HashMap<>();
  ResetPasswordApiListener listener;

  @Override
  public String getUrl() {
    return getBaseUrl().concat("change_password.json");
  }

  @Override
  public Map<String, String> getParameters() {
    return params;
  }

  public void setParams(String password, String email) {
    params.clear();
    // The secret token, auth token and user id are read from preferences at this point. An absent
    // one is sent as an empty string, because this method does not check that they are set.
    params.put("secretToken",AppPreferences.readPreferences("SecretToken", ""));
    params.put("authtoken",AppPreferences.readPreferences("AuthToken", ""));
    params.put("user_id", AppPreferences.readPreferences("userId", ""));
    params.put("password",password);
    params.put("email",email);
  }

  @Override
  public int getRequestType() {
    return Request.Method.POST;
  }

  public interface ResetPasswordApiListener extends ApiListener {
    void onSuccessfullyResetPassword(BaseResponse response);
    void onResetPasswordFailed();
  }

  public void resetPassword(String password, String email, ResetPasswordApiListener listener) {
    this.listener = listener;
    this.listener.displayLoading();
    setParams(password, email);
    startRequest();
  }

  @Override
  public void onSuccess(String result) {
    try{
      Gson gson = new Gson();
      BaseResponse response = gson.fromJson(result, BaseResponse.class);
      listener.onSuccessfullyResetPassword(response);
    }catch (JsonSyntaxException e){
      listener.onResetPasswordFailed();
    }
    listener.dismissLoading();
  }

  @Override
  public void onFailure(String message) {
    listener.onResetPasswordFailed();
    listener.dismissLoading();
  }
}
