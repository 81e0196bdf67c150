/*
 * Logs a user in with a POST request and reports the parsed reply to a listener. The request
 * carries either email and password or an external login id, together with profile fields. login
 * stores the listener, shows loading, fills the params map from the argument and saved
 * preferences, and then starts the request. The reply or error comes back through onSuccess or
 * onFailure.
 */
package com.sb.common.webservices;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.sb.common.model.webservice.arguments.LoginArgument;
import com.sb.common.model.webservice.response.LoginApiResponse;
import com.sb.common.utils.AppPreferences;

import java.util.HashMap;
import java.util.Map;

public class LoginApi extends BaseApi {

	LoginApiListener listener;
	
	Map<String, String> params = new HashMap<String, String>();
	
	@Override
	public String getUrl() {
		return getBaseUrl().concat("login.json");
	}

	@Override
	public Map<String, String> getParameters() {
		return params;
	}
	
	/**
	 * device_type is fixed to "Android", while device_id and appType come from saved preferences
	 * and are empty if never stored. Only the secret token is sent, not an auth token.
	 */
	public void setParams(LoginArgument argument) {
		
		params.clear();
		params.put("secretToken", AppPreferences.readPreferences("SecretToken",""));
		params.put("email", argument.getEmail());
		params.put("password", argument.getPassword());
		params.put("login_type", argument.getLoginType());
		params.put("fbid", argument.getFaceBookUserId());
		params.put("f_name", argument.getFirstName());
		params.put("l_name",argument.getLastName());
		params.put("age", argument.getAge());
		params.put("gender",argument.getGender());
		params.put("device_type","Android");
		params.put("device_id",AppPreferences.readPreferences("gcmToken", ""));
		params.put("appType",AppPreferences.readPreferences("appType", ""));
	}
	


	@Override
	public int getRequestType() {
		return Request.Method.POST;
	}
	
	public void login(LoginArgument argument, LoginApiListener aListener) {
		listener = aListener;
		listener.displayLoading();
		setParams(argument);
		startRequest();
	}
			
	/**
	 * Every parseable reply, including a rejection reported by the server, goes to
	 * onSuccessfullyLoggedIn, so the listener has to check its contents.
	 */
	@Override
	public void onSuccess(String response) {
		
		try {
			Gson gson= new Gson();
			LoginApiResponse responseObject = gson.fromJson(response, LoginApiResponse.class);
			listener.onSuccessfullyLoggedIn(responseObject);			
		} catch (JsonSyntaxException e) {
			listener.onLoginFailed();
		}
		
		listener.dismissLoading();
	}

	@Override
	public void onFailure(String error) {
		listener.onLoginFailed(error);
		listener.dismissLoading();
	}
	
	/**
	 * Listener for communicating the results to the activity.
	 */
	public interface LoginApiListener extends ApiListener
	{
		/**
		 * The no-argument form is used for unparseable replies and the string form for transport
		 * errors, so listeners can tell the two causes apart.
		 */
		void onLoginFailed();
		void onLoginFailed(String error);
		void onSuccessfullyLoggedIn(LoginApiResponse response);
		
	}
}
