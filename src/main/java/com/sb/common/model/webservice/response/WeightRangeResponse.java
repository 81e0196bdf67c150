/*
 * Holds the api object of the weight range reply. Its weight_categories array becomes a list of
 * WeightRangeModel, and the setters let the tree be built without Gson.
 */
package com.sb.common.model.webservice.response;

import com.google.gson.annotations.SerializedName;
import com.sb.common.model.WeightRangeModel;

import java.util.ArrayList;

public class WeightRangeResponse {

    @SerializedName("api")
    private ApiModel apiModel;

    public ApiModel getApi() {
        return apiModel;
    }

    public void setApi(ApiModel api) {
        this.apiModel = api;
    }

    public static class ApiModel {

        /**
         * Starts as null, so a reply without weight_categories leaves it null, not an empty list.
         */
        @SerializedName("weight_categories")
        private ArrayList<WeightRangeModel> weightCategory = null;

        public ArrayList<WeightRangeModel> getWeightCategory() {
            return weightCategory;
        }

        public void setWeightCategory(ArrayList<WeightRangeModel> weightCategory) {
            this.weightCategory = weightCategory;
        }

    }
}
