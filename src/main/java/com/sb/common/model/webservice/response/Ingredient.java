package com.sb.common.model.webservice.response;

public class Ingredient {

	String quantity;
	String unit;
	String ingredient;

	public String getQuantity() {
		return quantity;
	}

	public String getUnit() {
		return unit;
	}

	public String getIngredient() {
		return ingredient;
	}
}
