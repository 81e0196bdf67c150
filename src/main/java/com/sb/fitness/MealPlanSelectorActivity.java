package com.sb.fitness;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.sb.common.adapters.WeightSelectorArrayAdapter;
import com.sb.common.model.WeightRangeModel;
import com.sb.common.model.webservice.response.WeightRangeApiResponse;
import com.sb.common.utils.AppPreferences;
import com.sb.common.utils.ConstantsUtil;
import com.sb.common.utils.FontManager;
import com.sb.common.webservices.GetWeightRangeApi;

import java.util.ArrayList;

/**
 * Chooses the meal plan type and the weight range before the plans are listed. A weight row
 * (WeightSelectorArrayAdapter) opens MealsActivity and hands FROM_SIDE_BAR on from this intent.
 */
public class MealPlanSelectorActivity extends BaseActivity implements View.OnClickListener {

	TextView loseWeight, gainWeight, beHealthy, weightTitle;
	ListView weightList;
	View back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_meal_plan_selector);
		overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
		back = findViewById(R.id.ll_back_selector);
		back.setOnClickListener(this);
		loseWeight = (TextView) findViewById(R.id.meal_plan_lw);
		gainWeight = (TextView) findViewById(R.id.meal_plan_gw);
		beHealthy = (TextView) findViewById(R.id.meal_plan_bh);
		weightTitle = (TextView) findViewById(R.id.weight_title);
		weightList = (ListView) findViewById(R.id.weight_list);
		loseWeight.setOnClickListener(this);
		gainWeight.setOnClickListener(this);
		beHealthy.setOnClickListener(this);
		((TextView) findViewById(R.id.nav_title)).setTypeface(FontManager.getInstance(this).loadFont("fonts/UnitedSansRgMd.otf"));
	}

	@Override
	public void onClick(View v) {
		if (v == back) {
			finish();
			overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
			return;
		}
		loseWeight.setBackgroundColor(getResources().getColor(v == loseWeight ? R.color.blue_light : R.color.tab_color));
		gainWeight.setBackgroundColor(getResources().getColor(v == gainWeight ? R.color.blue_light : R.color.tab_color));
		beHealthy.setBackgroundColor(getResources().getColor(v == beHealthy ? R.color.blue_light : R.color.tab_color));
		getWeightRange(v == loseWeight ? ConstantsUtil.MEAL_PLAN_LW : v == gainWeight ? ConstantsUtil.MEAL_PLAN_GW : ConstantsUtil.MEAL_PLAN_BH);
	}

	private void getWeightRange(final String mealPlanType) {
		new GetWeightRangeApi().getWeightRange(new GetWeightRangeApi.GetWeightRangeApiListener() {
			@Override
			public void onWeightRangeReceived(WeightRangeApiResponse response) {
				// Weights are listed for the stored gender, as MealsActivity lists the plans.
				for (WeightRangeModel category : response.getResponse().getApi().getWeightCategory()) {
					if (category.getCode().equalsIgnoreCase(mealPlanType)) {
						ArrayList<String> weights = AppPreferences.readPreferences("gender", "").equalsIgnoreCase("Female") ? category.getFemaleModels() : category.getMaleModels();
						weightTitle.setText(category.getCategory());
						weightList.setAdapter(new WeightSelectorArrayAdapter(MealPlanSelectorActivity.this, weights, mealPlanType));
					}
				}
			}

			@Override
			public void onGetWeightRangeFailed(String error) {
				Toast.makeText(MealPlanSelectorActivity.this, error, Toast.LENGTH_LONG).show();
				weightList.setAdapter(null);
			}

			@Override
			public void displayLoading() {
				displayDialog();
			}

			@Override
			public void dismissLoading() {
				dismissDialog();
			}
		}, mealPlanType);
	}
}
