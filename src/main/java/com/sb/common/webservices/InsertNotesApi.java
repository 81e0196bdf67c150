/*
 * Posts one exercise note for the signed-in user and tells a listener whether the call went
 * through. The note carries weight, repetitions, set number, free text and a date. insertNotes
 * stores the listener, shows loading, copies the argument's fields and the saved credentials into
 * the params map, and then starts the request.
 */
package com.sb.common.webservices;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.sb.common.model.webservice.arguments.InsertNotesArgument;
import com.sb.common.model.webservice.response.BaseResponse;
import com.sb.common.utils.AppPreferences;

import java.util.HashMap;
import java.util.Map;

public class InsertNotesApi extends BaseApi {

	InsertNotesApiListener listener;
	
	Map<String, String> params = new HashMap<String, String>();
	
	@Override
    public String getUrl() {
		return getBaseUrl().concat("add-note.json");
	}

	@Override
	public Map<String, String> getParameters() {
		return params;
	}
	
	/**
	 * Clears the map first so keys from an earlier insert do not leak into this one. Argument
	 * values are stored exactly as returned, so a null getter result becomes a null map value.
	 */
	public void setParams(InsertNotesArgument argument) {
		
		params.clear();
		params.put("secretToken", AppPreferences.readPreferences("SecretToken",""));
		params.put("authToken", AppPreferences.readPreferences("AuthToken",""));
		params.put("exercise_id", argument.getExerciseId());
		params.put("user_id", AppPreferences.readPreferences("userId",""));
		params.put("weight", argument.getWeight());
		params.put("repetitions",argument.getRepetitions());
		params.put("free_notes",argument.getNotes());
		params.put("set_number",argument.getSetNumber());
		params.put("custom_date",argument.getDate());
	}
	
	@Override
	public int getRequestType() {
		return Request.Method.POST;
	}
	
	public void insertNotes(InsertNotesArgument argument, InsertNotesApiListener aListener) {
		listener = aListener;
		listener.displayLoading();
		setParams(argument);
		startRequest();
	}
			
	/**
	 * Any parseable body is reported as success, even one carrying a server error, so the listener
	 * must inspect the BaseResponse itself. Only malformed JSON fails here.
	 */
	@Override
	public void onSuccess(String response) {
		
		try {
			Gson gson= new Gson();
			BaseResponse responseObject = gson.fromJson(response, BaseResponse.class);
			listener.onInsertNotesSuccess(responseObject);			
		} catch (JsonSyntaxException e) {
			listener.onInsertNotesFailed();			
		}
		
		listener.dismissLoading();
	}

	/**
	 * The error text is discarded because onInsertNotesFailed takes no argument.
	 */
	@Override
	public void onFailure(String error) {
		listener.onInsertNotesFailed();
		listener.dismissLoading();
	}
	
	/**
	 * Listener for communicating the results to the activity.
	 */
	public interface InsertNotesApiListener extends ApiListener
	{
		void onInsertNotesFailed();
		void onInsertNotesSuccess(BaseResponse response);
		
	}
}
