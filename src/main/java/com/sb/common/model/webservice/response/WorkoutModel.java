/*
 * Workout summary filled by Gson or through setters. compareTo orders it by title, so lists of it
 * can be sorted alphabetically.
 */
package com.sb.common.model.webservice.response;

import com.google.gson.annotations.SerializedName;

public class WorkoutModel implements Comparable<WorkoutModel>{

	/**
	 * Only circuitType has a renamed key. The other string fields use their snake_case names as
	 * JSON keys, so renaming those fields changes which keys are read.
	 */
	@SerializedName("circuit_type")
	private String circuitType = "";
	/**
	 * In this declaration only paid gets the initial value ""; the other nine strings start as
	 * null. paid's getter and setter are named workout_paid, but its JSON key stays paid.
	 */
	private String category_day_1, category_day_2, duration, entry_id,
			program_name, title, type, workout_gender, workout_image,
			paid = "";

	/**
	 * It has no annotation, so Gson fills it from a key named isParent if the JSON has one. Until
	 * then it is false.
	 */
	private Boolean isParent = false;

	public String getCircuitType() {
		return circuitType;
	}

	public Boolean getIsParent() {
		return isParent;
	}

	public void setIsParent(Boolean isParent) {
		this.isParent = isParent;
	}

	public String getCategory_day_1() {
		return category_day_1;
	}

	public void setCategory_day_1(String category_day_1) {
		this.category_day_1 = category_day_1;
	}

	public String getCategory_day_2() {
		return category_day_2;
	}

	public void setCategory_day_2(String category_day_2) {
		this.category_day_2 = category_day_2;
	}

	public String getDuration() {
		return duration;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public String getEntry_id() {
		return entry_id;
	}

	public void setEntry_id(String entry_id) {
		this.entry_id = entry_id;
	}

	public String getProgram_name() {
		return program_name;
	}

	public void setProgram_name(String program_name) {
		this.program_name = program_name;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getWorkout_gender() {
		return workout_gender;
	}

	public void setWorkout_gender(String workout_gender) {
		this.workout_gender = workout_gender;
	}

	public String getWorkout_image() {
		return workout_image;
	}

	public void setWorkout_image(String workout_image) {
		this.workout_image = workout_image;
	}

	public String getWorkout_paid() {
		return paid;
	}

	public void setWorkout_paid(String workout_paid) {
		this.paid = workout_paid;
	}

	/**
	 * Orders by title with case-sensitive lexicographic comparison, so "Abs" sorts before "abs",
	 * and "Zen" also sorts before "abs". Both titles must be non-null.
	 */
	@Override
	public int compareTo(WorkoutModel another) {
		return title.compareTo(another.getTitle());
	}

}
