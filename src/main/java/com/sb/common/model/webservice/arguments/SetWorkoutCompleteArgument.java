/*
 * Carries a completion flag together with a category id and entry id; all three start as non-null
 * defaults and are set through setters.
 */
package com.sb.common.model.webservice.arguments;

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

	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}

	public String getEntryId() {
		return entryId;
	}

	public void setEntryId(String entryId) {
		this.entryId = entryId;
	}
}
