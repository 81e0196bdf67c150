/*
 * Maps a reply shaped as response.api.body_parts, where body_parts is one object rather than an
 * array, into a single BodyPart. Each getter in the chain returns null when the reply leaves out
 * its key.
 */
package com.sb.common.model.webservice.response;

import com.google.gson.annotations.SerializedName;

public class AllExerciseForCategoryResponse extends BaseResponse {
    AllExerciseCategoryListResponse response;
    public AllExerciseCategoryListResponse getResponse() {
        return response;
    }
    static public class AllExerciseCategoryListResponse {
        BodyPartResponse api;
        public BodyPartResponse getApi() {
            return api;
        }
        static public class BodyPartResponse {
            @SerializedName("body_parts")
            BodyPart bodyPart;
            public BodyPart getBodyPart(){
                return bodyPart;
            }
        }
    }
}
