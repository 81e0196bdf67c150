package com.sb.common.model.webservice.response;

import com.google.gson.annotations.SerializedName;
import com.sb.common.model.MealPlansModel;

/**
 * Unlike in MealPlansDetailResponse, mealplans here is read into a single MealPlansModel rather
 * than a map.
 */
public class MealPlansResponse {

    /**
     * Api Model object.
     */
    @SerializedName("api")
    private ApiModel apiModel;

    /**
     * Get the api model object.
     *
     * @return The api model object.
     */
    public ApiModel getApi() {
        return apiModel;
    }

    /**
     * Set the api model object.
     *
     * @param api The api model object.
     */
    public void setApi(ApiModel api) {
        this.apiModel = api;
    }

    /**
     * The setters let this be built without Gson, and they take the same objects Gson would fill.
     */
    static public class ApiModel {
        @SerializedName("mealplans")
        private MealPlansModel mealplansModel;

        public MealPlansModel getMealplans() {
            return mealplansModel;
        }

        public void setMealplans(MealPlansModel MealplansModel) {
            this.mealplansModel = MealplansModel;
        }

    }
}
