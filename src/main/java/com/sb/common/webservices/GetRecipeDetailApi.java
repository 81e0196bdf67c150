/*
 * Requests one recipe's details with a GET request whose credentials and recipe id travel in the
 * query string, and reports success or failure to a listener. getRecipeDetail records the listener
 * and id, shows loading and starts the request. getUrl builds the address from the stored id, so
 * the id must be set before startRequest, as it is here. The params map is never filled for this
 * request.
 */
package com.sb.common.webservices;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.sb.common.model.webservice.response.GetAllRecipesResponse;
import com.sb.common.utils.AppPreferences;

import java.util.HashMap;
import java.util.Map;

public class GetRecipeDetailApi  extends BaseApi {

	GetRecipeDetailApiListener listener;
	
	Map<String, String> params = new HashMap<String, String>();
	
	String recipeId = "";
	
	@Override
	public String getUrl() {
		return appendParamsToUrl(getBaseUrl().concat("get-recipe-details.json"));
	}
	
	@Override
	public Map<String, String> getParameters() {
		return params; 
	}
	
	/**
	 * With base B, secret S, auth A and id 42 this yields B +
	 * "get-recipe-details.json?secretToken=S&authToken=A&recipe_id=42", with each value appended
	 * exactly as given.
	 */
	public String appendParamsToUrl(String url) {
		
		url = url.concat("?");
		url = url.concat("secretToken").concat("=").concat(AppPreferences.readPreferences("SecretToken", ""));
		url = url.concat("&");
		url = url.concat("authToken").concat("=").concat(AppPreferences.readPreferences("AuthToken", ""));
		
		url = url.concat("&");
		url = url.concat("recipe_id").concat("=").concat(recipeId);
		return url;		
	}
	
	@Override
	public int getRequestType() {
		return Request.Method.GET;
	}
	
	public void getRecipeDetail(String aRecipeId, GetRecipeDetailApiListener aListener) {
		listener = aListener;
		recipeId = aRecipeId;
		listener.displayLoading();
		startRequest();
	}
			
	@Override
	public void onSuccess(String response) {
		
		try {
			Gson gson= new Gson();
			GetAllRecipesResponse responseObject = gson.fromJson(response, GetAllRecipesResponse.class);
			// An empty body or one with no response object counts as failure, the same as malformed
			// JSON.
			if(responseObject == null || responseObject.getResponse() == null) {
				listener.onGetRecipeDetailFailed();
			} else {
				listener.onRecipeDetailReceived(responseObject);
			}
			
		} catch (JsonSyntaxException e) {
			listener.onGetRecipeDetailFailed();			
		}
		
		listener.dismissLoading();
	}

	/**
	 * The error text is dropped because onGetRecipeDetailFailed takes no argument, so the listener
	 * cannot tell a transport failure from a bad or empty reply.
	 */
	@Override
	public void onFailure(String error) {
		listener.onGetRecipeDetailFailed();
		listener.dismissLoading();
	}
	
	/**
	 * Listener for communicating the results to the activity.
	 */
	public interface GetRecipeDetailApiListener extends ApiListener
	{
		void onGetRecipeDetailFailed();
		void onRecipeDetailReceived(GetAllRecipesResponse recipeDetail);
		
	}

}
