/*
 * Fetches the exercises for one body part with a GET whose query string carries the stored tokens
 * and the bp_id. getAllExerciseForCategory stores the id and the listener before startRequest,
 * because getUrl reads categoryId when the request is built. The reply is parsed into an
 * AllExerciseForCategoryResponse, and a missing response section counts as a failure.
 */
package com.sb.common.webservices;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.sb.common.model.webservice.response.AllExerciseForCategoryResponse;
import com.sb.common.utils.AppPreferences;

import java.util.HashMap;
import java.util.Map;

public class GetAllExerciseForCategoryApi extends BaseApi {

    GetAllExerciseForCategoryApiListener listener;

    public interface GetAllExerciseForCategoryApiListener extends ApiListener{
        public void onAllExerciseForCategoryReceived(AllExerciseForCategoryResponse result);
        public void onGetAllExerciseForCategoryFailed();
    }

    Map<String, String> params = new HashMap<String, String>();
    /**
     * Starts empty, so a request built before an id is set ends its query with bp_id= and no
     * value.
     */
    String categoryId = "";

    public GetAllExerciseForCategoryApi(){
        super();
    }

    public String getUrl(){
        return appendParamsToUrl(this.getBaseUrl().concat("getBodyPartsExercises.json"));
    }

    public Map<String, String> getParameters() {
        return params;
    }

    /**
     * Tokens are read from preferences on each call. For id 4, the result ends with the auth token
     * followed by &bp_id=4.
     */
    public String appendParamsToUrl(String url)
    {
        return url.concat("?secretToken=").concat(AppPreferences.readPreferences("SecretToken", "")).concat("&authToken=").concat(AppPreferences.readPreferences("AuthToken", "")).concat("&bp_id=").concat(categoryId);
    }

    public int getRequestType(){
        return Request.Method.GET;
    }

    public void getAllExerciseForCategory(String categoryId, GetAllExerciseForCategoryApiListener aListener){
        listener = aListener;
        this.categoryId = categoryId;
        listener.displayLoading();
        startRequest();
    }

    public void onSuccess(String result){

        try {
            Gson gson = new Gson();
            AllExerciseForCategoryResponse responseObject = gson.fromJson(result, AllExerciseForCategoryResponse.class);
            // A reply that parses but has no response section is reported through the failure
            // callback rather than as a result.
            if(responseObject.getResponse() == null){
                listener.onGetAllExerciseForCategoryFailed();
            }
            else{
                listener.onAllExerciseForCategoryReceived(responseObject);
            }
        } catch (com.google.gson.JsonSyntaxException e) {
            listener.onGetAllExerciseForCategoryFailed();
        }
        listener.dismissLoading();
    }

    public void onFailure(String result){
        listener.onGetAllExerciseForCategoryFailed();
        listener.dismissLoading();
    }
}
