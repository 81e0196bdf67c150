/*
 * Runs a meal screen with three tabs (meal plans, all recipes and favourite recipes) that share
 * one two-column grid, swapping its adapter whenever the tab changes. On creation it takes plan
 * type, weight and unit system from saved state and then from intent extras, reads the stored
 * gender, builds the views and requests meal plans for those four values. Recipes are fetched only
 * when a recipe tab first opens or a bus event asks for them, and favourites are filtered out of
 * that full list. The isRecipeEnabled and isFavouriteTabSelected flags record which tab is
 * showing; item clicks, purchase refreshes and the gender switch read them to find the right list.
 */
package com.sb.fitness;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.sb.common.adapters.MealsListAdapter;
import com.sb.common.adapters.RecipesListAdapter;
import com.sb.common.model.MealPlansProgram;
import com.sb.common.model.webservice.response.GetAllRecipesResponse;
import com.sb.common.model.webservice.response.MealPlansApiResponse;
import com.sb.common.model.webservice.response.Recipe;
import com.sb.common.utils.AnalyticsManager;
import com.sb.common.utils.AppPreferences;
import com.sb.common.utils.FontManager;
import com.sb.common.utils.Utility;
import com.sb.common.utils.Utils;
import com.sb.common.webservices.GetMealPlansApi;
import com.sb.common.webservices.GetRecipesApi;
import com.sb.fragments.NavigationDrawerFragment;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Implements OnClickListener so that one onClick handles the back and menu images, the three tabs
 * and the gender switch, telling them apart by view identity or view id.
 */
public class MealsActivity extends BaseActivity implements View.OnClickListener {

    private TextView title, plans, recipes, favorites, genderText;
    private LinearLayout tab_plan, tab_recipe, mealsBackContainer, tab_favorite;
    private LinearLayout admobContainer, sideMenu;
    private FrameLayout frameContainer;
    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private RecipesListAdapter adapterRecipes;
    private MealsListAdapter adapterMeals;
    private UltraFitnessApplication app;
    private AdView adView;
    private String mealType, mealWeight, unitSystem;
    private ImageView mealsBackImage, sideMenuImage;
    private DrawerLayout drawerLayout;
    private NavigationDrawerFragment navigationDrawerFragment;
    /**
     * Every recipe from the last successful fetch, sorted. A fetch clears and refills this same
     * list object rather than replacing it.
     */
    private ArrayList<Recipe> recipesList = new ArrayList<Recipe>();
    /**
     * Rebuilt by refreshFavourites from recipesList, so it holds the same Recipe objects, in the
     * same sorted order.
     */
    private ArrayList<Recipe> favouriteRecipes = new ArrayList<Recipe>();
    /**
     * Read once from the intent. When true, the drawer is built and back taps open it instead of
     * closing the screen.
     */
    private Boolean isFromSideBar = false;
    /**
     * True only while the favourites tab is showing. Recipe clicks, refreshes and fetch results
     * use it to choose favouriteRecipes over recipesList.
     */
    private Boolean isFavouriteTabSelected = false;
    private Boolean isRecipeEnabled = false;
    /**
     * Stays null until the first meal-plans response supplies the list for the current gender.
     */
    private ArrayList<MealPlansProgram> mealPlansPrograms = null;
    private MealPlansApiResponse apiResponse;
    /**
     * Starts from the "gender" preference, which is empty when unset. The gender switch changes
     * only this field and then requests plans again.
     */
    private String gender = "";
    private ActionBarDrawerToggle drawerToggle;
    /**
     * X offset where the next pre-Honeycomb slide animation starts, so each animation continues
     * from where the last one stopped.
     */
    private float lastTranslate = 0.0f;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AnalyticsManager.sendPageAccessRequestToFlurry("MealPlans");
        AnalyticsManager.sendScreenToGoogleAnalytics(" - meal plans page ");
        // Read before initializeGUI, because that method uses it to decide whether to build the
        // drawer.
        isFromSideBar = getIntent().getBooleanExtra("FROM_SIDE_BAR", false);
        setContentView(R.layout.activity_meals);
        // Restored values are read first. When the intent has extras, they overwrite them, and a
        // missing key gives null.
        readFromSavedBundle(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            mealType = extras.getString("Meal Plan Type");
            mealWeight = extras.getString("meal Plan Weight");
            unitSystem = extras.getString("Unit System");
        }
        // Must be read before initializeGUI, whose displayTraineeSettings shows it, and before
        // getMealPlans, which sends it.
        gender = AppPreferences.readPreferences("gender", "");
        overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
        initializeGUI();
        // Runs after initializeGUI because the response callbacks set adapters on recyclerView.
        getMealPlans();
    }

    /**
     * Uses the same keys that onCreate and readFromSavedBundle read back.
     */
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("Meal Plan Type", mealType);
        outState.putString("meal Plan Weight", mealWeight);
        outState.putString("Unit System", unitSystem);
        super.onSaveInstanceState(outState);
    }

    /**
     * Shows the gender switch only when all of these hold: the purchase flag is set, the "trainee"
     * preference matches the true string ignoring case, isFromActivity is true and the plans tab
     * is showing. Every caller in this class passes true.
     */
    public void displayTraineeSettings(Boolean isFromActivity) {
        if (AppPreferences.readBooleanPreferences("purchased", false) && AppPreferences.readPreferences("trainee", getString(R.string.false_boolean_value)).equalsIgnoreCase(getString(R.string.true_boolean_value)) && isFromActivity && !isRecipeEnabled && !isFavouriteTabSelected) {
            findViewById(R.id.gender_switch_container).setVisibility(View.VISIBLE);
            findViewById(R.id.gender_switch_container).setOnClickListener(this);
            genderText = (TextView) findViewById(R.id.gender_switch);
            // An unset gender is an empty string, which has no first letter to capitalise.
            genderText.setText(gender.isEmpty() ? gender : gender.substring(0, 1).toUpperCase() + gender.substring(1));
            genderText.setOnClickListener(this);
        } else {
            findViewById(R.id.gender_switch_container).setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // drawerLayout and sideMenu are set only by setDrawer, which runs only when isFromSideBar
        // is true, so the drawer branch never uses them unset.
        if (v == mealsBackContainer || v == mealsBackImage || v == sideMenuImage) {
            if (isFromSideBar)
                drawerLayout.openDrawer(sideMenu);
            else {
                finish();
                overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
            }
        } else if (v == tab_plan) {
            loadMealPlansList();
        } else if (v == tab_recipe) {
            loadRecipesList();
        } else if (v == tab_favorite) {
            loadFavouriteRecipesList();
        } else if (v.getId() == R.id.gender_switch_container || v.getId() == R.id.gender_switch) {
            if (gender.equalsIgnoreCase("Female")) {
                gender = "Male";
            } else {
                gender = "Female";
            }
            genderText.setText(gender);
            getMealPlans();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Otto subscriber. Only the text "Purchase successful.", ignoring case, triggers a rebuild of
     * the visible tab's adapter.
     */
    @Subscribe
    public void purchaseCompletedSuccessfully(String purchaseStatus) {
        if (purchaseStatus.equalsIgnoreCase("Purchase successful.")) {
            refreshToLoadPurchaseChanges();
        }
    }

    /**
     * Otto subscriber. A favourite change triggers a full fetch with an empty id string, and the
     * response recomputes favouriteRecipes.
     */
    @Subscribe
    public void favouriteUpdated(String favouriteUpdated) {
        if (favouriteUpdated.equalsIgnoreCase("FavouriteUpdated")) {
            getRecipes("");
        }
    }

    /**
     * Otto subscriber with the same steps as tapping the recipes tab. Unlike loadRecipesList, it
     * always fetches, passing the "recipeIds" entry, which is null if the map has no such key. The
     * cached list shows until the response replaces it.
     */
    @Subscribe
    public void loadRecipes(HashMap<String, String> values) {
        AnalyticsManager.sendScreenToGoogleAnalytics(" - recipes page ");
        isFavouriteTabSelected = false;
        tab_recipe.setBackgroundColor(getResources().getColor(R.color.blue_light));
        tab_plan.setBackgroundColor(getResources().getColor(R.color.tab_color));
        tab_favorite.setBackgroundColor(getResources().getColor(R.color.tab_color));
        setRecipesAdapter(recipesList);
        isRecipeEnabled = true;
        getRecipes(values.get("recipeIds"));
        displayTraineeSettings(true);

    }

    /**
     * Recipe tabs get a new adapter built from current preferences. The plans tab just sets
     * adapterMeals again.
     */
    public void refreshToLoadPurchaseChanges() {
        if (isRecipeEnabled)
            setRecipesAdapter(isFavouriteTabSelected ? favouriteRecipes : recipesList);
        else
            recyclerView.setAdapter(adapterMeals);
    }

    private void initializeGUI() {
        // Assigned first because setRecipesAdapter, which initializeAdapters calls, passes app to
        // each recipe adapter.
        app = (UltraFitnessApplication) getApplicationContext();
        admobContainer = (LinearLayout) findViewById(R.id.linear_admob_meals);
        tab_plan = (LinearLayout) findViewById(R.id.tab_plans);
        tab_recipe = (LinearLayout) findViewById(R.id.tab_recipes);
        tab_favorite = (LinearLayout) findViewById(R.id.tab_favorites);
        tab_recipe.setBackgroundColor(getResources().getColor(R.color.tab_color));
        tab_favorite.setBackgroundColor(getResources().getColor(R.color.tab_color));
        tab_plan.setOnClickListener(this);
        tab_recipe.setOnClickListener(this);
        tab_favorite.setOnClickListener(this);
        mealsBackImage = (ImageView) findViewById(R.id.img_back_meals_image);
        mealsBackImage.setOnClickListener(this);
        sideMenuImage = (ImageView) findViewById(R.id.img_menu_main_image);
        sideMenuImage.setOnClickListener(this);
        // Only one of the two header images stays visible: the menu image for side-bar launches,
        // the back image otherwise.
        if (isFromSideBar) {
            setDrawer();
            mealsBackImage.setVisibility(View.GONE);
        } else
            sideMenuImage.setVisibility(View.GONE);

        mealsBackContainer = (LinearLayout) findViewById(R.id.img_back_meals);
        mealsBackContainer.setOnClickListener(this);
        title = (TextView) findViewById(R.id.nav_title);
        plans = (TextView) findViewById(R.id.tv_plans);
        recipes = (TextView) findViewById(R.id.tv_recipes);
        favorites = (TextView) findViewById(R.id.tv_favorites);
        setFont();
        if (Utility.shouldShowAds()) {

            displayAd();
        } else
            admobContainer.setVisibility(View.GONE);
        recyclerView = (RecyclerView) findViewById(R.id.meal_plan_list1);
        recyclerView.setFocusable(false);
        // Runs before any tab is tapped, with both tab flags false, so the switch shows whenever
        // the preference conditions hold.
        displayTraineeSettings(true);
        // Comes last because it needs recyclerView. It sets a recipe adapter over the still-empty
        // recipesList, so the grid stays blank until the plans response sets adapterMeals.
        initializeAdapters();

    }

    /**
     * The cached recipesList shows at once, and the fetch runs only when that list is empty. So
     * only the first visit, or visits after an empty result, hit the network.
     */
    private void loadRecipesList() {
        AnalyticsManager.sendScreenToGoogleAnalytics(" - recipes page ");
        isFavouriteTabSelected = false;
        tab_recipe.setBackgroundColor(getResources().getColor(R.color.blue_light));
        tab_plan.setBackgroundColor(getResources().getColor(R.color.tab_color));
        tab_favorite.setBackgroundColor(getResources().getColor(R.color.tab_color));
        setRecipesAdapter(recipesList);
        isRecipeEnabled = true;
        if (recipesList.size() == 0)
            getRecipes("");
        displayTraineeSettings(true);
    }

    private void loadFavouriteRecipesList() {
        AnalyticsManager.sendScreenToGoogleAnalytics(" - favourite recipes page ");
        // Filters whatever recipesList holds now. If it is empty, the fetch below fills it and its
        // response filters again.
        refreshFavourites();
        // Set before getRecipes, so a response arriving later puts the favourites adapter in place
        // rather than the full list.
        isFavouriteTabSelected = true;
        if (recipesList.size() == 0)
            getRecipes("");
        tab_favorite.setBackgroundColor(getResources().getColor(R.color.blue_light));
        tab_plan.setBackgroundColor(getResources().getColor(R.color.tab_color));
        tab_recipe.setBackgroundColor(getResources().getColor(R.color.tab_color));
        setRecipesAdapter(favouriteRecipes);
        isRecipeEnabled = true;
        displayTraineeSettings(true);
    }

    private void loadMealPlansList() {
        AnalyticsManager.sendScreenToGoogleAnalytics(" - meal plans page ");
        tab_plan.setBackgroundColor(getResources().getColor(R.color.blue_light));
        tab_recipe.setBackgroundColor(getResources().getColor(R.color.tab_color));
        tab_favorite.setBackgroundColor(getResources().getColor(R.color.tab_color));
        // Before the first plans response adapterMeals is null, so this leaves the grid with no
        // adapter.
        recyclerView.setAdapter(adapterMeals);
        isRecipeEnabled = false;
        isFavouriteTabSelected = false;
        displayTraineeSettings(true);
    }

    /**
     * savedBundle is null on a first launch, which leaves the fields for the intent extras to
     * fill.
     */
    private void readFromSavedBundle(Bundle savedBundle) {
        if (savedBundle != null) {
            mealType = savedBundle.getString("Meal Plan Type");
            mealWeight = savedBundle.getString("meal Plan Weight");
            unitSystem = savedBundle.getString("Unit System");

        }
    }

    /**
     * The banner is always created and sent a load request. Visibility is then set by the
     * "appType" preference, which counts as "pro" when unset. A "pro" value hides the container.
     */
    private void displayAd() {
        adView = new AdView(this);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId("YOUR_ADMOB_AD_UNIT_ID");
        admobContainer.addView(adView);
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID").addTestDevice("INSERT_YOUR_HASHED_DEVICE_ID_HERE").build();
        adView.loadAd(adRequest);
        if (AppPreferences.readPreferences("appType", "pro").equalsIgnoreCase("pro"))
            admobContainer.setVisibility(View.GONE);
        else
            admobContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Builds the drawer toggle, hooks it to the layout and puts the navigation fragment into the
     * side_menu container.
     */
    private void setDrawer() {
        frameContainer = (FrameLayout) findViewById(R.id.frame_container);
        sideMenu = (LinearLayout) findViewById(R.id.side_menu);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawerToggle = new ActionBarDrawerToggle(
                this,
                drawerLayout,
                R.mipmap.ic_launcher,
                0,
                0
        ) {
            // Moves the main content along with the sliding drawer
            public void onDrawerSlide(View drawerView, float slideOffset) {
                // Offset is drawer list width times the slide fraction. A 300px list at
                // slideOffset 0.5 shifts the content 150px.
                float moveFactor = (navigationDrawerFragment.getmDrawerList().getWidth() * slideOffset);

                // API 11 and later moves the view directly. Older versions use a zero-length
                // TranslateAnimation, and setFillAfter keeps its end position.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                    frameContainer.setTranslationX(moveFactor);
                else {
                    TranslateAnimation anim = new TranslateAnimation(lastTranslate, moveFactor, 0.0f, 0.0f);
                    anim.setDuration(0);
                    anim.setFillAfter(true);
                    frameContainer.startAnimation(anim);

                    lastTranslate = moveFactor;
                }
            }

        };
        drawerLayout.setDrawerListener(drawerToggle);
        // Created after the toggle. onDrawerSlide reads this field only once the drawer moves,
        // after this line has run.
        navigationDrawerFragment = NavigationDrawerFragment.getNavigationDrawerFragmentInstance(drawerLayout, sideMenu);

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager
                .beginTransaction();

        fragmentTransaction.replace(R.id.side_menu, navigationDrawerFragment).commit();
    }

    /**
     * Builds a new adapter on each call, passing the "appType" preference (default "pro") and the
     * given list object. It then reattaches the click listener.
     */
    private void setRecipesAdapter(ArrayList<Recipe> recipesArray) {
        adapterRecipes = new RecipesListAdapter(this, AppPreferences.readPreferences("appType", "pro"), app, recipesArray);
        adapterRecipes.SetOnItemClickListener(itemClickListener);
        recyclerView.setAdapter(adapterRecipes);
    }

    /**
     * The position indexes the list chosen by isFavouriteTabSelected. That is the list the visible
     * adapter was built from, because each method that sets the flag also sets the matching
     * adapter.
     */
    RecipesListAdapter.OnItemClickListener itemClickListener = new RecipesListAdapter.OnItemClickListener() {
        public void onItemClick(View v, int position) {
            ArrayList<Recipe> recipes;
            if (isFavouriteTabSelected)
                recipes = favouriteRecipes;
            else
                recipes = recipesList;
            if (!Utils.isItemLocked(recipes.get(position).getPaid())) {
                Intent recipeDetailIntent = new Intent(MealsActivity.this, RecipeDetailActivity.class);
                recipeDetailIntent.putExtra("position", position);
                // The detail screen receives the whole visible list as JSON plus the tapped
                // position, not a single recipe.
                recipeDetailIntent.putExtra("recipeArray", Utility.getJsonStringForObject(adapterRecipes.getRecipesList()));
                MealsActivity.this.startActivity(recipeDetailIntent);
            } else
                launchInAppPurchase();
        }
    };
    MealsListAdapter.OnItemClickListener onMealsListItemClickListener = new MealsListAdapter.OnItemClickListener() {
        public void onItemClick(View v, int position) {
            // Locked plans open the purchase prompt. Open plans pass their entry id, title and the
            // current meal type on to the detail screen.
            if (Utils.isItemLocked(mealPlansPrograms.get(position).getMealPlanPaid())) {
                launchInAppPurchase();
            } else {
                Intent mealsDetailsIntent = new Intent(MealsActivity.this, MealsDetailActivity.class);
                mealsDetailsIntent.putExtra("mealsId", mealPlansPrograms.get(position).getEntryId());
                mealsDetailsIntent.putExtra("title", mealPlansPrograms.get(position).getTitle());
                mealsDetailsIntent.putExtra("Meal Plan Type", mealType);
                startActivity(mealsDetailsIntent);
            }
        }
    };


    private void launchInAppPurchase() {
        Utils.displayPurchaseAlert(this);
    }

    private void setFont() {
        // All four header and tab labels get the same font.
        title.setTypeface(FontManager.getInstance(MealsActivity.this).loadFont("fonts/UnitedSansRgMd.otf"));
        plans.setTypeface(FontManager.getInstance(MealsActivity.this).loadFont("fonts/UnitedSansRgMd.otf"));
        recipes.setTypeface(FontManager.getInstance(MealsActivity.this).loadFont("fonts/UnitedSansRgMd.otf"));
        favorites.setTypeface(FontManager.getInstance(MealsActivity.this).loadFont("fonts/UnitedSansRgMd.otf"));
    }

    private void initializeAdapters() {
        // Two columns, used for both the plan and recipe adapters.
        layoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(layoutManager);
        setRecipesAdapter(recipesList);
    }

    /**
     * Sends the current type, weight, gender and unit system. A success stores the response and
     * calls setAdapter. A failure shows the error and clears the grid.
     */
    private void getMealPlans() {
        GetMealPlansApi getMealPlansApi = new GetMealPlansApi();
        getMealPlansApi.getMealPlans(new GetMealPlansApi.GetMealPlansApiListener() {
            @Override
            public void onMealPlansReceived(MealPlansApiResponse response) {
                apiResponse = response;
                setAdapter();
            }

            @Override
            public void onGetMealPlansFailed(String error) {
                Toast.makeText(MealsActivity.this, error, Toast.LENGTH_LONG).show();
                recyclerView.setAdapter(null);
            }

            @Override
            public void displayLoading() {
                displayDialog();
            }

            @Override
            public void dismissLoading() {
                dismissDialog();
            }
        }, mealType, mealWeight, gender, unitSystem);


    }

    /**
     * Callers pass either an empty string or the "recipeIds" value from a bus event. On any
     * failure, recipesList keeps its old contents.
     */
    void getRecipes(String recipeIds) {
        GetRecipesApi getRecipesApi = new GetRecipesApi();
        getRecipesApi.getRecipes(recipeIds, new GetRecipesApi.GetRecipesApiListener() {
            @Override
            public void onAllRecipesReceived(GetAllRecipesResponse response) {
                // The response counts as a success when it has a response object and its error list
                // is null or empty.
                if(response!=null&&response.getResponse()!=null&&(response.getError()==null||response.getError().size()==0)) {

                    recipesList.clear();
                    // Clearing and refilling in place keeps the list object that existing adapters
                    // were built from.
                    recipesList.addAll(response.getResponse().getApi().getRecipes());
                    Collections.sort(recipesList);
                    // Runs after the sort, so favourites keep the sorted order.
                    refreshFavourites();
                    if (isFavouriteTabSelected)
                        setRecipesAdapter(favouriteRecipes);
                    else
                        setRecipesAdapter(recipesList);
                }
                else {
                    Toast.makeText(MealsActivity.this,getString(R.string.recipe_error), Toast.LENGTH_LONG).show();

                }
            }

            @Override
            public void onGetAllRecipesFailed(String error) {
                Toast.makeText(MealsActivity.this, error, Toast.LENGTH_LONG).show();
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

    /**
     * Anything other than "False", ignoring case, counts as a favourite. So "True" and "1" are
     * kept, while "false" is dropped.
     */
    private void refreshFavourites() {
        favouriteRecipes.clear();
        Iterator<Recipe> it = recipesList.iterator();
        Recipe recipe;
        while (it.hasNext()) {
            recipe = it.next();
            if (!recipe.getIsFavourite().equalsIgnoreCase("False"))
                favouriteRecipes.add(recipe);
        }
    }

    private void setAdapter() {
        // Posted to the main thread so the adapter swap touches views there, whichever thread
        // delivered the response.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (apiResponse != null) {
                    int indexOfMeal = 0;
                    // Any gender other than "Female", ignoring case, including an empty one,
                    // selects the male plans.
                    if (gender.equalsIgnoreCase("Female"))
                        mealPlansPrograms = apiResponse.getResponse().getApi().getMealplans().getFemaleModels();
                    else
                        mealPlansPrograms = apiResponse.getResponse().getApi().getMealplans().getMaleModels();
                    // A null list leaves the current adapter unchanged.
                    if (mealPlansPrograms != null) {
                        // Sorted in place, so the adapter and the click listener both index the
                        // same sorted list.
                        Collections.sort(mealPlansPrograms);

                        String[] mealsList = new String[mealPlansPrograms.size()];
                        for (MealPlansProgram mealPlansProgram : mealPlansPrograms) {
                            mealsList[indexOfMeal] = mealPlansProgram.getTitle();
                            indexOfMeal++;
                        }
                        // A new adapter replaces the old one and becomes the grid's adapter, with
                        // the plan click listener attached.
                        adapterMeals = new MealsListAdapter(MealsActivity.this, mealPlansPrograms);
                        recyclerView.setAdapter(adapterMeals);
                        adapterMeals.SetOnItemClickListener(onMealsListItemClickListener);
                    }
                }
            }
        });
    }

}
