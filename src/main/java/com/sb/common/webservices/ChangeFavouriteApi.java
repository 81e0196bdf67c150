/*
 * Adds or removes a recipe favourite by POSTing a form built from the stored tokens and user id
 * plus the recipe fields of a ChangeFavouriteArgument. changeFavourite stores the listener, shows
 * loading, fills the params map and only then starts the request, so the map is complete before
 * Volley asks for it. The reply is parsed into a BaseResponse and reported once, followed by
 * dismissLoading.
 */
package com.sb.common.webservices;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.sb.common.model.webservice.arguments.ChangeFavouriteArgument;
import com.sb.common.model.webservice.response.BaseResponse;
import com.sb.common.utils.AppPreferences;

import java.util.HashMap;
import java.util.Map;

public class ChangeFavouriteApi extends BaseApi {

    ChangeFavouriteApiListener listener;

    public interface ChangeFavouriteApiListener extends ApiListener{
        public void onFavouriteChanged(BaseResponse result);
        public void onFavouriteChangeFailed();
    }

    Map<String, String> params = new HashMap<String, String>();

    public ChangeFavouriteApi(){
        super();
    }

    public String getUrl(){
        return this.getBaseUrl().concat("set-fav-recipe.json");
    }

    public Map<String, String> getParameters() {
        return params;
    }

    /**
     * Clearing first keeps an entry_id left by an earlier removal out of a later add on the same
     * instance. Preferences are read now, and a missing one is sent as an empty string. For a
     * removal with recipe 12 and entry 7, the body holds secretToken, authToken, recipe_id=12,
     * entry_id=7 and user_id.
     */
    public void setParams(ChangeFavouriteArgument argument){
        params.clear();
        params.put("secretToken", AppPreferences.readPreferences("SecretToken", ""));
        params.put("authToken", AppPreferences.readPreferences("AuthToken", ""));
        params.put("recipe_id", argument.getRecipeId());

        // Removing a favourite also needs the id of the existing entry
        if(argument.getRemoveFavourite()){
            params.put("entry_id", argument.getFavouriteId());
        }

        params.put("user_id", AppPreferences.readPreferences("userId", ""));
    }

    public int getRequestType(){
        return Request.Method.POST;
    }

    public void changeFavourite(ChangeFavouriteArgument argument, ChangeFavouriteApiListener aListener){
        listener = aListener;
        listener.displayLoading();
        setParams(argument);
        startRequest();
    }

    public void onSuccess(String result){

        try {
            Gson gson = new Gson();
            BaseResponse responseObject = gson.fromJson(result, BaseResponse.class);
            listener.onFavouriteChanged(responseObject);
        } catch (com.google.gson.JsonSyntaxException e) {
            listener.onFavouriteChangeFailed();
        }
        listener.dismissLoading();
    }

    public void onFailure(String result){
        listener.onFavouriteChangeFailed();
        listener.dismissLoading();
    }
}
