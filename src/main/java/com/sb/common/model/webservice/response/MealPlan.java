/*
 * Holds a titled plan with its list of Meal entries; its recipes come as a single string, not a
 * list.
 */
package com.sb.common.model.webservice.response;

import java.util.ArrayList;

public class MealPlan {
    String title;
    public String getTitle() {
        return title;
    }
    ArrayList<Meal> meals;
    public ArrayList<Meal> getMeals() {
        return meals;
    }
    String recipes;
    public String getRecipes() {
        return recipes;
    }
}
