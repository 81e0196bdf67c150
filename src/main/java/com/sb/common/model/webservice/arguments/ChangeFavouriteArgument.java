/*
 * Carries a request to add or remove a favourite: two flags, a recipe id and a favourite id. All
 * fields have setters and start from non-null defaults.
 */
package com.sb.common.model.webservice.arguments;

public class ChangeFavouriteArgument {

	/**
	 * Defaults are false and empty rather than null, so an unset field still reads as a value.
	 * Nothing stops both add and remove from being true at once.
	 */
	Boolean addFavourite = false;
	Boolean removeFavourite = false;
	String recipeId = "";
	String favouriteId = "";

	public Boolean getAddFavourite() {
		return addFavourite;
	}

	public void setAddFavourite(Boolean addFavourite) {
		this.addFavourite = addFavourite;
	}

	public Boolean getRemoveFavourite() {
		return removeFavourite;
	}

	public void setRemoveFavourite(Boolean removeFavourite) {
		this.removeFavourite = removeFavourite;
	}

	public String getRecipeId() {
		return recipeId;
	}

	public void setRecipeId(String recipeId) {
		this.recipeId = recipeId;
	}

	public String getFavouriteId() {
		return favouriteId;
	}

	public void setFavouriteId(String favouriteId) {
		this.favouriteId = favouriteId;
	}
}
