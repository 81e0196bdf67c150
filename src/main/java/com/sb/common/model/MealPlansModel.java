/*
 * Holds meal plan programs split by gender; Gson fills the two lists from the JSON keys "Female"
 * and "Male", and a list whose key is missing stays null.
 */
package com.sb.common.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class MealPlansModel {
	
	@SerializedName("Female")
	private ArrayList<MealPlansProgram> femaleModels;
	
	@SerializedName("Male")
	private ArrayList<MealPlansProgram> maleModels;

	public ArrayList<MealPlansProgram> getFemaleModels() {
		return femaleModels;
	}

	public void setFemaleModels(ArrayList<MealPlansProgram> femaleModels) {
		this.femaleModels = femaleModels;
	}

	public ArrayList<MealPlansProgram> getMaleModels() {
		return maleModels;
	}

	public void setMaleModels(ArrayList<MealPlansProgram> maleModels) {
		this.maleModels = maleModels;
	}

}
