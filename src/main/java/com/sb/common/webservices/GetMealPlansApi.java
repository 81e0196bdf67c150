/*
 * Fetches meal plans for a category, weight and gender with a GET whose query also carries the
 * stored tokens and unit system, and registers the app first when no secret token is saved.
 * getMealPlans stores its arguments in fields that getUrl reads when startRequest builds the
 * request, so they must be set before either path starts it. Failures reach the listener with a
 * message: the server's first error, the meal_empty_error text, the server_error text after a
 * failed registration, or the text BaseApi chose for the Volley error.
 */
package com.sb.common.webservices;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.sb.common.model.webservice.response.MealPlansApiResponse;
import com.sb.common.model.webservice.response.RegisterApplicationApiResponse;
import com.sb.common.utils.AppPreferences;
import com.sb.fitness.R;
import com.sb.fitness.SplashActivity;
import com.sb.fitness.UltraFitnessApplication;

import java.util.HashMap;
import java.util.Map;

public class GetMealPlansApi extends BaseApi {

    GetMealPlansApiListener listener;

    public interface GetMealPlansApiListener extends ApiListener{
        public void onMealPlansReceived(MealPlansApiResponse mealPlansApiResponse);
        public void onGetMealPlansFailed(String message);
    }

    Map<String, String> params = new HashMap<String, String>();
    /**
     * Set by getMealPlans. type, weight and gender go into the query as category, weight and
     * gender, while the metric value is read from the unitSystem preference. The fields stay null
     * until getMealPlans runs, and String.concat throws on null, so getUrl needs them set first.
     */
    String type, weight, gender, unit;

    public GetMealPlansApi(){
        super();
    }

    public Map<String, String> getParameters() {
        return params;
    }

    public String getUrl(){
        return appendParamsToUrl(this.getBaseUrl().concat("get-mealplans.json"));
    }

    public String appendParamsToUrl(String url)
    {
        // With weight 70, type 3 and gender f, the query ends with &weight=70, then the metric
        // from preferences, then &category=3&gender=f.
        return url.concat("?secretToken=").concat(AppPreferences.readPreferences("SecretToken", "")).concat("&authToken=").concat(AppPreferences.readPreferences("AuthToken", ""))
                .concat("&weight=").concat(weight).concat("&metric=").concat(AppPreferences.readPreferences("unitSystem", "")).concat("&category=").concat(type).concat("&gender=").concat(gender)
               ;

    }

    public int getRequestType(){
        return Request.Method.GET;
    }

    public void getMealPlans(GetMealPlansApiListener aListener, String type, String weight, String gender, String unit){
        listener = aListener;
        listener.displayLoading();

        this.type = type;
        this.weight = weight;
        this.gender = gender;
        this.unit = unit;

        // Without a secret token the app has to register first, then the request is sent
        if(AppPreferences.readPreferences("SecretToken", "").isEmpty()){
            SplashActivity.registerApplication(UltraFitnessApplication.getUltraFitnessApplicationContext(), new RegisterApplicationApi.RegisterApplicationApiListener() {
                @Override
                public void onSuccessfullyRegistered(RegisterApplicationApiResponse result) {
                    AppPreferences.savePreferences("SecretToken", result.getResponse().getApi().getSecretToken());
                    listener.displayLoading();
                    startRequest();
                }

                // A registration failure sends nothing; it is reported as a failed fetch.
                @Override
                public void onRegistrationFailed() {
                    onFailure(UltraFitnessApplication.getUltraFitnessApplicationContext().getString(R.string.server_error));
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
        Gson gson = new Gson();

        try {
            // The checks run in order, server errors first and missing data second, so a reply
            // that carries both an error and meal plans is still a failure.
            MealPlansApiResponse responseObject = gson.fromJson(result, MealPlansApiResponse.class);

            // Report the first error message sent by the server
            if(responseObject != null && responseObject.getError() != null && responseObject.getError().size() != 0){
                // The message is the value under the first key the error map yields.
                listener.onGetMealPlansFailed(responseObject.getError().get(responseObject.getError().keySet().toArray()[0]));
            }
            else if(responseObject == null || responseObject.getResponse() == null || responseObject.getResponse().getApi().getMealplans() == null){
                // An empty reply, a reply with no meal plans and malformed JSON all report the
                // meal_empty_error text.
                listener.onGetMealPlansFailed(UltraFitnessApplication.getUltraFitnessApplicationContext().getString(R.string.meal_empty_error));
            }
            else{
                listener.onMealPlansReceived(responseObject);
            }
        }
        catch (com.google.gson.JsonSyntaxException e)
        {
            listener.onGetMealPlansFailed(UltraFitnessApplication.getUltraFitnessApplicationContext().getString(R.string.meal_empty_error));
        }
        listener.dismissLoading();
    }

    public void onFailure(String result){
        // result is the string BaseApi built for a Volley error. It is the time-out text, the
        // failed_to_fetch_data text for network errors, or an empty string for any other error.
        // After a failed registration it is the server_error text.
        listener.onGetMealPlansFailed(result);
        listener.dismissLoading();
    }
}
