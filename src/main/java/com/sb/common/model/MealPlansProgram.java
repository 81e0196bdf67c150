package com.sb.common.model;

import com.google.gson.annotations.SerializedName;

/**
 * One meal plan in get-mealplans.json; plans are listed by title.
 */
public class MealPlansProgram implements Comparable<MealPlansProgram> {

	@SerializedName("entry_id")
	private String entryId;

	private String title;

	private String image;

	@SerializedName("paid")
	private String mealPlanPaid;

	public String getEntryId() {
		return entryId;
	}

	public String getTitle() {
		return title;
	}

	public String getImage() {
		return image;
	}

	public String getMealPlanPaid() {
		return mealPlanPaid;
	}

	@Override
	public int compareTo(MealPlansProgram another) {
		return title.compareToIgnoreCase(another.title);
	}
}
