/*
 * Fetches the exercise list for a category with a GET whose query carries the tokens, the
 * categoryId and the user id. getExerciseListForCategory records the id and the listener, shows
 * loading and starts the request. The reply is parsed into a GetExerciseListResponse and judged by
 * its error list rather than by a response section.
 */
package com.sb.common.webservices;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.sb.common.model.webservice.response.GetExerciseListResponse;
import com.sb.common.utils.AppPreferences;

import java.util.HashMap;
import java.util.Map;

public class GetExercisesForCategoryApi extends BaseApi {

    GetExercisesForCategoryApiListener listener;

    public interface GetExercisesForCategoryApiListener extends ApiListener{
        public void onExerciseListReceived(GetExerciseListResponse getExerciseListResponse);
        public void onExerciseListFetchFailed();
    }

    Map<String, String> params = new HashMap<String, String>();
    String categoryId = "";

    public GetExercisesForCategoryApi(){
        super();
    }

    public String getUrl(){
        return appendParamsToUrl(this.getBaseUrl().concat("get-exercise-list.json"));
    }

    public Map<String, String> getParameters() {
        return params;
    }

    public String appendParamsToUrl(String url){
        return url.concat("?secretToken=").concat(AppPreferences.readPreferences("SecretToken", "")).concat("&authToken=").concat(AppPreferences.readPreferences("AuthToken", ""))
                .concat("&categoryId=").concat(categoryId)
                .concat("&user_id=").concat(AppPreferences.readPreferences("userId", ""));
    }

    public int getRequestType(){
        return Request.Method.GET;
    }

    public void getExerciseListForCategory(String categoryId, GetExercisesForCategoryApiListener aListener){
        // A null id keeps the previous value. On a reused instance the last category is fetched
        // again, and on a new one categoryId stays empty.
        if(categoryId != null){
            this.categoryId = categoryId;
        }
        listener = aListener;
        listener.displayLoading();
        startRequest();
    }

    public void onSuccess(String result){

        try {
            Gson gson = new Gson();
            GetExerciseListResponse responseObject = gson.fromJson(result, GetExerciseListResponse.class);
            // Any entry in the error collection means failure, even if response data is also
            // present. An empty collection is treated as success.
            if(responseObject.getError().size() != 0){
                listener.onExerciseListFetchFailed();
            }
            else{
                listener.onExerciseListReceived(responseObject);
            }
        } catch (com.google.gson.JsonSyntaxException e) {
            listener.onExerciseListFetchFailed();
        }
        listener.dismissLoading();
    }

    public void onFailure(String result){
        listener.onExerciseListFetchFailed();
        listener.dismissLoading();
    }
}
