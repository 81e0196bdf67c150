/*
 * Holds one meal's name with its calories, protein, carbs and fat, all as strings; getProtiens
 * returns the protein value.
 */
package com.sb.common.model.webservice.response;

public class Meal {
    String meal;
    public String getMeal() {
        return meal;
    }
    String cals;
    public String getCals() {
        return cals;
    }
    String protein;
    public String getProtiens(){
        return protein;
    }
    String carbs;
    public String getCarbs() {
        return carbs;
    }
    String fat;
    public String getFat() {
        return fat;
    }
}
