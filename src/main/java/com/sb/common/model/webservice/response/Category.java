/*
 * Models one scheduled category for a day, with its title, its id, a map of exercises from string
 * key to SetData, and completion and paid markers, all kept as the strings sent.
 */
package com.sb.common.model.webservice.response;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

public class Category {
    String day;
    public String getDay() {
        return day;
    }
    @SerializedName("category_title")
    String title;
    public String getTitle() {
        return title;
    }
    @SerializedName("category_entry_id")
    String categoryId;
    public String getCategoryId() {
        return categoryId;
    }
    /**
     * Keys come from the member names of the JSON object, and a HashMap does not keep their order.
     */
    HashMap<String,SetData> exercises;
    public HashMap<String, SetData> getExercises() {
        return exercises;
    }
    @SerializedName("completed_id")
    String completedId;
    public String getCompletedId() {
        return completedId;
    }
    @SerializedName("completed")
    String completed;
    public String getCompleted() {
        return completed;
    }
    String paid;
    public String getPaid() {
        return paid;
    }
}
