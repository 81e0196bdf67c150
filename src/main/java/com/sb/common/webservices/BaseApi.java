/*
 * Shared request machinery for the web service classes. A subclass supplies its URL, HTTP method,
 * form parameters and headers by overriding the getters, calls startRequest, and receives the
 * reply in its own onSuccess or onFailure. startRequest wraps these into a Volley StringRequest
 * and queues it on the app-wide queue. The callbacks therefore arrive asynchronously, after the
 * subclass has stored whatever state its URL or parameters read. The class also offers a retry
 * dialog for screens.
 */
package com.sb.common.webservices;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.sb.common.webservices.base.VolleySingleton;
import com.sb.fitness.R;
import com.sb.fitness.UltraFitnessApplication;

import java.util.HashMap;
import java.util.Map;

public class BaseApi {

    public interface ApiListener
    {
        public void displayLoading();
        public void dismissLoading();
    }

    /**
     * Subclasses in this package declare their own narrower listener field, which hides this one,
     * so getListener and setListener reach only this field.
     */
    ApiListener listener;

    public ApiListener getListener() {
        return listener;
    }

    public void setListener(ApiListener listener) {
        this.listener = listener;
    }

    /**
     * Endpoint names are appended directly, so this must keep its trailing slash. The system
     * property "serverUrl" points a run at another server.
     */
    String getBaseUrl(){
        return System.getProperty("serverUrl", "https://www.workout-service.example/index.php/ufcoreapi/1.0/");
    }

    int getRequestType(){
        return Request.Method.GET;
    }

    public String getUrl(){
        return "";
    }

    public Map<String, String> getParameters() {
        return new HashMap<String, String>();
    }

    public Map<String, String> getApiHeaders(){
        return new HashMap<String, String>();
    }

    public void startRequest(){
        // getUrl and getRequestType are read here, once per call, so any query values a subclass
        // builds into its URL must be set before startRequest runs.
        StringRequest stringRequest = new StringRequest(getRequestType(), this.getUrl(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        onSuccess(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Only timeouts and network errors get a message. Any other VolleyError,
                        // such as an error status from the server, reaches onFailure as an empty
                        // string. A timeout, for example, passes the fixed time-out text.
                        String errorString = "";
                        if(error instanceof TimeoutError){
                            errorString = "Request time out error. Please try again.";
                        }
                        if(error instanceof NetworkError){
                            errorString = UltraFitnessApplication.getUltraFitnessApplicationContext().getString(R.string.failed_to_fetch_data);
                        }
                        onFailure(errorString);
                    }
                }
        ) {


            @Override
            protected Map<String, String> getParams() {
                // Volley encodes this map as a form body only for methods that carry a body, such
                // as POST. For GET it is not sent, which is why the GET subclasses put their
                // values in the query string.
                return getParameters();
            }


            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return getApiHeaders();
            }
        };

        // A 30 second timeout with one retry, so a request makes at most two attempts before the
        // error listener runs.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30*1000,
                1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleySingleton.getInstance(UltraFitnessApplication.getUltraFitnessApplicationContext()).addToRequestQueue(stringRequest);
    }

    public void onSuccess(String result){
    }

    public void onFailure(String result)
    {
    }

    public void displayRetryAlert(Activity currentActivity ,DialogInterface.OnClickListener clickListener){

        AlertDialog.Builder builder = new AlertDialog.Builder(currentActivity);
        builder.setTitle(UltraFitnessApplication.getUltraFitnessApplicationContext().getString(R.string.app_name))
                .setMessage(UltraFitnessApplication.getUltraFitnessApplicationContext().getString(R.string.retry_message))
                .setCancelable(true)
                .setPositiveButton(UltraFitnessApplication.getUltraFitnessApplicationContext().getString(R.string.ok_text), clickListener);
        AlertDialog alert = builder.create();
        alert.show();

    }


}
