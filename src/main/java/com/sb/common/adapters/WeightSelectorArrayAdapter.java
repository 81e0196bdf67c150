/*
 * Lists weight values, each with a kg or lb unit label. Tapping a row opens MealsActivity with the
 * chosen weight, the meal plan type, the unit system and the FROM_SIDE_BAR flag copied from the
 * hosting activity's intent. Rows are recycled through the WeightHolder stored in their tag. The
 * unit system sent in the intent is read once in the constructor, while the label is re-read from
 * preferences for each row, so the two can differ if the preference changes while the adapter
 * lives.
 */
package com.sb.common.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filterable;
import android.widget.TextView;

import com.sb.common.utils.AppPreferences;
import com.sb.common.utils.FontManager;
import com.sb.fitness.MealsActivity;
import com.sb.fitness.R;

import java.util.List;

public class WeightSelectorArrayAdapter extends ArrayAdapter<String> implements Filterable {
	private final Context context;
	/**
	 * The same list handed to the superclass, held by reference.
	 */
	private List<String> values;
	private String mealType = "";
	private String unitSystem = "";

	public WeightSelectorArrayAdapter(Context context, List<String> valueList, String mealPlanType) {
		super(context, R.layout.weight_selector_item, valueList);
		this.context = context;
		this.values = valueList;
		this.mealType = mealPlanType;
		this.unitSystem = AppPreferences.readPreferences("unitSystem", "");
	}

	@Override
	public int getCount() {
		return values.size();
	}

	@Override
	public String getItem(int position) {
		return values.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids come from the value's hashCode, so equal strings share an id.
		return values.get(position).hashCode();
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(final int pos, View rowView, ViewGroup parent) {
		WeightHolder weightHolder;
		if (rowView == null) {
			weightHolder = new WeightHolder();
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			rowView = inflater.inflate(R.layout.weight_selector_item, parent, false);
			weightHolder.weightRange = (TextView) rowView.findViewById(R.id.txt_weight);
			weightHolder.unit = (TextView) rowView.findViewById(R.id.txt_unit);
			rowView.setTag(weightHolder);
		} else {
			weightHolder = (WeightHolder) rowView.getTag();
		}
		weightHolder.weightRange.setTypeface(FontManager.getInstance(context).loadFont("fonts/UnitedSansRgMd.otf"));
		weightHolder.unit.setTypeface(FontManager.getInstance(context).loadFont("fonts/UnitedSansRgMd.otf"));
		weightHolder.weightRange.setText(values.get(pos));

		// Any value other than "metric" (case ignored), including the empty default, shows lbs.
		if (AppPreferences.readPreferences("unitSystem", "").equalsIgnoreCase("metric")) {
			weightHolder.unit.setText(context.getResources().getString(R.string.kgs));
		} else {
			weightHolder.unit.setText(context.getResources().getString(R.string.lbs));
		}
		// A new listener is set on each bind and captures pos, so a recycled row opens the value
		// at its current position.
		rowView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String mealPlanWeight = values.get(pos);
				Intent mealsIntent = new Intent(context, MealsActivity.class);
				mealsIntent.putExtra("meal Plan Weight", mealPlanWeight);
				mealsIntent.putExtra("Meal Plan Type", mealType);
				mealsIntent.putExtra("Unit System", unitSystem);
				// the selector's entry point decides between MealsActivity's back and drawer icons.
				mealsIntent.putExtra("FROM_SIDE_BAR", ((Activity) context).getIntent().getBooleanExtra("FROM_SIDE_BAR", false));
				context.startActivity(mealsIntent);
			}
		});
		return rowView;
	}

	static class WeightHolder {
		public TextView weightRange, unit;
	}
}
