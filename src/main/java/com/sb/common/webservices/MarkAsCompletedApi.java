/*
 * Posts a workout completion record for the signed-in user and reports whether the server accepted
 * the call. markAsCompleted stores the listener, shows loading and copies its five values into
 * fields. setParams then turns those fields and the saved credentials into the params map before
 * the request starts.
 */
package com.sb.common.webservices;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.sb.common.model.webservice.response.BaseResponse;
import com.sb.common.utils.AppPreferences;

import java.util.HashMap;
import java.util.Map;

public class MarkAsCompletedApi extends BaseApi {
	
	MarkAsCompleteApiListener listener;	
	
	/**
	 * These fields hold the last values passed to markAsCompleted. setParams reads them, so they
	 * must be assigned before it runs.
	 */
	String categoryId ="";
	String completedId ="";
	String completed ="";
	String workoutId ="";
	String day = "";
	
	Map<String, String> params = new HashMap<String, String>();
			
	@Override
	public String getUrl() {
		return getBaseUrl().concat("workout-completed.json");
	}

	@Override
	public Map<String, String> getParameters() {
		return params;
	}
	
	public void setParams() {
		
		params.clear();
		params.put("secretToken", AppPreferences.readPreferences("SecretToken",""));
		params.put("authToken", AppPreferences.readPreferences("AuthToken",""));
		params.put("user_id", AppPreferences.readPreferences("userId",""));
		params.put("workoutId",workoutId);
		params.put("category_id", categoryId);
		params.put("completed_id", completedId);
		params.put("completed", completed);
		params.put("day", day);
	}
	
	@Override
	public int getRequestType() {
		return Request.Method.POST;
	}	
	
	
	/**
	 * The argument order differs from the field order: the workout id comes first here, followed
	 * by category, completed id, completed value and day.
	 */
	public void markAsCompleted(String aWorkoutId, String aCategoryId, String aCompletedId, String aCompleted, 
			String aDay, MarkAsCompleteApiListener aListener) {
		listener = aListener;
		listener.displayLoading();
		categoryId = aCategoryId;
		completedId = aCompletedId;
		completed = aCompleted;
		workoutId = aWorkoutId;
		day = aDay;
		setParams();
		startRequest();
	}
			
	/**
	 * Any parseable reply counts as success here, and the listener receives the BaseResponse along
	 * with any error it carries.
	 */
	@Override
	public void onSuccess(String response) {
		
		try {
			Gson gson= new Gson();
			BaseResponse responseObject = gson.fromJson(response, BaseResponse.class);
			listener.onMarkedAsComplete(responseObject);			
		} catch (JsonSyntaxException e) {
			listener.onMarkAsCompleteFailed();
		}
		
		listener.dismissLoading();
	}

	/**
	 * The error text is dropped because onMarkAsCompleteFailed takes no argument.
	 */
	@Override
	public void onFailure(String error) {
		listener.onMarkAsCompleteFailed();
		listener.dismissLoading();
	}
	
	/**
	 * Listener for communicating the results to the activity.
	 */
	public interface MarkAsCompleteApiListener extends ApiListener
	{
		void onMarkAsCompleteFailed();
		void onMarkedAsComplete(BaseResponse response);
		
	}
}
