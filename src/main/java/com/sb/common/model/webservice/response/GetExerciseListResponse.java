/*
 * Maps a reply shaped as response.api into two parts: an exercises object, read into a map from
 * string key to SetData, and an isSubscribed value kept as a string.
 */
package com.sb.common.model.webservice.response;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

public class GetExerciseListResponse extends BaseResponse{

    ExerciseListDataResponse response;
    public ExerciseListDataResponse getResponse() {
        return response;
    }
    static public class ExerciseListDataResponse {
        ExerciseListDataApiResponse api;
        public ExerciseListDataApiResponse getApi() {
            return api;
        }

        static public class ExerciseListDataApiResponse {
            HashMap<String,SetData> exercises;
            /**
             * The name differs from the field's; it returns the exercises map, whose HashMap
             * iteration does not follow the JSON key order.
             */
            public HashMap<String, SetData> getExercisesListData() {
                return exercises;
            }
            @SerializedName("isSubscribed")
            String subscribed;
            public String getSubscribed() {
                return subscribed;
            }
        }
    }

}
