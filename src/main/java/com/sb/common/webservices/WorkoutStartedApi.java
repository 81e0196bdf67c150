/*
 * Records a workout event at start-workout.json for the signed-in user. startWorkout stores the
 * listener, shows loading, and copies its four arguments into fields. It then calls setParams,
 * which reads those fields and three stored preferences, and startRequest. A parsed BaseResponse
 * goes to onWorkoutStartedSuccess without any code check. A parse error or transport failure calls
 * onWorkoutStartedFailed, and loading is dismissed last.
 */
package com.sb.common.webservices;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.sb.common.model.webservice.response.BaseResponse;
import com.sb.common.utils.AppPreferences;

import java.util.HashMap;
import java.util.Map;

public class WorkoutStartedApi extends BaseApi {

  Map<String, String> params = new HashMap<>();
  WorkoutStartedApiListener listener;

  /**
   * These fields carry startWorkout's arguments into setParams. They start as empty strings and
   * keep the last call's values between requests.
   */
  String workoutId = "";
  String categoryId = "";
 String day = "";
 String completed = "";

  @Override
  public String getUrl() {
    return getBaseUrl().concat("start-workout.json");
  }

  @Override
  public Map<String, String> getParameters() {
    return params;
  }

  public void setParams() {
    params.clear();
    params.put("secretToken", AppPreferences.readPreferences("SecretToken", ""));
    params.put("authToken", AppPreferences.readPreferences("AuthToken", ""));
    params.put("user_id", AppPreferences.readPreferences("userId", ""));
    params.put("category_id",categoryId);
    params.put("workoutId",workoutId);
    params.put("completed",completed);
    params.put("day",day);
  }

  @Override
  public int getRequestType() {
    return Request.Method.POST;
  }

  public interface WorkoutStartedApiListener extends ApiListener {
    void onWorkoutStartedSuccess(BaseResponse response);
    void onWorkoutStartedFailed();
  }

  /**
   * Arguments are stored before setParams runs. Reversing that order would send the previous
   * call's values.
   */
  public void startWorkout(String categoryId ,String workoutId,String completed,String day,
                           WorkoutStartedApiListener listener) {
    this.listener = listener;
    this.listener.displayLoading();
    this.categoryId=categoryId;
    this.workoutId=workoutId;
    this.completed=completed;
    this.day = day;
    setParams();
    startRequest();
  }

  @Override
  public void onSuccess(String result) {
    try {
      Gson gson = new Gson();
      BaseResponse response = gson.fromJson(result, BaseResponse.class);
      listener.onWorkoutStartedSuccess(response);
    } catch (JsonSyntaxException e) {
      listener.onWorkoutStartedFailed();
    }
    listener.dismissLoading();
  }

  @Override
  public void onFailure(String message) {
    listener.onWorkoutStartedFailed();
    listener.dismissLoading();
  }
}
