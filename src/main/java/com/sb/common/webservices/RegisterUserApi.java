/*
 * Sends a sign-up request and reports the outcome to one listener. registerUser stores the
 * listener, shows loading, fills the shared params map from a RegisterUserArgument plus stored
 * preferences, then calls startRequest. getUrl, getParameters and getRequestType supply
 * signup.json, that map and POST. The reply arrives in onSuccess, which parses it with Gson, or in
 * onFailure. Both end the loading state and call one of the listener's two result methods.
 */
package com.sb.common.webservices;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.sb.common.model.webservice.arguments.RegisterUserArgument;
import com.sb.common.model.webservice.response.RegisterUserApiResponse;
import com.sb.common.utils.AppPreferences;

import java.util.HashMap;
import java.util.Map;

public class RegisterUserApi extends BaseApi {

  /**
   * Reused across calls: each setParams clears it first, so keys from an earlier request never
   * carry over.
   */
  Map<String, String> params = new HashMap<>();
  RegisterUserApiListener listener;

  @Override
  public String getUrl() {
    return getBaseUrl().concat("signup.json");
  }

  @Override
  public Map<String, String> getParameters() {
    return params;
  }

  public void setParams(RegisterUserArgument model) {
    params.clear();
    // Stored values are read at call time, and a missing preference is sent as an empty string
    // rather than left out.
    params.put("secretToken", AppPreferences.readPreferences("SecretToken", ""));
    params.put("username", model.getUserName());
    params.put("f_name", model.getScreenName());
    params.put("l_name", model.getLastName());
    params.put("screen_name", model.getScreenName());
    params.put("email", model.getEmail());
    params.put("password", model.getPassword());
    params.put("password_confirm", model.getPasswordConfirm());
    params.put("age", model.getAge());
    params.put("gender", model.getGender());
    params.put("accept_terms", model.getAcceptTerms());
    params.put("device_type", "Android");
    params.put("device_id", AppPreferences.readPreferences("gcmToken", ""));
  }

  @Override
  public int getRequestType() {
    return Request.Method.POST;
  }

  public interface RegisterUserApiListener extends ApiListener {
    void onSuccessfullyRegistered(RegisterUserApiResponse response);
    void onRegisterUserFailed(String message);
  }

  public void registerUser(RegisterUserArgument model, RegisterUserApiListener listener) {
    this.listener = listener;
    this.listener.displayLoading();
    setParams(model);
    startRequest();
  }

  /**
   * Loading is dismissed before parsing here, so the result callback runs after the indicator is
   * gone. A malformed body throws JsonSyntaxException, and its localized message is passed to
   * onRegisterUserFailed.
   */
  @Override
  public void onSuccess(String result) {
    listener.dismissLoading();
    try{
      Gson gson = new Gson();
      RegisterUserApiResponse response = gson.fromJson(result, RegisterUserApiResponse.class);
      listener.onSuccessfullyRegistered(response);
    }catch (JsonSyntaxException e){
      listener.onRegisterUserFailed(e.getLocalizedMessage());
    }
  }

  @Override
  public void onFailure(String message) {
    listener.onRegisterUserFailed(message);
    listener.dismissLoading();
  }
}
