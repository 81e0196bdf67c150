package com.sb.fitness;

/**
 * Chooses the meal plan type and the weight range before the plans are listed.
 */
public class MealPlanSelectorActivity extends BaseActivity {
}
