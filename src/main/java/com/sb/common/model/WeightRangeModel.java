/*
 * Holds one weight range entry: a category, a code, and separate lists of strings for female and
 * male. Gson fills the lists from the lowercase keys "female" and "male".
 */
package com.sb.common.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class WeightRangeModel {
	
	/**
	 * category and code have getters but no setters, so outside this class only reflection, such
	 * as Gson matching the keys "category" and "code" by field name, can give them values.
	 */
	private String category;
	private String code;
	
	@SerializedName("female")
	private ArrayList<String> femaleModels;
	
	@SerializedName("male")
	private ArrayList<String> maleModels;

	public ArrayList<String> getFemaleModels() {
		return femaleModels;
	}

	public void setFemaleModels(ArrayList<String> femaleModels) {
		this.femaleModels = femaleModels;
	}

	public ArrayList<String> getMaleModels() {
		return maleModels;
	}

	public void setMaleModels(ArrayList<String> maleModels) {
		this.maleModels = maleModels;
	}

	public String getCategory() {
		return category;
	}

	public String getCode() {
		return code;
	}

}
