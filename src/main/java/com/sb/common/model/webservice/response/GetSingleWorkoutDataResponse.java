/*
 * Maps a reply shaped as response.api.workout_data into one SingleWorkoutResponse, reached by
 * getResponse().getApi().getWorkoutData(). Each link in that chain is null when the reply omits
 * its key.
 */
package com.sb.common.model.webservice.response;

import com.google.gson.annotations.SerializedName;

public class GetSingleWorkoutDataResponse extends BaseResponse {

    SingleWorkoutDataResponse response;

    public SingleWorkoutDataResponse getResponse() {
        return response;
    }

    static public class SingleWorkoutDataResponse {
        SingleWorkoutDataApiResponse api;

        public SingleWorkoutDataApiResponse getApi() {
            return api;
        }

        static public class SingleWorkoutDataApiResponse {
            @SerializedName("workout_data")
            SingleWorkoutResponse workoutData;

            public SingleWorkoutResponse getWorkoutData() {
                return workoutData;
            }
        }
    }
}
