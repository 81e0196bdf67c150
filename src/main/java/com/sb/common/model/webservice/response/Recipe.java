/*
 * Models one recipe with its title, Ingredient list, instructions, nutrition figures, image, paid
 * marker and favourite state; everything except the list is a string. formIngredientsList turns
 * the ingredients into display text with one line each, and lists of recipes sort by title.
 */
package com.sb.common.model.webservice.response;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Recipe implements Comparable<Recipe>{
    String title;
    public String getTitle() {
        return title;
    }
    ArrayList<Ingredient> ingredients;
    public ArrayList<Ingredient> getIngredients() {
        return ingredients;
    }
    String instructions;
    public String getInstructions() {
        return instructions;
    }
    /**
     * The nutrition values come from the keys cals, protein, carbs and fat, read into calories,
     * proteins, carbons and fat.
     */
    @SerializedName("cals")
    String calories = "";

    public String getCalories() {
        return calories;
    }
    @SerializedName("protein")
    String proteins = "";

    public String getProteins() {
        return proteins;
    }
    @SerializedName("carbs")
    String carbons = "";

    public String getCarbons() {
        return carbons;
    }
    @SerializedName("fat")
    String fat = "";

    public String getFat() {
        return fat;
    }

    /**
     * Builds one line per ingredient: quantity, space, unit, space, name, newline. For example, 2
     * cups flour and 3 count eggs give "2 cups flour\n3  eggs\n", where the count line keeps both
     * spaces. A null or empty list returns the empty string.
     */
    public String formIngredientsList() {
        String ingredientString = "";
        if (ingredients != null) {
            for (Ingredient ingredient : ingredients) {
                ingredientString = ingredientString.concat(ingredient.getQuantity()).concat(" ");
                // a "count" unit is implied by the quantity alone
                if (!ingredient.getUnit().equalsIgnoreCase("count"))
                    ingredientString = ingredientString.concat(ingredient.getUnit());
                ingredientString = ingredientString.concat(" ");
                ingredientString = ingredientString.concat(ingredient.getIngredient()).concat("\n");
            }
        }
        return ingredientString;
    }

    @SerializedName("entry_id")
    String entryId;
    public String getEntryId() {
        return entryId;
    }
    @SerializedName("recipe_image")
    String image;
    public String getImage() {
        return image;
    }
    String paid;
    public String getPaid() {
        return paid;
    }
    @SerializedName("favourited")
    String isFavourite;
    public String getIsFavourite(){
        return isFavourite;
    }
    // Kept in step with the server, so the page shows the new state when the user swipes back.
    public void setIsFavourite(String isFavourite){
        this.isFavourite = isFavourite;
    }
    /**
     * fav_id is held apart from the recipe's own entry_id.
     */
    @SerializedName("fav_id")
    String favouriteId;
    public String getFavouriteId() {
        return favouriteId;
    }

    /**
     * Compares titles with the case-sensitive String.compareTo, so "Zucchini" sorts before
     * "apple".
     */
    @Override
    public int compareTo(Recipe o) {
        return title.compareTo(o.getTitle());
    }
}
