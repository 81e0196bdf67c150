/*
 * Loads one workout's data, optionally a given page of it, with a GET request and passes the
 * result or an error message to a listener. Each overload stores its arguments and the listener,
 * shows loading and starts the request. getUrl then builds the query from those fields and the
 * saved credentials. The reply becomes a server error, parsed data or a parse failure, and loading
 * is dismissed after each of these.
 */
package com.sb.common.webservices;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.sb.common.model.webservice.response.GetSingleWorkoutDataResponse;
import com.sb.common.utils.AppPreferences;
import com.sb.fitness.R;
import com.sb.fitness.UltraFitnessApplication;

import java.util.HashMap;
import java.util.Map;

public class GetSingleWorkoutDataApi extends BaseApi {
	
	GetSingleWorkoutDataApiListener listener;
	
	Map<String, String> params = new HashMap<String, String>();
	
	String workoutId = "";
	/**
	 * Always sent as a page parameter, so an empty value still produces "&page=" at the end of the
	 * query.
	 */
	String page = "";
	
	@Override
	public String getUrl() {
		return appendParamsToUrl(getBaseUrl().concat("get-individual-workout.json"));
	}
	
	@Override
	public Map<String, String> getParameters() {
		return params; 
	}
	
	/**
	 * Parameters are appended in a fixed order. For example, workout 12 and page 2 give
	 * "?secretToken=S&authToken=A&workoutId=12&user_id=U&page=2".
	 */
	public String appendParamsToUrl(String url) {
		
		url = url.concat("?");
		url = url.concat("secretToken").concat("=").concat(AppPreferences.readPreferences("SecretToken", ""));
		url = url.concat("&");
		url = url.concat("authToken").concat("=").concat(AppPreferences.readPreferences("AuthToken", ""));
		url = url.concat("&");
		url = url.concat("workoutId").concat("=").concat(workoutId);
		url = url.concat("&");
		url = url.concat("user_id").concat("=").concat(AppPreferences.readPreferences("userId", ""));		
		url = url.concat("&");
		url = url.concat("page").concat("=").concat(page);
		
		return url;
	}
	
	@Override
	public int getRequestType() {
		return Request.Method.GET;
	}
	
		
	public void getSingleWorkoutData(String aWorkoutId, String aPage, GetSingleWorkoutDataApiListener aListener) {
		page = aPage;
		workoutId = aWorkoutId;
		listener = aListener;
		listener.displayLoading();
		startRequest();
	}	
	
	/**
	 * Leaves page untouched, so it keeps whatever the previous call on this instance set, or "" on
	 * a fresh instance.
	 */
	public void getSingleWorkoutData(String aWorkoutId, GetSingleWorkoutDataApiListener aListener) {		
		workoutId = aWorkoutId;
		listener = aListener;
		listener.displayLoading();
		startRequest();
	}	
	
	@Override
	public void onSuccess(String response) {
		
		try {
			Gson gson= new Gson();
			GetSingleWorkoutDataResponse responseObject = gson.fromJson(response, GetSingleWorkoutDataResponse.class);
			// An empty error map counts as no error. Otherwise the message of the first error in
			// the map's iteration order is reported.
			if(responseObject.getError() != null && responseObject.getError().size() != 0) {				
				listener.onSingleWorkoutDataFailed(responseObject.getError().get(responseObject.getError().keySet().toArray()[0]));
			} else {
				listener.onSingleWorkoutDataReceived(responseObject);
			}
			
		} catch (JsonSyntaxException e) {

			listener.onSingleWorkoutDataFailed(UltraFitnessApplication.getUltraFitnessApplicationContext().getString(R.string.failed_to_fetch_data));
		}
		
		listener.dismissLoading();
	}

	@Override
	public void onFailure(String error) {
		listener.onSingleWorkoutDataFailed(error);
		listener.dismissLoading();
	}
	
	/**
	 * Listener for communicating the results to the activity.
	 */
	public interface GetSingleWorkoutDataApiListener extends ApiListener
	{
		void onSingleWorkoutDataFailed(String error);
		void onSingleWorkoutDataReceived(GetSingleWorkoutDataResponse workout);
	}
}
