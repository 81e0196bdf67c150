/*
 * Fetches the detail of one meal plan with a GET whose query carries the stored tokens and the
 * meal_id. getMealPlanDetail sets the id and the listener before startRequest so that getUrl can
 * read them. No params map is kept, so the base class supplies an empty one.
 */
package com.sb.common.webservices;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.sb.common.model.webservice.response.MealPlansDetailResponse;
import com.sb.common.utils.AppPreferences;

public class GetMealPlansDetailApi extends BaseApi {

    GetMealPlanDetailApiListener listener;

    public interface GetMealPlanDetailApiListener extends ApiListener{
        public void onMealPlanDetailReceived(MealPlansDetailResponse mealPlanDetailResponse);
        public void onGetMealPlansDetailFailed();
    }

    /**
     * Empty until getMealPlanDetail sets it, and each call on a reused instance replaces it.
     */
    String mealId = "";

    public GetMealPlansDetailApi(){
        super();
    }

    public String getUrl(){
        return appendParamsToUrl(this.getBaseUrl().concat("get-meal-plans-details.json"));
    }

    public String appendParamsToUrl(String url)
    {
        return url.concat("?secretToken=").concat(AppPreferences.readPreferences("SecretToken", ""))
                .concat("&authToken=").concat(AppPreferences.readPreferences("AuthToken", "")).concat("&meal_id=").concat(mealId);
    }

    public int getRequestType(){
        return Request.Method.GET;
    }

    public void getMealPlanDetail(String mealId, GetMealPlanDetailApiListener aListener){
        listener = aListener;
        this.mealId = mealId;
        listener.displayLoading();

        startRequest();
    }

    public void onSuccess(String result){

        Gson gson = new Gson();

        try {
            // Whatever Gson returns is passed on unchecked. An empty body yields null, and only
            // malformed JSON takes the failure path.
            MealPlansDetailResponse responseObject = gson.fromJson(result, MealPlansDetailResponse.class);
            listener.onMealPlanDetailReceived(responseObject);
        }
        catch (com.google.gson.JsonSyntaxException e)
        {
            listener.onGetMealPlansDetailFailed();
        }
        listener.dismissLoading();
    }

    public void onFailure(String result){
        listener.onGetMealPlansDetailFailed();
        listener.dismissLoading();
    }
}
