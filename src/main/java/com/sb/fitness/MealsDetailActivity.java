/*
 * Shows one meal plan's detail: it reads the plan id and title from the launching intent, logs the
 * page view, builds the list screen with a nutrition-totals footer, then fetches the plan from the
 * web service. The request's success callback stores the response and the plan map. It then calls
 * setUpViews, which fills the footer totals and attaches the expandable list adapter.
 * initializeGUI must run before the fetch, because setUpViews writes into the footer views it
 * creates. The back arrow and its container both finish the screen with a reverse slide animation.
 */
package com.sb.fitness;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sb.common.adapters.MealExpandableListAdapter;
import com.sb.common.model.webservice.response.Meal;
import com.sb.common.model.webservice.response.MealPlan;
import com.sb.common.model.webservice.response.MealPlansDetailResponse;
import com.sb.common.utils.AnalyticsManager;
import com.sb.common.utils.AppPreferences;
import com.sb.common.utils.FontManager;
import com.sb.common.webservices.GetMealPlansDetailApi;

import java.util.HashMap;

/**
 * This class handles Meal Detail per day.
 */
public class MealsDetailActivity extends BaseActivity implements View.OnClickListener {
    ExpandableListView listView;
    LinearLayout backImageContainer;
    ImageView mealsDetailBackImage;

    /**
     * Holds the last successful reply; it is set only in the success callback, just before
     * setUpViews reads its totals.
     */
    MealPlansDetailResponse mealPlansDetailResponse;

    TextView mealDetailsTitle;
    String mealsId = "";
    String title = "";
    String mealType = "";

    /**
     * Meal plan map taken from the reply and handed to the list adapter.
     */
    HashMap<String, MealPlan> mealPlan;

    TextView valuesTotal;
    TextView carbonTotal;
    TextView caloriesTotal;
    TextView fatTotal;
    TextView proteinTotal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_meals_detail);
        overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);

        Intent intent = getIntent();

        // The three extras are read by key; any missing extra leaves its field null rather than
        // the empty default.
        mealsId = intent.getStringExtra("mealsId");
        title = intent.getStringExtra("title");
        mealType = intent.getStringExtra("Meal Plan Type");

        AnalyticsManager.sendPageAccessRequestToFlurry("MealDetailFor-" + title);
        // Reads the stored gender with an empty default, so without one the screen name only gets
        // an extra space before the title.
        String gender = AppPreferences.readPreferences("gender", "") + " ";

        AnalyticsManager.sendScreenToGoogleAnalytics(" - meal plan detail page of " + gender + title);
        // Views are looked up and the footer is built before the request starts, so the success
        // callback always finds them.
        initializeGUI();

        getMealPlanDetail();

    }

    @Override
    public void onClick(View v) {
        // The container and the image inside it share one handler, so a tap on either closes the
        // screen.
        if (v == backImageContainer || v == mealsDetailBackImage) {
            finish();
            overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
        }

    }

    /**
     * Initialize GUI
     */
    private void initializeGUI() {
        listView = (ExpandableListView) findViewById(R.id.expandableListView);
        backImageContainer = (LinearLayout) findViewById(R.id.ll_back_mealsdetails);
        backImageContainer.setOnClickListener(this);

        mealsDetailBackImage = (ImageView) findViewById(R.id.img_back_mealsdetails);
        mealsDetailBackImage.setOnClickListener(this);

        mealDetailsTitle = (TextView) findViewById(R.id.nav_title);
        // Sets the title from the intent extra read in onCreate before this method runs.
        mealDetailsTitle.setText(title);

        TextView mealsText = (TextView) findViewById(R.id.tv_meal);
        mealsText.setTypeface(FontManager.getInstance(this).loadFont("fonts/OpenSans-Semibold.ttf"));

        TextView carbsText = (TextView) findViewById(R.id.tv_carbs);
        carbsText.setTypeface(FontManager.getInstance(this).loadFont("fonts/OpenSans-Semibold.ttf"));

        TextView proteinText = (TextView) findViewById(R.id.tv_protein);
        proteinText.setTypeface(FontManager.getInstance(this).loadFont("fonts/OpenSans-Semibold.ttf"));

        TextView calsText = (TextView) findViewById(R.id.tv_cals);
        calsText.setTypeface(FontManager.getInstance(this).loadFont("fonts/OpenSans-Semibold.ttf"));

        TextView fatText = (TextView) findViewById(R.id.tv_fat);
        fatText.setTypeface(FontManager.getInstance(this).loadFont("fonts/OpenSans-Semibold.ttf"));

        TextView navText = (TextView) findViewById(R.id.nav_title);
        navText.setTypeface(FontManager.getInstance(this).loadFont("fonts/UnitedSansRgMd.otf"));

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The footer is inflated without a parent and not attached. The list view takes ownership
        // of it through addFooterView below.
        View footerView = inflater.inflate(R.layout.meal_plan_detail_footer, null, false);

        // valuesTotal only gets a typeface here; setUpViews writes text only into the four macro
        // totals.
        valuesTotal = (TextView) footerView.findViewById(R.id.total);
        fatTotal = (TextView) footerView.findViewById(R.id.fat_total);
        carbonTotal = (TextView) footerView.findViewById(R.id.carbons_total);
        proteinTotal = (TextView) footerView.findViewById(R.id.protein_total);
        caloriesTotal = (TextView) footerView.findViewById(R.id.calories_total);

        valuesTotal.setTypeface(FontManager.getInstance(this).loadFont("fonts/OpenSans-Semibold.ttf"));
        fatTotal.setTypeface(FontManager.getInstance(this).loadFont("fonts/OpenSans-Semibold.ttf"));
        carbonTotal.setTypeface(FontManager.getInstance(this).loadFont("fonts/OpenSans-Semibold.ttf"));
        proteinTotal.setTypeface(FontManager.getInstance(this).loadFont("fonts/OpenSans-Semibold.ttf"));
        caloriesTotal.setTypeface(FontManager.getInstance(this).loadFont("fonts/OpenSans-Semibold.ttf"));

        // The footer is added here, before setUpViews sets the adapter.
        listView.addFooterView(footerView);
    }

    /**
     * Set different views
     */
    private void setUpViews() {

        // Reads the plan's total row from the stored reply; this assumes a successful reply has
        // already been stored.
        Meal meal = mealPlansDetailResponse.getResponse().getApi().getTotal();

        fatTotal.setText(meal.getFat());
        carbonTotal.setText(meal.getCarbs());
        caloriesTotal.setText(meal.getCals());
        proteinTotal.setText(meal.getProtiens());

        // A new adapter is built on each successful reply from the map stored in the callback.
        listView.setAdapter(new MealExpandableListAdapter(this, mealPlan));
    }

    /**
     * method to get meal plan details per day
     */
    private void getMealPlanDetail() {

        GetMealPlansDetailApi getMealPlansDetailApi = new GetMealPlansDetailApi();
        getMealPlansDetailApi.getMealPlanDetail(mealsId, new GetMealPlansDetailApi.GetMealPlanDetailApiListener() {
            @Override
            public void onMealPlanDetailReceived(MealPlansDetailResponse mealPlansDetailResponse) {
                // A reply with a response object and a null or empty error list counts as success.
                // Otherwise, as on a failed request, nothing is shown and the screen keeps its empty
                // list.
                if (mealPlansDetailResponse != null && mealPlansDetailResponse.getResponse() != null
                        && (mealPlansDetailResponse.getError() == null || mealPlansDetailResponse.getError().size() == 0)) {
                    // The callback parameter shadows the field, so the field is set through the
                    // outer instance.
                    MealsDetailActivity.this.mealPlansDetailResponse = mealPlansDetailResponse;
                    mealPlan = mealPlansDetailResponse.getResponse().getApi().getMealPlan();
                    setUpViews();
                }
            }

            @Override
            public void onGetMealPlansDetailFailed() {
            }

            @Override
            public void displayLoading() {
                displayDialog();
            }

            @Override
            public void dismissLoading() {
                dismissDialog();
            }
        });
    }
}
