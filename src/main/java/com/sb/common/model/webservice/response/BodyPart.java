/*
 * Models one body part, with its id, title, image and ExerciseData list, as found under
 * body_parts.
 */
package com.sb.common.model.webservice.response;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class BodyPart implements Comparable<BodyPart>{
    @SerializedName("entry_id")
    String entryId;
    public String getEntryId() {
        return entryId;
    }

    String title;
    public String getTitle() {
        return title;
    }
    @SerializedName("image")
    String categoryImage;
    public String getBodyPartImage() {
        return categoryImage;
    }

    ArrayList<ExerciseData> exercises;
    public ArrayList<ExerciseData> getExercises() {
        return exercises;
    }

    /**
     * Sorts with String.compareTo, which compares by char code and is case-sensitive, so "Zebra"
     * comes before "arms". Both titles must be non-null.
     */
    @Override
    public int compareTo(BodyPart o) {
        return title.compareTo(o.getTitle());
    }
}
