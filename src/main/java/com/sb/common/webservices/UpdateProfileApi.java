/*
 * Sends profile changes to update-profile.json in one of two forms. updateProfile with a
 * ProfileData sends the full set of profile fields and an optional picture, while updateProfile
 * with a gender string sends only the gender. Both overloads set the listener, show loading,
 * rebuild the shared params map with the stored secret token, auth token and user id, then call
 * startRequest. A parsed UpdateProfileResponse goes to onSuccessfullyUpdateProfile. A parse error
 * uses the no-argument failure callback, and a transport failure uses the one that takes a
 * message.
 */
package com.sb.common.webservices;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.sb.common.model.webservice.response.ProfileData;
import com.sb.common.model.webservice.response.UpdateProfileResponse;
import com.sb.common.utils.AppPreferences;

import java.util.HashMap;
import java.util.Map;

public class UpdateProfileApi extends BaseApi {

  Map<String, String> params = new HashMap<>();
  UpdateProfileApiListener listener;

  @Override
  public String getUrl() {
    return getBaseUrl().concat("update-profile.json");
  }

  @Override
  public Map<String, String> getParameters() {
    return params;
  }

  public void setParams(ProfileData response) {
    params.clear();
    params.put("secretToken",
        AppPreferences.readPreferences("SecretToken", ""));
    params.put("authToken", AppPreferences.readPreferences("AuthToken", ""));
    params.put("userId", AppPreferences.readPreferences("userId", ""));
    // The stored picture is sent as a data URI: a stored value abc becomes
    // data:image/jpg;base64,abc.
    String imageFormatString = "data:image/jpg;base64,";
    String updatedProfilePic =
        AppPreferences.readPreferences("tempProfileImage", null);
    // The default here is null, not an empty string, so the profile_image key is left out entirely
    // when no picture is stored.
    if (updatedProfilePic != null) {
      params.put("profile_image", imageFormatString + updatedProfilePic);
    }
    // With a null ProfileData, only the tokens, the user id and any stored picture are sent.
    if (response != null) {
      params.put("age", response.getAge());
      params.put("password", response.getPassword());
      params.put("gender", response.getGender());
      params.put("f_name", response.getFirstName());
      params.put("l_name", response.getLastName());
      params.put("weight", response.getWeight());
      params.put("height", response.getHeight());
      params.put("fat", response.getFat());
      params.put("unit_system", response.getUnit());
      params.put("trainer",response.getTrainer());
    }
  }

  /**
   * This form sends no picture, even when tempProfileImage is stored.
   */
  public void setParams(String gender) {

    params.clear();
    params.put("secretToken",
        AppPreferences.readPreferences("SecretToken", ""));
    params.put("authToken", AppPreferences.readPreferences("AuthToken", ""));
    params.put("userId", AppPreferences.readPreferences("userId", ""));
    params.put("gender", gender);
  }

  @Override
  public int getRequestType() {
    return Request.Method.POST;
  }

  public interface UpdateProfileApiListener extends ApiListener {
    void onSuccessfullyUpdateProfile(UpdateProfileResponse response);
    void onUpdateProfileFailed();
    void onUpdateProfileFailed(String message);
  }

  public void updateProfile(UpdateProfileApiListener listener, ProfileData response) {
    this.listener = listener;
    this.listener.displayLoading();
    setParams(response);
    startRequest();
  }

  public void updateProfile(UpdateProfileApiListener listener, String gender) {
    this.listener = listener;
    this.listener.displayLoading();
    setParams(gender);
    startRequest();
  }

  @Override
  public void onSuccess(String result) {
    try {
      Gson gson = new Gson();
      UpdateProfileResponse response = gson.fromJson(result, UpdateProfileResponse.class);
      listener.onSuccessfullyUpdateProfile(response);
    } catch (JsonSyntaxException e) {
      listener.onUpdateProfileFailed();
    }
    listener.dismissLoading();
  }

  @Override
  public void onFailure(String message) {
    listener.onUpdateProfileFailed(message);
    listener.dismissLoading();
  }
}
