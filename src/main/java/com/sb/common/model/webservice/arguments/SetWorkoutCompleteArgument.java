package com.sb.common.model.webservice.arguments;

/**
 * complete defaults to false and both ids to empty strings.
 */
public class SetWorkoutCompleteArgument {

	Boolean complete = false;
	String categoryId = "";
	String entryId = "";

	public Boolean getComplete() {
		return complete;
	}

	public void setComplete(Boolean complete) {
		this.complete = complete;
	}

	public String getCategoryId() {
		return categoryId;
	}

	/**
	 * Despite the parameter names, these setters fill categoryId and entryId.
	 */
	public void setCategoryId(String recipeId) {
		this.categoryId = recipeId;
	}

	public String getEntryId() {
		return entryId;
	}

	public void setEntryId(String favouriteId) {
		this.entryId = favouriteId;
	}
}
