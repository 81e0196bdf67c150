/*
 * Lists exercise categories fetched from the server and opens a fragment for the chosen one.
 * onCreate builds the views and the side drawer, then requests the categories; the response fills
 * and sorts the list. Tapping a row puts an ExerciseListFragment into rl_frag on the back stack.
 * The top-left button pops that stack, turns back into a menu icon on the last pop, and opens the
 * drawer when the stack is empty.
 */
package com.sb.fitness;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.sb.common.adapters.ExerciseViewArrayAdapter;
import com.sb.common.model.webservice.response.BodyPart;
import com.sb.common.model.webservice.response.BodyPartsResponse;
import com.sb.common.utils.AnalyticsManager;
import com.sb.common.utils.FontManager;
import com.sb.common.webservices.GetBodyPartsApi;
import com.sb.fragments.ExerciseListFragment;
import com.sb.fragments.NavigationDrawerFragment;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Fetches all the body parts available from server and display them on this screen 
 */

public class ExerciseActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener{

    /**
     * Filled from the response and sorted; onItemClick indexes into it by row position, so it must
     * stay in the adapter's order.
     */
    private ArrayList<BodyPart> exerciseCategories = new ArrayList<BodyPart>();

    private ListView listView;
    private UltraFitnessApplication app;

    // Image button to be either Menu or Back based on the fragment loaded
    private ImageView exerciseBackImage;

    private LinearLayout backImageContainer;
    private TextView title;
    /**
     * Shown in the title bar at start; setTitle updates it together with the view.
     */
    private String titleText = "";

    private LinearLayout sideMenu;
    private DrawerLayout mDrawerLayout;
    private ActionBarDrawerToggle mDrawerToggle;
    private NavigationDrawerFragment navigationDrawerFragment;
    private FrameLayout frameContainer;
    private float lastTranslate = 0.0f;

    public LinearLayout nav;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AnalyticsManager.sendScreenToGoogleAnalytics(" - body part list page");
        titleText = getString(R.string.exercise);
        setContentView(R.layout.activity_excercise);
        overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);

        initializeGUI();

        getExerciseCategories();
    }

    @Override
    public void onClick(View v) {
        //Once the fragment has been loaded the menu is turned into a back navigation
        if (v == backImageContainer || v == exerciseBackImage) {
            FragmentManager fm = getSupportFragmentManager();
            // Two or more entries: pop one and leave the icon as it is. Exactly one: popping
            // returns to the category list, so the icon goes back to the menu drawable. None: the
            // button acts as the menu and opens the drawer.
            if (fm.getBackStackEntryCount() > 1) {
                fm.popBackStack();
            }else if(fm.getBackStackEntryCount() == 1){
                fm.popBackStack();
                exerciseBackImage.setImageDrawable(getResources().getDrawable(R.drawable.menu));
            }else{
                mDrawerLayout.openDrawer(sideMenu);
            }
        }
    }

    /**
     * Overloads Activity.setTitle with a String parameter, so String calls land here and change
     * the custom title view rather than the window title.
     */
    public void setTitle(String titleString) {
        title.setText(titleString);
        titleText = titleString;
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {

        // The category title and entry id reach the fragment as arguments; addToBackStack gives
        // the back button an entry to pop.
        ExerciseListFragment exerciseListFragment = new ExerciseListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("categoryTitle", exerciseCategories.get(position).getTitle());
        bundle.putString("categoryId", exerciseCategories.get(position).getEntryId());
        exerciseListFragment.setArguments(bundle);
        FragmentManager nextfragmentManager = getSupportFragmentManager();
        FragmentTransaction nextfragmentTransaction = nextfragmentManager.beginTransaction();
        nextfragmentTransaction.replace(R.id.rl_frag, exerciseListFragment).addToBackStack("tag").commit();
    }

    /**
     * Looks up the same btn_back view as exerciseBackImage and resets it to the menu drawable.
     */
    public void showSideMenuImage() {
        ImageView sideMenuImage = (ImageView) findViewById(R.id.btn_back);
        sideMenuImage.setImageDrawable(getResources().getDrawable(R.drawable.menu));
    }

    private void setupDrawer(){

        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout_exercise);
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout,
                R.mipmap.ic_launcher, 0, 0) {

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                // Shifts the content by the drawer list width times the slide fraction, e.g. 280
                // px × 0.25 = 70 px.
                float moveFactor = (navigationDrawerFragment.getmDrawerList().getWidth() * slideOffset);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    frameContainer.setTranslationX(moveFactor);
                } else {
                    // Below Honeycomb, a zero-duration animation with fillAfter, starting from the
                    // last offset, stands in for setTranslationX.
                    TranslateAnimation anim = new TranslateAnimation(lastTranslate, moveFactor, 0.0f, 0.0f);
                    anim.setDuration(0);
                    anim.setFillAfter(true);
                    frameContainer.startAnimation(anim);
                    lastTranslate = moveFactor;
                }
            }
        };

        mDrawerLayout.setDrawerListener(mDrawerToggle);
        // Assigned after the listener is set; onDrawerSlide dereferences it, which works because
        // sliding only happens once setup has finished.
        navigationDrawerFragment = NavigationDrawerFragment.getNavigationDrawerFragmentInstance(mDrawerLayout, sideMenu);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.side_menu, navigationDrawerFragment).commit();

    }
    private void initializeGUI() {
        nav = (LinearLayout)findViewById(R.id.ll_nav);
        title = (TextView)findViewById(R.id.nav_title);
        title.setTypeface(FontManager.getInstance(this).loadFont("fonts/UnitedSansRgMd.otf"));
        title.setText(titleText);
        app = (UltraFitnessApplication)getApplicationContext();
        frameContainer = (FrameLayout) findViewById(R.id.frame_container_exercise);
        backImageContainer = (LinearLayout) findViewById(R.id.linear_back);
        backImageContainer.setOnClickListener(this);
        exerciseBackImage = (ImageView) findViewById(R.id.btn_back);
        exerciseBackImage.setOnClickListener(this);
        // Starts as the menu icon because no fragment is on the back stack yet.
        exerciseBackImage.setImageDrawable(getResources().getDrawable(R.drawable.menu));
        listView = (ListView)findViewById(R.id.list_exercise_excercise);
        listView.setOnItemClickListener(this);
        sideMenu = (LinearLayout) findViewById(R.id.side_menu);
        // Must run after sideMenu is found, since the drawer fragment is built with it.
        setupDrawer();
    }
    private void getExerciseCategories() {
        GetBodyPartsApi getBodyPartsApi = new GetBodyPartsApi();
        getBodyPartsApi.getExerciseCategories(new GetBodyPartsApi.GetExerciseCategoriesApiListener() {

            @Override
            public void onExerciseCategoriesReceived(BodyPartsResponse response) {
                // Only a non-null, empty error map counts as success; a null map or any error
                // leaves the list unfilled, with no message.
                if (response.getError() != null && response.getError().size() == 0) {
                    try{
                        // A null anywhere along the response chain lands in the catch and shows
                        // the no-categories toast instead.
                        exerciseCategories.addAll(response.getResponse().getApi().getBodyParts());
                        // Sorts by BodyPart's natural order, so row positions follow that order.
                        Collections.sort(exerciseCategories);
                        listView.setVisibility(View.VISIBLE);
                        listView.setAdapter(new ExerciseViewArrayAdapter(ExerciseActivity.this, exerciseCategories));
                    }catch(NullPointerException npe){
                        Toast.makeText(ExerciseActivity.this, getString(R.string.no_categories_error), Toast.LENGTH_LONG).show();
                    }

                }

            }

            @Override
            public void onGetExerciseCategoriesFailed() {
                Toast.makeText(ExerciseActivity.this, getString(R.string.no_categories_error), Toast.LENGTH_LONG).show();
            }

            @Override
            public void displayLoading() {
                // The API drives the progress dialog through these loading callbacks.
                displayDialog();
            }

            @Override
            public void dismissLoading() {
                dismissDialog();
            }
        });
    }

}
