/*
 * Sends a POST to the android-subscription endpoint through the shared request path in BaseApi and
 * turns the reply into a BaseResponse for a listener. addSubscription stores the listener, shows
 * loading and starts the request. BaseApi then calls back onSuccess or onFailure, and each of
 * these reports once to the listener and then dismisses loading.
 */
package com.sb.common.webservices;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.sb.common.model.webservice.arguments.ChangeFavouriteArgument;
import com.sb.common.model.webservice.response.BaseResponse;

import java.util.HashMap;
import java.util.Map;

public class AndroidSubscriptionApi extends BaseApi {

    /**
     * Hides BaseApi's listener field. The callbacks below read this one, so addSubscription must
     * set it before the request starts.
     */
    AndroidSubscriptionApiListener listener;

    public interface AndroidSubscriptionApiListener extends ApiListener{
        public void OnSubscriptionAdded(BaseResponse response);
        public void OnSubscriptionFailed();
    }

    Map<String, String> params = new HashMap<String, String>();

    public AndroidSubscriptionApi(){
        super();
    }

    public String getUrl(){
        return this.getBaseUrl().concat("android-subscription.json");
    }

    public Map<String, String> getParameters() {
        return params;
    }

    public void setParams(ChangeFavouriteArgument argument){
        params.clear();

    }

    public int getRequestType(){
        return Request.Method.POST;
    }

    public void addSubscription(ChangeFavouriteArgument argument, AndroidSubscriptionApiListener aListener){
        listener = aListener;
        listener.displayLoading();
        setParams(argument);
        startRequest();
    }

    public void onSuccess(String result){

        try {
            Gson gson = new Gson();
            // Malformed JSON lands in the catch and is reported as a failure, and loading is
            // dismissed on both paths.
            BaseResponse responseObject = gson.fromJson(result, BaseResponse.class);
            listener.OnSubscriptionAdded(responseObject);
        } catch (com.google.gson.JsonSyntaxException e) {
            listener.OnSubscriptionFailed();
        }
        listener.dismissLoading();
    }

    public void onFailure(String result){
        listener.OnSubscriptionFailed();
        listener.dismissLoading();
    }
}
