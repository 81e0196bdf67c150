/*
 * Maps a reply shaped as response.api into two parts: mealplans, read into a map from string key
 * to MealPlan, and totalCal, read into a Meal that reuses its five string fields.
 */
package com.sb.common.model.webservice.response;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

public class MealPlansDetailResponse extends BaseResponse {
    private MealPlansDetails response;
    public MealPlansDetails getResponse() {
        return response;
    }
    public void setResponse(MealPlansDetails response) {
        this.response = response;
    }

    static public class MealPlansDetails{
        MealPlansDetailsApi api;

        public MealPlansDetailsApi getApi() {
            return api;
        }


        static public class MealPlansDetailsApi{
            /**
             * A HashMap does not keep the JSON key order, so the plans come out in hash order
             * unless they are sorted by key.
             */
            @SerializedName("mealplans")
            HashMap<String,MealPlan> mealPlan;

            public HashMap<String, MealPlan> getMealPlan() {
                return mealPlan;
            }

            @SerializedName("totalCal")
            Meal total;

            public Meal getTotal() {
                return total;
            }
        }
    }
}
