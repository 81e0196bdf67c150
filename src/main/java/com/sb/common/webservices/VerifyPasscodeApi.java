/*
 * Checks a passcode for an email address against verify_passcode.json. verifyPasscode stores the
 * listener, shows loading, fills params with the stored secret token, the email and the passcode,
 * then calls startRequest. A reply parsed as VerifyPassCodeApiResponse goes to
 * onSuccessfullyVerifiedPasscode whatever its content. A parse error or transport failure calls
 * onVerifyPasscodeFailed, and loading is dismissed after either callback.
 */
package com.sb.common.webservices;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.sb.common.model.webservice.response.VerifyPassCodeApiResponse;
import com.sb.common.utils.AppPreferences;

import java.util.HashMap;
import java.util.Map;

public class VerifyPasscodeApi extends BaseApi {

  Map<String, String> params = new HashMap<>();
  VerifyPasscodeApiListener listener;

  @Override
  public String getUrl() {
    return getBaseUrl().concat("verify_passcode.json");
  }

  @Override
  public Map<String, String> getParameters() {
    return params;
  }

  /**
   * Only the secret token is taken from preferences. No auth token or user id is read or sent.
   */
  public void setParams(String email, String passcode) {
    params.clear();
    params.put("secretToken",
        AppPreferences.readPreferences("SecretToken", ""));
    params.put("email", email);
    params.put("passcode", passcode);
  }

  @Override
  public int getRequestType() {
    return Request.Method.POST;
  }

  public interface VerifyPasscodeApiListener extends ApiListener {
    void onSuccessfullyVerifiedPasscode(VerifyPassCodeApiResponse response);
    void onVerifyPasscodeFailed();
  }

  public void verifyPasscode(String email, String passcode, VerifyPasscodeApiListener listener) {
    this.listener = listener;
    this.listener.displayLoading();
    setParams(email, passcode);
    startRequest();
  }

  @Override
  public void onSuccess(String result) {
    try {
      Gson gson = new Gson();
      VerifyPassCodeApiResponse response =
          gson.fromJson(result, VerifyPassCodeApiResponse.class);
      listener.onSuccessfullyVerifiedPasscode(response);
    } catch (JsonSyntaxException e) {
      listener.onVerifyPasscodeFailed();
    }
    listener.dismissLoading();
  }

  @Override
  public void onFailure(String message) {
    listener.onVerifyPasscodeFailed();
    listener.dismissLoading();
  }
}
