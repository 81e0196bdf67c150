/*
 * Gson model of one workout's details plus paging fields. It has getters only, so its values come
 * from deserialization alone.
 */
package com.sb.common.model.webservice.response;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SingleWorkoutResponse{
	String title;
	
	@SerializedName("entry_id")
	String entryId;
	
	@SerializedName("program_name")
	String programName;
	
	@SerializedName("workout_gender")
	String workoutGender;
	
	String type;
	
	String duration;
	
	@SerializedName("workout_image")
	String workoutImage;
	
	@SerializedName("workout_paid")
	String workoutPaid;
	
	/**
	 * total_pages is a primitive and reads 0 when the key is absent. last_page is a boxed Boolean
	 * that stays null when absent, and unboxing isLastpage() then throws.
	 */
	@SerializedName("total_pages")
	int totalPages;
	
	@SerializedName("last_page")
	Boolean isLastpage;
	
	/**
	 * Read from the singular JSON key category, and null when that key is absent.
	 */
	@SerializedName("category")
	ArrayList<Category> categories;
	
	
	public String getTitle() {
		return title;
	}
	public String getEntryId() {
		return entryId;
	}
	public String getProgramName() {
		return programName;
	}
	public String getWorkoutGender() {
		return workoutGender;
	}
	public String getType() {
		return type;
	}
	public String getDuration() {
		return duration;
	}
	public String getWorkoutImage() {
		return workoutImage;
	}
	public String getWorkoutPaid() {
		return workoutPaid;
	}
	public Boolean isLastpage(){
		return isLastpage;
	}
	public ArrayList<Category> getCategories() {
		return categories;
	}
	public int getTotalPages() {
		return totalPages;
	}
}
