/*
 * Models one exercise category with its id and image, plus two titles read from the separate keys
 * title and category_title, which may differ.
 */
package com.sb.common.model.webservice.response;

import com.google.gson.annotations.SerializedName;

public class ExerciseCategory{
    @SerializedName("entry_id")
    String entryId;
    public String getEntryId() {
        return entryId;
    }
    String title;
    public String getTitle() { return title; }
    @SerializedName("category_title")
    String categoryTitle;
    public String getCategoryTitle() {
        return categoryTitle;
    }

    @SerializedName("category_image")
    String categoryImage;
    public String getCategoryImage(){
        return categoryImage;
    }
}
