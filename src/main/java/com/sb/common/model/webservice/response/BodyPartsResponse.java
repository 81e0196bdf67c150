/*
 * Maps a reply shaped as response.api.body_parts, where body_parts is a JSON array, into a list of
 * BodyPart. AllExerciseForCategoryResponse reads the same key path as a single object instead.
 */
package com.sb.common.model.webservice.response;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class BodyPartsResponse extends BaseResponse {
    ExerciseCategoryListResponse response;
    public ExerciseCategoryListResponse getResponse() {
        return response;
    }
    static public class ExerciseCategoryListResponse {
        ExerciseCategoryListApiResponse api;
        public ExerciseCategoryListApiResponse getApi() {
            return api;
        }
        static public class ExerciseCategoryListApiResponse{
            @SerializedName("body_parts")
            ArrayList<BodyPart> bodyParts;
            public ArrayList<BodyPart> getBodyParts(){
                return bodyParts;
            }
        }
    }
}
