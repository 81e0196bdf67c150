/*
 * Fetches the body part categories with a GET whose query holds the stored tokens, and registers
 * the app first when no secret token has been saved. getExerciseCategories shows loading, then
 * either starts the request directly or lets registration save the token and start it from the
 * callback. Because getUrl reads the token when startRequest runs, the request made after
 * registration carries the new token. The reply becomes a BodyPartsResponse, and a missing
 * response section is reported as a failure.
 */
package com.sb.common.webservices;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.sb.common.model.webservice.response.BodyPartsResponse;
import com.sb.common.model.webservice.response.RegisterApplicationApiResponse;
import com.sb.common.utils.AppPreferences;
import com.sb.fitness.SplashActivity;
import com.sb.fitness.UltraFitnessApplication;

import java.util.HashMap;
import java.util.Map;

public class GetBodyPartsApi extends BaseApi {

    GetExerciseCategoriesApiListener listener;

    public interface GetExerciseCategoriesApiListener extends ApiListener{
        public void onExerciseCategoriesReceived(BodyPartsResponse bodyPartsResponse);
        public void onGetExerciseCategoriesFailed();
    }

    Map<String, String> params = new HashMap<String, String>();

    public GetBodyPartsApi(){
        super();
    }

    public String getUrl(){
        return appendParamsToUrl(this.getBaseUrl().concat("get-body-parts.json"));
    }

    public Map<String, String> getParameters() {
        return params;
    }

    public String appendParamsToUrl(String url)
    {
        return url.concat("?secretToken=").concat(AppPreferences.readPreferences("SecretToken", "")).concat("&authToken=").concat(AppPreferences.readPreferences("AuthToken", ""));
    }

    public int getRequestType(){
        return Request.Method.GET;
    }

    public void getExerciseCategories(GetExerciseCategoriesApiListener aListener){
        listener = aListener;


        listener.displayLoading();

        // Without a secret token the app has to register first, then the request is sent
        if(AppPreferences.readPreferences("SecretToken", "").isEmpty()){
            // This registration listener forwards its loading callbacks to this class's listener.
            // The caller may therefore see loading shown and dismissed around registration, then
            // shown again before the real request.
            SplashActivity.registerApplication(UltraFitnessApplication.getUltraFitnessApplicationContext(), new RegisterApplicationApi.RegisterApplicationApiListener() {
                @Override
                public void onSuccessfullyRegistered(RegisterApplicationApiResponse result) {
                    // The token must be saved before startRequest, which reads it while building
                    // the URL.
                    AppPreferences.savePreferences("SecretToken", result.getResponse().getApi().getSecretToken());
                    listener.displayLoading();
                    startRequest();
                }

                // Without a token no request can be sent, so the listener is told it failed.
                @Override
                public void onRegistrationFailed() {
                    onFailure(null);
                }

                @Override
                public void displayLoading() {
                    listener.displayLoading();
                }

                @Override
                public void dismissLoading() {
                    listener.dismissLoading();
                }
            });
        }
        else{
            startRequest();
        }

    }

    public void onSuccess(String result){

        try {
            Gson gson = new Gson();
            BodyPartsResponse responseObject = gson.fromJson(result, BodyPartsResponse.class);

            // Success requires a response section, and a reply that parses without one calls the
            // failure callback.
            if(responseObject.getResponse() == null){
                listener.onGetExerciseCategoriesFailed();
            }
            else{
                listener.onExerciseCategoriesReceived(responseObject);
            }
        } catch (com.google.gson.JsonSyntaxException e) {
            listener.onGetExerciseCategoriesFailed();
        }
        listener.dismissLoading();
    }

    /**
     * Also reached from onRegistrationFailed with a null argument, which this method does not
     * read.
     */
    public void onFailure(String result){
        listener.onGetExerciseCategoriesFailed();
        listener.dismissLoading();
    }
}
