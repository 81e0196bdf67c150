/*
 * Registers this install with the server by POSTing a device id and device info, and hands the
 * parsed reply to a listener. registerApplication stores the listener, fills the params map and
 * starts the request. The listener can also be read or replaced through the getter and setter.
 * Unlike the other request classes here, it sends no tokens and never calls displayLoading or
 * dismissLoading.
 */
package com.sb.common.webservices;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.sb.common.model.webservice.arguments.RegisterApplicationArgument;
import com.sb.common.model.webservice.response.RegisterApplicationApiResponse;

import java.util.HashMap;
import java.util.Map;

public class RegisterApplicationApi extends BaseApi {

	RegisterApplicationApiListener listener;
	
	Map<String, String> params = new HashMap<String, String>();
	
	public RegisterApplicationApiListener getRegisterApplicationApiListener() {
		return listener;
	}
	public void setRegisterApplicationApiListener(
			RegisterApplicationApiListener registerationApiListener) {
		this.listener = registerationApiListener;
	}
	
	@Override
	public String getUrl() {
		return getBaseUrl().concat("register-application.json");
	}

	@Override
	public Map<String, String> getParameters() {
		return params;
	}
	
	/**
	 * Only two keys are sent. Clearing the map first keeps a reused instance from resending stale
	 * values.
	 */
	public void setParams(RegisterApplicationArgument argument) {
		
		params.clear();
		params.put("deviceId", argument.getDeviceId());
		params.put("deviceInfo", argument.getDeviceInfo());
	}
	
	@Override
	public int getRequestType() {
		return Request.Method.POST;
	}
	
	public void registerApplication(RegisterApplicationArgument argument , RegisterApplicationApiListener aListener) {
		listener = aListener;
		setParams(argument);
		startRequest();
	}
			
	/**
	 * A parseable reply goes to onSuccessfullyRegistered even if it holds no token. Listeners such
	 * as the one in GetWorkoutsApi read the token from the reply directly.
	 */
	@Override
	public void onSuccess(String response) {
		
		try {
			Gson gson= new Gson();
			RegisterApplicationApiResponse responseObject = gson.fromJson(response, RegisterApplicationApiResponse.class);
			listener.onSuccessfullyRegistered(responseObject);			
		} catch (JsonSyntaxException e) {
			listener.onRegistrationFailed();
		}
		
	}

	@Override
	public void onFailure(String error) {
		listener.onRegistrationFailed();
	}
	
	/**
	 * Listener for communicating the results to the activity.
	 */
	public interface RegisterApplicationApiListener extends ApiListener
	{
		void onRegistrationFailed();
		void onSuccessfullyRegistered(RegisterApplicationApiResponse response);
		
	}
}
