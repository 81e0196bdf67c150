/*
 * String constants for analytics. App-name prefixes and page suffixes are joined into Google
 * Analytics screen names, and there are Flurry event keys and a purchase event category.
 * AnalyticsManager uses PURCHASE_EVENT_KEY as the category of purchase events.
 */
package com.sb.common.utils;

public class AnalyticsConstants {
	
	//App-Names
	public static final String GOOGLE_ANALYTICS_FREE_APP_NAME = "UltraFitness Free ";
	/**
	 * Each app-name prefix ends in a space. sendScreenToGoogleAnalytics puts exactly one of them
	 * before the screen name, chosen from the purchase state and the app type.
	 */
	public static final String GOOGLE_ANALYTICS_PRO_APP_NAME = "UltraFitness Pro ";
	public static final String GOOGLE_ANALYTICS_PREMIUM_APP_NAME = "UltraFitness Premium ";
	
	//Google Analytics Screen Names
	public static final String GOOGLE_ANALYTICS_MAIN_SCREEN = " - main page";
	/**
	 * Screen suffixes start with " - ", so joined with a prefix they read like "UltraFitness Pro "
	 * + " - home page", which gives "UltraFitness Pro  - home page" with two spaces.
	 */
	public static final String GOOGLE_ANALYTICS_HOME_SCREEN = " - home page";
	public static final String GOOGLE_ANALYTICS_WORKOUTS_SCREEN = " - workouts page";
	public static final String GOOGLE_ANALYTICS_PROFILE_SCREEN = " - profile page";
	public static final String GOOGLE_ANALYTICS_MORE_APPS_SCREEN = " - more apps page";
	public static final String GOOGLE_ANALYTICS_MEAL_PLAN_SCREEN = " - meal plans page ";
	public static final String GOOGLE_ANALYTICS_LOGIN_SCREEN = " - login page";
	public static final String GOOGLE_ANALYTICS_RECIPES_SCREEN = " - recipes page ";
	/**
	 * Suffixes that end in "of " or "for " leave room for a name to be appended after them.
	 */
	public static final String GOOGLE_ANALYTICS_RECIPE_DETAIL_SCREEN = " - recipe detail page of ";
	public static final String GOOGLE_ANALYTICS_FAVOURITE_RECIPES_SCREEN = " - favourite recipes page ";
	public static final String GOOGLE_ANALYTICS_MEAL_PLAN_DETAIL_SCREEN = " - meal plan detail page of ";
	public static final String GOOGLE_ANALYTICS_NOTES_HISTORY_SCREEN = " - notes history page";
	public static final String GOOGLE_ANALYTICS_CREATE_NOTE_SCREEN = " - create note page";
	public static final String GOOGLE_ANALYTICS_BODY_PART_LIST_SCREEN = " - body part list page";
	public static final String GOOGLE_ANALYTICS_EXERCISE_DETAIL_SCREEN = " - exercise detail page of ";
	public static final String GOOGLE_ANALYTICS_EXERCISE_LIST_FOR_BODY_PART_SCREEN = " - body part exercise list page for ";
	public static final String GOOGLE_ANALYTICS_EXERCISE_LIST_FOR_CATEGORY_DAY_SCREEN = " - category day exercise list page for ";
	public static final String GOOGLE_ANALYTICS_DAY_LIST_FOR_WORKOUT_SCREEN = " - workout day list page for ";
	
	//Flurry Keys
	public static final String SPLASH_SCREEN_KEY = "SplashScreen";
	/**
	 * Event names for Flurry. The two that end in "-" take a name appended after them.
	 */
	public static final String LOGIN_SCREEN_KEY = "LoginScreen";
	public static final String FACEBOOK_LOGIN_SCREEN_KEY = "FacebookLogin";
	public static final String NORMAL_LOGIN_SCREEN_KEY = "LoginWithEmail";
	public static final String REGISTER_SCREEN_KEY = "RegisterWithEmail";
	public static final String MEAL_PLANS_SCREEN_KEY = "MealPlans";
	public static final String RECIPE_SCREEN_KEY = "RecipeDetailFor-";
	public static final String MEAL_PLANS_DETAIL_SCREEN_KEY = "MealDetailFor-";
	public static final String WORKOUT_SCREEN = "Workouts";

	//Events Key
	public static final String PURCHASE_EVENT_KEY = "Purchase";
}
