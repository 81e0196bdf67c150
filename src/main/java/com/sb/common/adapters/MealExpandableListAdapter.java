/*
 * Shows a meal plan as expandable groups, one per meal-plan section, each listing that section's
 * meals. The constructor runs prepareListData, which walks the section names from the
 * meal_plan_sections resource in order and keeps only the sections whose plan has meals. It fills
 * listDataHeader and listDataChild, which every group and child lookup reads. Each header shows
 * the plan title and a recipe icon; tapping the icon closes the detail activity and posts the
 * section's recipe ids on the app event bus.
 */
package com.sb.common.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sb.common.model.webservice.response.Meal;
import com.sb.common.model.webservice.response.MealPlan;
import com.sb.common.utils.FontManager;
import com.sb.fitness.MealsDetailActivity;
import com.sb.fitness.R;
import com.sb.fitness.UltraFitnessApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * This is an adapter for expandableList view in meal detail activity.
 * 
 */
public class MealExpandableListAdapter extends BaseExpandableListAdapter {

	/**
	 * Holds the section names in resource order; prepareListData fills it once.
	 */
	private ArrayList<String> mealPlanSections = new ArrayList<String>();

	private Context context;
	/**
	 * Holds the sections that have meals, in display order; a group position indexes this list.
	 */
	private List<String> listDataHeader;
	/**
	 * Maps each kept section to its meals, keyed by the same names as listDataHeader.
	 */
	private HashMap<String, ArrayList<Meal>> listDataChild;
	/**
	 * Holds the plans keyed by section name as passed in; getGroupView reads titles and recipes
	 * from it.
	 */
	private HashMap<String, MealPlan> mealPlan;

	public MealExpandableListAdapter(Context context, HashMap<String, MealPlan> mealPlan) {
		this.context = context;
		this.mealPlan = mealPlan;
		listDataHeader = new ArrayList<String>();
		listDataChild = new HashMap<String, ArrayList<Meal>>();
		prepareListData();
	}

	@Override
	public Object getChild(int groupPosition, int childPosititon) {
		return this.listDataChild.get(this.listDataHeader.get(groupPosition))
				.get(childPosititon);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		final Meal mealData = (Meal) getChild(groupPosition, childPosition);

		if (convertView == null) {
			LayoutInflater infalInflater = (LayoutInflater) this.context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = infalInflater.inflate(R.layout.meals_row, null);
		}

		TextView meal = (TextView) convertView.findViewById(R.id.meal_text);
		TextView cals = (TextView) convertView.findViewById(R.id.cals_text);
		TextView protein = (TextView) convertView.findViewById(R.id.protein_text);
		TextView carbs = (TextView) convertView.findViewById(R.id.carbs_text);
		TextView fat = (TextView) convertView.findViewById(R.id.fat_text);

		meal.setTypeface(FontManager.getInstance(context).loadFont("fonts/OpenSans-Semibold.ttf"));
		cals.setTypeface(FontManager.getInstance(context).loadFont("fonts/OpenSans-Semibold.ttf"));
		protein.setTypeface(FontManager.getInstance(context).loadFont("fonts/OpenSans-Semibold.ttf"));
		carbs.setTypeface(FontManager.getInstance(context).loadFont("fonts/OpenSans-Semibold.ttf"));
		fat.setTypeface(FontManager.getInstance(context).loadFont("fonts/OpenSans-Semibold.ttf"));

		// Draw separating line between child list items.
		LinearLayout bottom = (LinearLayout) convertView.findViewById(R.id.line_bottom);
		LinearLayout separator = (LinearLayout) convertView.findViewById(R.id.separator);
		// Every child except the last in its group shows the inner separator, and the last one
		// shows the bottom line instead. For a group of three meals, children 0 and 1 get the
		// separator and child 2 gets the bottom line, while a single-meal group always gets the
		// bottom line.
		if ((this.getChildrenCount(groupPosition) - 1 != childPosition)
				&& this.getChildrenCount(groupPosition) != 1) {
			separator.setVisibility(View.VISIBLE);
			bottom.setVisibility(View.GONE);
		} else {
			separator.setVisibility(View.GONE);
			bottom.setVisibility(View.VISIBLE);
		}

		// Retrive data from mealData.
		meal.setText(mealData.getMeal());
		// Calories are set as given, without the null or empty check applied to the three values
		// below.
		cals.setText(mealData.getCals());
		
		// Some of the value in mealData may be null or empty, so setting null as empty string.
		protein.setText(mealData.getProtiens() == null
				|| mealData.getProtiens().length() <= 0 ? "" : mealData
				.getProtiens());
		carbs.setText(mealData.getCarbs() == null
				|| mealData.getCarbs().length() <= 0 ? "" : mealData
				.getCarbs());
		fat.setText(mealData.getFat() == null
				|| mealData.getFat().length() <= 0 ? "" : mealData
				.getFat());

		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return this.listDataChild.get(this.listDataHeader.get(groupPosition))
				.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return this.listDataHeader.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return this.listDataHeader.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {

		String headerTitle = (String) getGroup(groupPosition);
		MealPlan mealData = mealPlan.get(headerTitle);

		if (convertView == null) {
			LayoutInflater infalInflater = (LayoutInflater) this.context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = infalInflater.inflate(R.layout.meals_header, null);
		}
        MealPlan mealPlanData = mealPlan.get(headerTitle);

        // An empty recipes string hides the icon, but because it is INVISIBLE it still takes its
        // space in the header.
        if (mealPlanData.getRecipes().length() == 0) {
			((convertView).findViewById(R.id.recipe_image)).setVisibility(View.INVISIBLE);
		} else {
			((convertView).findViewById(R.id.recipe_image)).setVisibility(View.VISIBLE);
		}

        ((convertView).findViewById(R.id.recipe_image)).setTag(mealPlanData.getRecipes());
		((convertView).findViewById(R.id.recipe_image)).setOnClickListener(new View.OnClickListener() {

			// The ids come from the icon's tag, which is reset on every bind, so a recycled header
			// posts the ids of the section it now shows. The context must be a
			// MealsDetailActivity, which is finished before the ids are posted.
			@Override
			public void onClick(View view) {
				((MealsDetailActivity)context).finish();
				
                /*
                 * Pass the recipe ids of the clicked group.
                 */
                HashMap<String, String> values = new HashMap<String, String>();
                values.put("recipeIds", String.valueOf(view.getTag()));
				
				// by sending this object to EventBus
                // it will broadcast it to all subscribers
                // of this type of object
                UltraFitnessApplication.getEventBus().post(values);

			}
		});
		
		TextView lblListHeader = (TextView) convertView
                .findViewById(R.id.header_text);
        
        lblListHeader.setTypeface(null, Typeface.BOLD);
        lblListHeader.setText(mealData.getTitle());
        // This font replaces the bold typeface set two lines above.
        lblListHeader.setTypeface(FontManager.getInstance(context).loadFont("fonts/UnitedSansRgMd.otf"));

		// The parent must be an ExpandableListView; the group is expanded on each draw, so a
		// collapsed group opens again the next time its header is drawn.
		ExpandableListView mExpandableListView = (ExpandableListView) parent;
		mExpandableListView.expandGroup(groupPosition);

		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}

	private void prepareListData() {

		// The order of the string array resource sets the group order.
		mealPlanSections.addAll(Arrays.asList(context.getResources().getStringArray(R.array.meal_plan_sections)));
		// A null plan map leaves both lists empty and gives zero groups; otherwise every section
		// name must have an entry in the map.
		if (mealPlan != null) {
			for(String key: mealPlanSections) {
			if (mealPlan.get(key).getMeals().size() > 0) {
				listDataHeader.add(key);
				listDataChild.put(key, mealPlan.get(key).getMeals());

			} }
		}
	}
}
