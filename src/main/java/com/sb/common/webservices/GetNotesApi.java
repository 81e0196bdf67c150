/*
 * Fetches the notes for one user and exercise with a GET whose query carries the stored tokens,
 * the userId preference and the exerciseId. getNotes records the exercise id and the listener,
 * shows loading and starts the request. The reply is parsed into a GetNotesApiResponse, a missing
 * response section is reported as a failure, and loading is dismissed after either outcome.
 */
package com.sb.common.webservices;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.sb.common.model.webservice.response.GetNotesApiResponse;
import com.sb.common.utils.AppPreferences;

import java.util.HashMap;
import java.util.Map;

public class GetNotesApi extends BaseApi {

    GetNotesApiListener listener;

    public interface GetNotesApiListener extends ApiListener{
        public void onGetNotesSuccess(GetNotesApiResponse result);
        public void onGetNotesFailed();
    }

    Map<String, String> params = new HashMap<String, String>();
    String exerciseId = "";

    public GetNotesApi(){
        super();
    }

    public String getUrl(){
        return appendParamsToUrl(this.getBaseUrl().concat("get-notes.json"));
    }

    public Map<String, String> getParameters() {
        return params;
    }

    public String appendParamsToUrl(String url)
    {
        // The user id goes in under the name userId here, unlike the user_id name used by the
        // exercise list request.
        return url.concat("?secretToken=").concat(AppPreferences.readPreferences("SecretToken", "")).concat("&authToken=").concat(AppPreferences.readPreferences("AuthToken", ""))
                .concat("&userId=").concat(AppPreferences.readPreferences("userId", "")).concat("&exerciseId=").concat(exerciseId);
    }

    public int getRequestType(){
        return Request.Method.GET;
    }

    public void getNotes(String exerciseId, GetNotesApiListener aListener){
        // The id must be stored before startRequest, since getUrl reads it when the request is
        // built.
        this.exerciseId = exerciseId;
        listener = aListener;
        listener.displayLoading();
        startRequest();
    }

    public void onSuccess(String result){

        try {
            Gson gson = new Gson();
            GetNotesApiResponse responseObject = gson.fromJson(result, GetNotesApiResponse.class);
            if(responseObject.getResponse() == null){
                listener.onGetNotesFailed();
            }
            else{
                listener.onGetNotesSuccess(responseObject);
            }
        } catch (com.google.gson.JsonSyntaxException e) {
            listener.onGetNotesFailed();
        }
        listener.dismissLoading();
    }

    public void onFailure(String result){
        listener.onGetNotesFailed();
        listener.dismissLoading();
    }
}
