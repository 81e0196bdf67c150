/*
 * Posts a user's feedback text to user_feedback_mail.json. sendFeedback stores the listener, shows
 * loading, fills params with the stored user id and the text, then calls startRequest. A parsed
 * BaseResponse goes to onFeedbackSuccess. A JsonSyntaxException or a transport failure goes to
 * onFeedbackFailed, and loading is dismissed afterwards either way.
 */
package com.sb.common.webservices;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.sb.common.model.webservice.response.BaseResponse;
import com.sb.common.utils.AppPreferences;

import java.util.HashMap;
import java.util.Map;

public class SendFeedbackApi extends BaseApi {

  Map<String, String> params = new HashMap<>();
  SendFeedbackApiListener listener;

  @Override
  public String getUrl() {
    return getBaseUrl().concat("user_feedback_mail.json");
  }

  @Override
  public Map<String, String> getParameters() {
    return params;
  }

  /**
   * No secret or auth token is added, so only user_id and feedback are sent. user_id is empty when
   * no id is stored.
   */
  public void setParams(String feedback) {
    params.clear();
    params.put("user_id", AppPreferences.readPreferences("userId", ""));
    params.put("feedback", feedback);
  }

  @Override
  public int getRequestType() {
    return Request.Method.POST;
  }

  public interface SendFeedbackApiListener extends ApiListener {
    void onFeedbackSuccess(BaseResponse response);
    void onFeedbackFailed();
  }

  public void sendFeedback(String feedback, SendFeedbackApiListener listener) {
    this.listener = listener;
    this.listener.displayLoading();
    setParams(feedback);
    startRequest();
  }

  @Override
  public void onSuccess(String result) {
    try {
      Gson gson = new Gson();
      BaseResponse response = gson.fromJson(result, BaseResponse.class);
      listener.onFeedbackSuccess(response);
    } catch (JsonSyntaxException e) {
      listener.onFeedbackFailed();
    }
    listener.dismissLoading();
  }

  @Override
  public void onFailure(String message) {
    listener.onFeedbackFailed();
    listener.dismissLoading();
  }
}
