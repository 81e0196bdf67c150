/*
 * Fetches the user's workouts with a GET request, first registering the application when no secret
 * token is stored. getWorkouts shows loading and then either starts the request at once or asks
 * SplashActivity.registerApplication to register. After a successful registration the new token is
 * saved and the request started; after a failed one the outer onFailure reports a server error.
 * onSuccess separates a server error map from workout data. Each outcome handled here ends with
 * the listener's dismissLoading.
 */
package com.sb.common.webservices;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.sb.common.model.webservice.response.RegisterApplicationApiResponse;
import com.sb.common.model.webservice.response.WorkoutApiResponse;
import com.sb.common.utils.AppPreferences;
import com.sb.fitness.BaseActivity;
import com.sb.fitness.R;
import com.sb.fitness.SplashActivity;
import com.sb.fitness.UltraFitnessApplication;

import java.util.HashMap;
import java.util.Map;

public class GetWorkoutsApi extends BaseApi {

	GetWorkoutsApiListener listener;
	
	Map<String, String> params = new HashMap<String, String>();
	
	BaseActivity activityInstance = null;
	
	@Override
	public Map<String, String> getParameters() {
		return params;
	}

	@Override
	public String getUrl() {
		return appendParamsToUrl(getBaseUrl().concat("get-workouts.json"));
	}
	
	/**
	 * Produces "get-workouts.json?secretToken=S&authToken=A&user_id=U", reading all three values
	 * from preferences when the URL is built.
	 */
	public String appendParamsToUrl(String url) {		
		url = url.concat("?");
		url = url.concat("secretToken").concat("=").concat(AppPreferences.readPreferences("SecretToken", ""));
		url = url.concat("&");
		url = url.concat("authToken").concat("=").concat(AppPreferences.readPreferences("AuthToken", ""));
		
		url = url.concat("&");
		url = url.concat("user_id").concat("=").concat(AppPreferences.readPreferences("userId", ""));
		
		return url;		
	}

	@Override
	public int getRequestType() {
		return Request.Method.GET;
	}
	
	public void getWorkouts(GetWorkoutsApiListener aListener) {
		listener = aListener;
		listener.displayLoading();
		// Without a secret token the application is registered first, then the request is sent
		if (AppPreferences.readPreferences("SecretToken", "").isEmpty()) {
			// The workout request is sent only from onSuccessfullyRegistered. A failed
			// registration is reported as a failed fetch.
			SplashActivity.registerApplication(UltraFitnessApplication.getUltraFitnessApplicationContext(), new RegisterApplicationApi.RegisterApplicationApiListener() {

				@Override
				public void onRegistrationFailed() {
					onFailure(UltraFitnessApplication.getUltraFitnessApplicationContext().getString(R.string.server_error));
				}

				// The token is saved before startRequest because appendParamsToUrl reads
				// SecretToken from preferences. Saving it first lets the URL built for this
				// request carry the new token.
				@Override
				public void onSuccessfullyRegistered(RegisterApplicationApiResponse response) {
					AppPreferences.savePreferences("SecretToken", response.getResponse().getApi().getSecretToken());
					listener.displayLoading();
					startRequest();
				}

				// Loading calls made during registration are forwarded to the same workouts
				// listener that receives the final result.
				@Override
				public void displayLoading() {
					listener.displayLoading();
				}

				@Override
				public void dismissLoading() {
					listener.dismissLoading();
				}
			});
		} else {
			startRequest();
		}
	}

	@Override
	public void onSuccess(String response) {
		
		try {
			Gson gson= new Gson();
			WorkoutApiResponse responseObject = gson.fromJson(response, WorkoutApiResponse.class);
			
			// The first key in iteration order is cast to String and its message is reported. An
			// empty map is treated as no error.
			if(responseObject.getError() != null && responseObject.getError().size() != 0) {
				String errorKey = (String)responseObject.getError().keySet().toArray()[0];
				listener.onGetWorkoutsFailed(responseObject.getError().get(errorKey));
			} else {
				listener.onWorkoutsReceived(responseObject);				
			}			
		} catch (JsonSyntaxException e) {
			// Malformed JSON is reported with the generic server-error string.
			listener.onGetWorkoutsFailed(UltraFitnessApplication.getUltraFitnessApplicationContext().getString(R.string.server_error));
		}
		listener.dismissLoading();
	}

	@Override
	public void onFailure(String error) {
		listener.onGetWorkoutsFailed(error);
		listener.dismissLoading();
	}
	
	
	/**
	 * Listener for communicating the results to the activity.
	 */
	public interface GetWorkoutsApiListener extends ApiListener
	{
		void onWorkoutsReceived(WorkoutApiResponse response);
		void onGetWorkoutsFailed(String error);
	}
}
