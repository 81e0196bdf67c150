/*
 * Fetches the user's recipes with a GET request, optionally narrowed to given ids, and routes the
 * outcome to a listener. getRecipes stores the listener and id string before startRequest. getUrl
 * then reads that string along with the saved tokens and user id to build the query. onSuccess
 * separates server-reported errors from data, and onFailure forwards the transport message
 * unchanged. Loading is shown at the start and dismissed in both callbacks.
 */
package com.sb.common.webservices;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.sb.common.model.webservice.response.GetAllRecipesResponse;
import com.sb.common.utils.AppPreferences;
import com.sb.fitness.R;
import com.sb.fitness.UltraFitnessApplication;

import java.util.HashMap;
import java.util.Map;

public class GetRecipesApi extends BaseApi {

	GetRecipesApiListener listener;
	
	Map<String, String> params = new HashMap<String, String>();
	
	/**
	 * Empty means no filter. getRecipes overwrites it on every call, so an earlier filter never
	 * carries over into a later request.
	 */
	String recipeIds = "";
	
	@Override
	public String getUrl() {
		return appendParamsToUrl(getBaseUrl().concat("get-recipes.json"));
	}
	
	@Override
	public Map<String, String> getParameters() {
		return params; 
	}
	
	/**
	 * recipe_ids is appended only when recipeIds is non-empty. With ids "3,7" the query ends
	 * "&user_id=U&recipe_ids=3,7"; with "" it ends at "&user_id=U".
	 */
	public String appendParamsToUrl(String url) {
		
		url = url.concat("?");
		url = url.concat("secretToken").concat("=").concat(AppPreferences.readPreferences("SecretToken", ""));
		url = url.concat("&");
		url = url.concat("authToken").concat("=").concat(AppPreferences.readPreferences("AuthToken", ""));
		
		url = url.concat("&");
		url = url.concat("user_id").concat("=").concat(AppPreferences.readPreferences("userId", ""));

		if(!recipeIds.isEmpty()) {
			url = url.concat("&");
			url = url.concat("recipe_ids").concat("=").concat(recipeIds);
		}		
		
		return url;		
	}
	
	@Override
	public int getRequestType() {
		return Request.Method.GET;
	}
	
	public void getRecipes(String aRecipeIds, GetRecipesApiListener aListener) {
		listener = aListener;
		recipeIds = aRecipeIds;
		listener.displayLoading();
		startRequest();
	}
			
	@Override
	public void onSuccess(String response) {
		
		try {
			Gson gson= new Gson();
			GetAllRecipesResponse responseObject = gson.fromJson(response, GetAllRecipesResponse.class);
			
			// A non-empty error map wins over any data. Only its first entry in iteration order is
			// reported. An empty body is passed on as a null response.
			if(responseObject != null && responseObject.getError() != null && responseObject.getError().size() != 0) {
				listener.onGetAllRecipesFailed(responseObject.getError().get(responseObject.getError().keySet().toArray()[0]));
			} else {
				listener.onAllRecipesReceived(responseObject);
			}
			
		} catch (JsonSyntaxException e) {
			// Malformed JSON is reported with the generic server-error string instead of a message
			// taken from the body.
			listener.onGetAllRecipesFailed(UltraFitnessApplication.getUltraFitnessApplicationContext().getString(R.string.server_error));			
		}
		
		listener.dismissLoading();
	}

	@Override
	public void onFailure(String error) {
		listener.onGetAllRecipesFailed(error);
		listener.dismissLoading();
	}
	
	/**
	 * Listener for communicating the results to the activity.
	 */
	public interface GetRecipesApiListener extends ApiListener
	{
		void onGetAllRecipesFailed(String error);
		void onAllRecipesReceived(GetAllRecipesResponse recipes);
	}

}
