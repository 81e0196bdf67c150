/*
 * Fetches the signed-in user's profile with a POST request and passes the parsed result to a
 * listener. getProfile stores the listener, shows loading, fills the shared params map from saved
 * preferences and starts the request. The base-class callbacks onSuccess or onFailure then report
 * the outcome and hide loading. Because listener and params are instance fields, a second
 * getProfile call on the same instance replaces both.
 */
package com.sb.common.webservices;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.sb.common.model.webservice.response.GetProfileResponse;
import com.sb.common.utils.AppPreferences;
import com.sb.fitness.R;
import com.sb.fitness.UltraFitnessApplication;

import java.util.HashMap;
import java.util.Map;

public class GetProfileApi extends BaseApi {

	GetProfileApiListener listener;
	
	Map<String, String> params = new HashMap<String, String>();
	
	@Override
	public String getUrl() {
		return getBaseUrl().concat("get-user-details.json");
	}

	@Override
	public Map<String, String> getParameters() {
		return params;
	}
	
	/**
	 * Clears the map first so keys from an earlier call never linger. A missing preference is sent
	 * as an empty string rather than left out.
	 */
	public void setParams() {
		
		params.clear();
		params.put("secretToken", AppPreferences.readPreferences("SecretToken",""));
		params.put("authToken", AppPreferences.readPreferences("AuthToken",""));
		params.put("userId", AppPreferences.readPreferences("userId",""));
	}
	
	@Override
	public int getRequestType() {
		return Request.Method.POST;
	}
	
	public void getProfile(GetProfileApiListener aListener) {
		listener = aListener;
		listener.displayLoading();
		setParams();
		startRequest();
	}
			
	/**
	 * Any body Gson can parse, even one carrying a server error, goes to onSuccessfullyGotProfile,
	 * and an empty body arrives there as null. Only malformed JSON becomes the localized
	 * fetch-failed message. Loading is dismissed after either branch.
	 */
	@Override
	public void onSuccess(String response) {
		
		try {
			Gson gson= new Gson();
			GetProfileResponse responseObject = gson.fromJson(response, GetProfileResponse.class);
			listener.onSuccessfullyGotProfile(responseObject);
		} catch (JsonSyntaxException e) {		
			listener.onGetProfileFailed(UltraFitnessApplication.getUltraFitnessApplicationContext().getString(R.string.failed_to_fetch_data));
		}
		
		listener.dismissLoading();
	}

	@Override
	public void onFailure(String error) {
		listener.onGetProfileFailed(error);
		listener.dismissLoading();
	}
	
	/**
	 * Listener for communicating the results to the activity.
	 */
	public interface GetProfileApiListener extends ApiListener
	{
		void onGetProfileFailed(String error);
		void onSuccessfullyGotProfile(GetProfileResponse profile);
		
	}

	
}
