/*
 * Holds workout models from the webservice response package, split by gender. Gson fills the two
 * lists from the JSON keys "Female" and "Male".
 */
package com.sb.common.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class WorkoutsModel {
	
	/**
	 * The fully qualified type is needed because this package has its own WorkoutModel class,
	 * which would otherwise be picked.
	 */
	@SerializedName("Female")
	private ArrayList<com.sb.common.model.webservice.response.WorkoutModel> femaleModels;
	
	@SerializedName("Male")
	private ArrayList<com.sb.common.model.webservice.response.WorkoutModel> maleModels;

	public ArrayList<com.sb.common.model.webservice.response.WorkoutModel> getFemaleModels() {
		return femaleModels;
	}

	public void setFemaleModels(ArrayList<com.sb.common.model.webservice.response.WorkoutModel> femaleModels) {
		this.femaleModels = femaleModels;
	}

	public ArrayList<com.sb.common.model.webservice.response.WorkoutModel> getMaleModels() {
		return maleModels;
	}

	public void setMaleModels(ArrayList<com.sb.common.model.webservice.response.WorkoutModel> maleModels) {
		this.maleModels = maleModels;
	}

}
