/*
 * Models one exercise as a flat record of strings: id, title, name, description, paid marker,
 * picture, video, set count and repetitions. Unlike ExerciseData, picture and video are single
 * strings here, not per-gender lists, and the paid marker comes from exercise_paid rather than
 * paid_flag. It does not extend BaseResponse.
 */
package com.sb.common.model.webservice.response;

import com.google.gson.annotations.SerializedName;

public class ExerciseResponse {
    @SerializedName("entry_id")
    String entryId;
    public String getEntryId() {
        return entryId;
    }

    String title;
    public String getTitle() {
        return title;
    }
    @SerializedName("exercise_name")
    String name;
    public String getName() {
        return name;
    }
    @SerializedName("exercise_description")
    String description;
    public String getDescription() {
        return description;
    }
    @SerializedName("exercise_paid")
    String paid;
    public String getPaid() {
        return paid;
    }
    @SerializedName("picture")
    String picture;
    public String getPicture(){
        return picture;
    }
    @SerializedName("video")
    String video;
    public String getVideo(){
        return video;
    }

    @SerializedName("set_count")
    String setCount;
    public String getSetCount(){
        return setCount;
    }

    String repetition;
    public String getRepetition(){
        return repetition;
    }
}
