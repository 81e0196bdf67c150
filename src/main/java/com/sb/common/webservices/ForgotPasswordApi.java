/*
 * Asks the server to start password recovery for an email address by POSTing the stored secret
 * token and the address. resetPassword sets the listener and shows loading before it fills the
 * form and starts the request. The reply is read as a BaseResponse, and both a successful parse
 * and any failure end with dismissLoading.
 */
package com.sb.common.webservices;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.sb.common.model.webservice.response.BaseResponse;
import com.sb.common.utils.AppPreferences;

import java.util.HashMap;
import java.util.Map;

public class ForgotPasswordApi extends BaseApi {

    ForgotPasswordApiListener listener;

    public interface ForgotPasswordApiListener extends ApiListener{
        public void onSuccessfullyRecoverPassword(BaseResponse response);
        public void onRecoverPasswordFailed();
    }

    Map<String, String> params = new HashMap<String, String>();

    public ForgotPasswordApi(){
        super();
    }

    public String getUrl(){
        return this.getBaseUrl().concat("forgot-password.json");
    }

    public Map<String, String> getParameters() {
        return params;
    }

    /**
     * Only the secret token goes with the email, and no auth token or user id is sent. A missing
     * token preference is sent as an empty string.
     */
    public void setParams(String email){
        params.clear();
        params.put("secretToken", AppPreferences.readPreferences("SecretToken", ""));
        params.put("email", email);
    }

    public int getRequestType(){
        return Request.Method.POST;
    }

    public void resetPassword(String email, ForgotPasswordApiListener aListener){
        listener = aListener;
        listener.displayLoading();
        setParams(email);
        startRequest();
    }

    public void onSuccess(String result){

        try {
            Gson gson = new Gson();
            BaseResponse responseObject = gson.fromJson(result, BaseResponse.class);
            listener.onSuccessfullyRecoverPassword(responseObject);
        } catch (com.google.gson.JsonSyntaxException e) {
            listener.onRecoverPasswordFailed();
        }
        listener.dismissLoading();
    }

    public void onFailure(String result){
        listener.onRecoverPasswordFailed();
        listener.dismissLoading();
    }
}
