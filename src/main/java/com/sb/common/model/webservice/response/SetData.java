/*
 * Gson-filled, Serializable model of one set: its exercises, a type string and a resting time. The
 * getIs... methods sort the set into a kind by comparing type, ignoring case, with fixed labels.
 */
package com.sb.common.model.webservice.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class SetData implements Serializable {
	/**
	 * The JSON key is spelled "excersise". The list starts empty, so it is non-null before
	 * deserialization or any setter call.
	 */
	@SerializedName("excersise")
	ArrayList<ExerciseData> exerciseList = new ArrayList<ExerciseData>();

	String type;

	@SerializedName("resting_time")
	String restingTime;

	/**
	 * Each of these five calls a method on type, so type must be non-null. A given type matches at
	 * most one label, and a type that matches none makes all five return false.
	 */
	public boolean getIsStandardSet() {
		return type.equalsIgnoreCase("Standard Exercise");
	}

	public boolean getIsSuperSet() {
		return type.equalsIgnoreCase("Super Set");
	}

	public boolean getIsDropSet() {
		return type.equalsIgnoreCase("Dropset");
	}

	public boolean getIsTriSet() {
		return type.equalsIgnoreCase("Tri Set");
	}

	public boolean getIsGiantSet() {
		return type.equalsIgnoreCase("Giant Set");
	}

	public ArrayList<ExerciseData> getExerciseList() {
		return exerciseList;
	}

	public void setExerciseList(ArrayList<ExerciseData> exerciseList) {
		this.exerciseList = exerciseList;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getRestingTime() {
		return restingTime;
	}

}
