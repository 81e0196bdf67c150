/*
 * Shows a swipeable pager of recipe details, one RecipeFragment per recipe, from a JSON recipe
 * list passed in the intent. onCreate drops locked paid recipes, then re-finds the chosen recipe's
 * index in the shorter list. The favourite icons show the current page's flag, which is refreshed
 * on each page change. Taps on the icons send add or remove requests through ChangeFavouriteApi.
 * The recipes list is indexed by pager position and shared by the adapter, the page listener and
 * both favourite callbacks. The removed flag keeps a second remove request from starting while one
 * is running.
 */
package com.sb.fitness;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.sb.common.model.webservice.arguments.ChangeFavouriteArgument;
import com.sb.common.model.webservice.response.BaseResponse;
import com.sb.common.model.webservice.response.Recipe;
import com.sb.common.utils.AppPreferences;
import com.sb.common.utils.FontManager;
import com.sb.common.utils.MyViewPager;
import com.sb.common.utils.Utility;
import com.sb.common.utils.Utils;
import com.sb.common.webservices.ChangeFavouriteApi;
import com.sb.fragments.RecipeFragment;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * This class returns Recipe details depending on input supplied by USER.
 */
public class RecipeDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Heart pulse: scales from 1x to 1.5x about the icon's centre (pivot 0.5) over 300 ms.
     */
    private static long ANIMATION_DURATION = 300;
    private static float START_VALUE = 1, END_VALUE = 1.5f, PIVOT_VALUE = 0.5f;
    ImageView removeRecipeFromFavourite, addRecipeToFavourite;

    TextView navTitle;
    LinearLayout recipeDetailBack;

    MyViewPager pager;
    PagerAdapter pagerAdapter;
    int position;
    UltraFitnessApplication app;
    /**
     * Favourite ids parsed from preferences in onCreate, with an empty list when nothing parses.
     */
    List<String> favouriteRecipeIds = new ArrayList<>();
    ArrayList<Recipe> recipes = new ArrayList<>();
    /**
     * True while a remove request is running. Both remove callbacks reset it, and so does a
     * successful add.
     */
    boolean removed;
    int check = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_recipe_detail);
        overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);

        Intent intent = getIntent();
        position = intent.getIntExtra("position", 0);
        // A TypeToken keeps the generic element type, so Gson builds Recipe objects and not raw
        // maps.
        recipes = (ArrayList<Recipe>) Utility.getObjectFromJsonString(intent.getStringExtra("recipeArray"), new TypeToken<ArrayList<Recipe>>() {
        }.getType());
        // Keeps a reference to the chosen recipe before filtering, so its new index can be found
        // afterwards.
        Recipe recipe = recipes.get(position);

        lockPaidRecipesDetail();

        // Filtering shifts indices. If position was 3 and one locked recipe sat before it, the
        // same recipe is now at 2.
        position = recipes.indexOf(recipe);


        // Reads the favourites JSON with an empty default and parses it as the list's runtime
        // class, ArrayList. A null result is replaced with an empty list.
        favouriteRecipeIds = (List<String>) Utility.getObjectFromJsonString(AppPreferences.readPreferences("favourites", ""), favouriteRecipeIds.getClass());
        if (null == favouriteRecipeIds) {
            favouriteRecipeIds = new ArrayList<>();
        }

        initializeGUI();
    }

    @Override
    public void onBackPressed() {
        // System back finishes with the same reverse slide as the on-screen back button.
        finish();
        overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
    }

    @Override
    public void onClick(View v) {
        if (v == recipeDetailBack) {
            finish();
            overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
        } else if (v == addRecipeToFavourite) {
            addToFavourite();
        } else if (v == removeRecipeFromFavourite) {
            // Blocks repeated remove requests until the running one returns. The icons are
            // switched before the request returns and are switched back if it fails.
            if (!removed) {

                try {
                    // Icons flip at once, before the server answers. onFavouriteChangeFailed
                    // restores them from the recipe's stored flag.
                    addRecipeToFavourite.setVisibility(View.VISIBLE);
                    removeRecipeFromFavourite.setVisibility(View.GONE);
                    check = 0;
                    removed = true;
                    removeFavourite();
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Moves to the next recipe.
     */
    public void next() {
        // Moves one page forward, animated. The last page's fragment gets hideNext, and the first
        // page's gets hidePrevious.
        pager.setCurrentItem(pager.getCurrentItem() + 1, true);
    }

    /**
     * Set previous entry.
     */
    public void previous() {
        pager.setCurrentItem(pager.getCurrentItem() - 1, true);

    }

    /**
     * Keeps exactly one of the two icons visible: the remove icon when the recipe is a favourite,
     * the add icon otherwise.
     */
    public void setFavourite(Boolean isFavourite) {
        if (isFavourite) {
            addRecipeToFavourite.setVisibility(View.GONE);
            removeRecipeFromFavourite.setVisibility(View.VISIBLE);
        } else {
            addRecipeToFavourite.setVisibility(View.VISIBLE);
            removeRecipeFromFavourite.setVisibility(View.GONE);
        }
    }

    /**
     * Initializing GUI
     */
    private void initializeGUI() {
        app = (UltraFitnessApplication) getApplicationContext();

        navTitle = (TextView) findViewById(R.id.nav_title);
        recipeDetailBack = (LinearLayout) findViewById(R.id.img_back_recipedetail);
        recipeDetailBack.setOnClickListener(this);
        removeRecipeFromFavourite = (ImageView) findViewById(R.id.img_fav_on);
        removeRecipeFromFavourite.setOnClickListener(this);
        removeRecipeFromFavourite.setVisibility(View.GONE);
        addRecipeToFavourite = (ImageView) findViewById(R.id.img_fav_off);
        addRecipeToFavourite.setOnClickListener(this);
        addRecipeToFavourite.setVisibility(View.VISIBLE);
        pager = (MyViewPager) findViewById(R.id.viewpage);
        pagerAdapter = new PagerAdapter(getSupportFragmentManager());
        pager.setAdapter(pagerAdapter);
        pager.setOnPageChangeListener(pageChangeListener);
        // ViewPager reports onPageSelected only when the item changes, so opening at index 0 gets
        // no callback. The explicit call below sets the icons for that case.
        pager.setCurrentItem(position);

        if (position == 0) {
            pageChangeListener.onPageSelected(0);
        }
        setFont();

    }

    /**
     * Adds the current recipe to the favourites through the API.
     */
    private void addToFavourite() {
        ChangeFavouriteApi changeFavouriteApi = new ChangeFavouriteApi();
        ChangeFavouriteArgument changeFavouriteArgument = new ChangeFavouriteArgument();
        changeFavouriteArgument.setAddFavourite(true);
        // Captures the index when the request starts, so the callback updates that recipe even if
        // the user has swiped since.
        final int item = pager.getCurrentItem();
        changeFavouriteArgument.setRecipeId(recipes.get(pager.getCurrentItem()).getEntryId());
        changeFavouriteApi.changeFavourite(changeFavouriteArgument, new ChangeFavouriteApi.ChangeFavouriteApiListener() {
            @Override
            public void onFavouriteChanged(BaseResponse baseResponse) {
                // The flag is stored as a string; displayFavourite treats any value other than
                // "False" (any case) as a favourite.
                recipes.get(item).setIsFavourite("True");
                addRecipeToFavourite.setVisibility(View.GONE);
                removeRecipeFromFavourite.setVisibility(View.VISIBLE);
                // The pulse runs on the remove icon, which has just become the visible one.
                animateFavourite();
                Toast.makeText(RecipeDetailActivity.this, getString(R.string.favourite_success_message), Toast.LENGTH_SHORT).show();
                // Posts the string event on the application's event bus after the local flag and
                // icons are updated.
                UltraFitnessApplication.getEventBus().post("FavouriteUpdated");
                removed = false;
            }

            @Override
            public void onFavouriteChangeFailed() {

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
     * Remove from Favourite List
     */
    private void removeFavourite() {
        ChangeFavouriteApi changeFavouriteApi = new ChangeFavouriteApi();
        ChangeFavouriteArgument changeFavouriteArgument = new ChangeFavouriteArgument();
        changeFavouriteArgument.setRemoveFavourite(true);
        final int item = pager.getCurrentItem();
        changeFavouriteArgument.setRecipeId(recipes.get(pager.getCurrentItem()).getEntryId());
        // A removal sends the recipe's favourite id as well as its entry id.
        changeFavouriteArgument.setFavouriteId(recipes.get(pager.getCurrentItem()).getFavouriteId());
        changeFavouriteApi.changeFavourite(changeFavouriteArgument, new ChangeFavouriteApi.ChangeFavouriteApiListener() {
            @Override
            public void onFavouriteChanged(BaseResponse baseResponse) {
                recipes.get(item).setIsFavourite("False");
                removed = false;
                Toast.makeText(RecipeDetailActivity.this, getString(R.string.favourite_removed_success_message), Toast.LENGTH_SHORT).show();
                UltraFitnessApplication.getEventBus().post("FavouriteUpdated");
            }

            @Override
            public void onFavouriteChangeFailed() {
                removed = false;
                // Redraws the icons from the current page's stored flag, which is unchanged after
                // a failure.
                displayFavourite(pager.getCurrentItem());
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

    /*
     * Animation code
     */
    private void animateFavourite() {

        Animation animation = new ScaleAnimation(START_VALUE, END_VALUE, START_VALUE, END_VALUE, Animation.RELATIVE_TO_SELF, PIVOT_VALUE, Animation.RELATIVE_TO_SELF, PIVOT_VALUE);
        // With fillAfter false the icon returns to its normal size when the pulse ends.
        animation.setFillAfter(false);
        animation.setDuration(ANIMATION_DURATION);
        removeRecipeFromFavourite.startAnimation(animation);
    }

    /**
     * Pages change listener to track pages position in viewpager and handle changes in position.
     */
    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            displayFavourite(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * Lock premium recipes being showed detail.
     */
    private void lockPaidRecipesDetail() {

        // Removes through the iterator, so the list is not changed under a for-each loop, which
        // would throw ConcurrentModificationException.
        Iterator<Recipe> recipeIterator = recipes.iterator();
        while (recipeIterator.hasNext()) {
            Recipe recipe = recipeIterator.next();
            // Each recipe's paid value goes to Utils.isItemLocked, and locked recipes are dropped
            // from the pager.
            if (Utils.isItemLocked(recipe.getPaid())) {
                recipeIterator.remove();
            }
        }
    }

    /**
     * Update icons to show if a recipe is already put in favourite by USER or not.
     *
     * @param position position of the recipe in the list.
     */
    private void displayFavourite(int position) {
        Recipe recipe = recipes.get(position);

        // For example "false" or "FALSE" shows the add icon, and "True" shows the remove icon.
        if (!recipe.getIsFavourite().equalsIgnoreCase("False")) {
            setFavourite(true);
        } else {
            setFavourite(false);
        }
    }

    /**
     * Helper method to set out different font over the activity.
     */
    private void setFont() {
        navTitle.setTypeface(FontManager.getInstance(this).loadFont("fonts/UnitedSansRgMd.otf"));
    }

    /**
     * Adapter supplying a RecipeFragment for each recipe.
     */
    class PagerAdapter extends FragmentStatePagerAdapter {

        public PagerAdapter(FragmentManager fm) {
            super(fm);
        }


        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE makes the pager rebuild every page fragment whenever the
            // adapter is notified of a change.
            return PagerAdapter.POSITION_NONE;
        }

        @Override
        public Fragment getItem(int pos) {

            RecipeFragment recipeFragment = new RecipeFragment();
            Bundle bundle = new Bundle();
            // Each fragment gets its recipe as a JSON string in its arguments, not a shared
            // object.
            String recipeString = Utility.getJsonStringForObject(recipes.get(pos));
            bundle.putString("recipe", recipeString);
            if (pos == 0) {
                bundle.putBoolean("hidePrevious", true);
            }
            // With a single recipe, position 0 is also the last, so both hidePrevious and hideNext
            // are set.
            if (pos == (recipes.size() - 1)) {
                bundle.putBoolean("hideNext", true);
            }
            recipeFragment.setArguments(bundle);
            return recipeFragment;
        }

        @Override
        public int getCount() {
            // Counts the recipes left after locked ones were removed in onCreate.
            return recipes.size();
        }
    }
}
