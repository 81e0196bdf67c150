/*
 * Shows workouts from a web service as a two-column staggered grid, filtered by the selected
 * gender and grouped under program-name header rows. onCreate reads the gender and intent extras,
 * builds the list, then requests workouts. A successful response is kept in apiResponse, and
 * setAdapter rebuilds the shared workouts list on the UI thread in three steps: filter, sort,
 * insert headers. Fragments placed in rl_frag switch between the main bar and detail bar through
 * the public bar methods and pass back their exercise list, which the popup's note actions send on
 * as JSON. When the screen is opened from the side bar, a drawer is built and the menu control
 * opens it instead of leaving the screen.
 */
package com.sb.fitness;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdView;
import com.sb.common.adapters.WorkoutMainArrayAdapter;
import com.sb.common.model.webservice.response.ExerciseData;
import com.sb.common.model.webservice.response.WorkoutApiResponse;
import com.sb.common.model.webservice.response.WorkoutModel;
import com.sb.common.utils.AnalyticsManager;
import com.sb.common.utils.AppPreferences;
import com.sb.common.utils.FontManager;
import com.sb.common.utils.Utility;
import com.sb.common.webservices.GetWorkoutsApi;
import com.sb.fragments.Dialogs.SelectTimerDialog;
import com.sb.fragments.NavigationDrawerFragment;
import com.sb.fragments.NotesHistoryFragment;
import com.sb.fragments.RecordNotesFragment;
import com.sb.fragments.WorkoutExerciseListParentFragment;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class WorkoutsActivity extends BaseActivity implements View.OnClickListener,
        WorkoutExerciseListParentFragment.ExerciseListSetListener {

    /**
     * Last successful web-service response, null until the first one arrives; setAdapter shows an
     * empty list while it is null and rebuilds from it again after a purchase, with no new
     * request.
     */
    private WorkoutApiResponse apiResponse;
    /**
     * Any value other than "Female", compared ignoring case and including the empty default,
     * selects the male workout models.
     */
    private String gender = "";
    private WorkoutMainArrayAdapter adapter;
    private Bundle extras;
    private TextView title;
    private ImageButton backImage;
    private LinearLayout admobContainer;
    private AdView adView;
    private NavigationDrawerFragment navigationDrawerFragment;
    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;
    /**
     * Start x of the previous slide animation, needed only on the pre-Honeycomb path, where each
     * step animates from the last offset to the new one.
     */
    private float lastTranslate = 0.0f;
    private FrameLayout frameContainer;
    private LinearLayout sideMenu;
    private TextView genderText;
    private ImageButton timerButton;
    private String titleText;

    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    /**
     * Same list instance given to the adapter at construction and again in setAdapter; it is
     * cleared and refilled in place, never replaced.
     */
    private ArrayList<WorkoutModel> workouts = new ArrayList<>();

    /**
     * Replaced by reference each time a fragment reports its list; the note actions serialize
     * whatever it holds at the time of the tap.
     */
    private ArrayList<ExerciseData> exerciseData = new ArrayList<>();

    //Activity Life Cycle Methods-----------------------------------------------------------------------------------------
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        AnalyticsManager.sendPageAccessRequestToFlurry("Workouts");
        AnalyticsManager.sendScreenToGoogleAnalytics(" - workouts page");

        setContentView(R.layout.activity_workouts);
        overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
        titleText = getString(R.string.workouts);
        extras = getIntent().getExtras();
        // Must run after setContentView because it looks up views, and before getWorkouts so the
        // request's result is filtered by the stored gender.
        initialize();

        // Builds the adapter and recycler view before the request starts, because setAdapter uses
        // both when the response comes back.
        setUpRecyclerView();
        getWorkouts();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so ads can appear or disappear after a purchase made elsewhere
        // without recreating the screen.
        if (Utility.shouldShowAds())
            displayAd();
        else
            admobContainer.setVisibility(View.GONE);

        showSideMenuImage();
    }

    @Override
    protected void onDestroy() {

        dismissDialog();
        overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);

        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only a successful result whose extras carry the "inAppPurchase" key triggers a rebuild,
        // and the rebuild uses the cached response.
        if (resultCode == RESULT_OK && data != null && data.getExtras() != null && data.getExtras().containsKey("inAppPurchase")) {
            setAdapter();
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    //onClick Listener----------------------------------------------------------------------------------------------------
    @Override
    public void onClick(View v) {

        // Four separate controls, from the main bar and the detail bar, all lead to goBack, which
        // decides between opening the drawer and leaving.
        if (v.getId() == R.id.img_menu_main) {
            goBack();
        } else if (v.getId() == R.id.back_image) {
            goBack();
        } else if (v.getId() == R.id.btn_back_workout_activity) {
            goBack();
        } else if (v.getId() == R.id.ll_back) {
            goBack();
        } else if (v.getId() == R.id.timer_button) {
            displayDropdown(v);
        } else if (v.getId() == R.id.gender_switch_container || v.getId() == R.id.gender_switch) {
            // Toggles between exactly two values: "Female" in any case becomes "Male", and
            // anything else, such as "" or "male", becomes "Female".
            if (gender.equalsIgnoreCase("Female"))
                gender = "Male";
            else
                gender = "Female";
            genderText.setText(gender);
            // Stored under its own key, which initialize reads back only for purchased trainees,
            // so the toggle does not overwrite the profile "gender" setting.
            AppPreferences.savePreferences("workoutSelectedGender", gender);
            // Requests the workouts again rather than only refiltering the cached response.
            getWorkouts();
        }
    }

    //Event Handlers------------------------------------------------------------------------------------------------------
    @Subscribe
    public void purchaseCompletedSuccessfully(String purchaseStatus) {
        // Only this exact message, ignoring case, counts as a completed purchase; any other status
        // string is ignored.
        if (purchaseStatus.equalsIgnoreCase("Purchase successful.")) {
            refreshToLoadPurchaseChanges();
        }
    }

    @Override
    public void onExerciseListSet(ArrayList<ExerciseData> exerciseData) {
        this.exerciseData = exerciseData;
    }

    // Custom Methods-----------------------------------------------------------------------------------------------------
    public void refreshToLoadPurchaseChanges() {
        setAdapter();
    }

    public void displayTraineeSettings(Boolean isFromActivity) {
        // The switch appears only when three things hold: a purchase is stored, the "trainee"
        // preference is the string "true", and the caller asks for it.
        if (AppPreferences.readBooleanPreferences("purchased", false) && AppPreferences.readPreferences("trainee", "false").equalsIgnoreCase("true") && isFromActivity) {
            findViewById(R.id.gender_switch_container).setVisibility(View.VISIBLE);
            findViewById(R.id.gender_switch_container).setOnClickListener(this);
            genderText = (TextView)findViewById(R.id.gender_switch);
            // Capitalizes the first letter for display, e.g. "female" becomes "Female". A gender
            // never saved stays empty.
            genderText.setText(gender.isEmpty() ? gender : gender.substring(0, 1).toUpperCase() + gender.substring(1));
            genderText.setOnClickListener(this);
        } else {
            findViewById(R.id.gender_switch_container).setVisibility(View.GONE);
        }
    }

    public void setTopBar(Boolean shouldShowBackArrow) {

        findViewById(R.id.detail_action_bar).setVisibility(View.GONE);
        findViewById(R.id.action_bar).setVisibility(View.VISIBLE);
        displayTraineeSettings(true);
        title = (TextView) findViewById(R.id.nav_title);
        LinearLayout back = (LinearLayout) findViewById(R.id.img_menu_main);
        back.setOnClickListener(this);
        title.setText(titleText);
        setFont();

        // Launched from the side bar with no back arrow requested, the bar shows the menu icon;
        // otherwise it shows the back arrow.
        if (extras != null && extras.getString("FROM_SIDE_BAR").equalsIgnoreCase("FROM_SIDE_BAR") && !shouldShowBackArrow) {
            findViewById(R.id.back_image).setVisibility(View.GONE);
            findViewById(R.id.img_menu_main_image).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.back_image).setVisibility(View.VISIBLE);
            findViewById(R.id.img_menu_main_image).setVisibility(View.GONE);
        }
    }

    public void setDetailBar(Boolean showDetailBarForExercise) {

        LinearLayout detailBar = (LinearLayout) findViewById(R.id.detail_action_bar);
        try {
            detailBar.setVisibility(View.VISIBLE);
            findViewById(R.id.action_bar).setVisibility(View.GONE);
            title = (TextView) detailBar.findViewById(R.id.nav_title);
            title.setText(titleText);
            timerButton = (ImageButton) detailBar.findViewById(R.id.timer_button);
            // INVISIBLE rather than GONE keeps the button's space, so the detail bar layout does
            // not shift between exercise and workout views.
            if (showDetailBarForExercise) {
                timerButton.setVisibility(View.INVISIBLE);
            } else {
                timerButton.setVisibility(View.VISIBLE);
                timerButton.setOnClickListener(this);
            }
            setFont();
            backImage = (ImageButton) detailBar.findViewById(R.id.btn_back_workout_activity);
            detailBar.findViewById(R.id.ll_back).setOnClickListener(this);
            backImage.setOnClickListener(this);
        }catch (NullPointerException ex){
            //do nothing
        }
    }

    public void showBackArrow() {
        if (extras != null && extras.getString("FROM_SIDE_BAR").equalsIgnoreCase("FROM_SIDE_BAR")) {
            findViewById(R.id.back_image).setVisibility(View.VISIBLE);
            findViewById(R.id.img_menu_main_image).setVisibility(View.GONE);
        }
    }

    public void showSideMenuImage() {
        if (extras != null && extras.getString("FROM_SIDE_BAR").equalsIgnoreCase("FROM_SIDE_BAR")) {
            findViewById(R.id.back_image).setVisibility(View.GONE);
            findViewById(R.id.img_menu_main_image).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Requires title to have been looked up by setTopBar or setDetailBar first; saving titleText
     * lets a later bar switch show the same text.
     */
    public void setTitle(String titleString) {
        title.setText(titleString);
        titleText = titleString;
    }

    public void enableList() {
        recyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * This method displays a dropdown.
     */
    private void displayDropdown(View view) {
        // Any item other than add note or view note opens the timer list.
        PopupMenu popup = new PopupMenu(this, view);
        popup.getMenuInflater().inflate(R.menu.popup_menu, popup.getMenu());
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {

                if (item.getItemId() == R.id.add_note) {
                    loadAddNoteFragment();
                } else if (item.getItemId() == R.id.view_note) {
                    loadHistoryFragment();
                } else {
                    displayTimerList();
                }
                return true;
            }
        });
        popup.show();
    }

    //Used Methods-------------------------------------------------------------------------------------------------------
    private void setUpRecyclerView() {
        recyclerView = (RecyclerView) findViewById(R.id.workout_main_list);
        // Two columns, each filled top to bottom, with rows of uneven height.
        layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new WorkoutMainArrayAdapter(this, workouts);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Each call starts a new request; the loading callbacks show and hide the shared progress
     * dialog around it.
     */
    private void getWorkouts() {
        GetWorkoutsApi getWorkoutsApi = new GetWorkoutsApi();
        getWorkoutsApi.getWorkouts(new GetWorkoutsApi.GetWorkoutsApiListener() {
            @Override
            public void onWorkoutsReceived(WorkoutApiResponse response) {
                apiResponse = response;
                setAdapter();
            }

            @Override
            public void onGetWorkoutsFailed(String error) {
                Toast.makeText(WorkoutsActivity.this, error, Toast.LENGTH_LONG).show();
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

    private void setAdapter() {
         // Posts the rebuild to the UI thread so the list and adapter change only there, whichever
         // thread delivers the response.
         runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Clearing first means a null response leaves an empty list, and the sort and
                // header steps then do nothing.
                workouts.clear();
                if (apiResponse != null) {

                    if (gender.equalsIgnoreCase("Female")) {
                        workouts.addAll(apiResponse.getResponse().getApi().getWorkouts().getFemaleModels());
                    } else {
                        workouts.addAll(apiResponse.getResponse().getApi().getWorkouts().getMaleModels());
                    }
                }

                // Order matters: setHeaderWorkouts adds one header before the first row of each
                // program, so rows of the same program must already be next to each other.
                sortWorkouts();
                setHeaderWorkouts();
                adapter.setWorkoutList(workouts);
                adapter.notifyDataSetChanged();
                recyclerView.requestLayout();
            }
        });
    }

    /**
     * Linear scan that compares program names ignoring case, so "Abs" and "abs" count as the same
     * header.
     */
    private boolean checkWhetherHeaderAdded(ArrayList<WorkoutModel> headers,  String programName) {
        boolean headerAdded = false;
        for (int j = 0; j < headers.size(); j++) {
            WorkoutModel apiModel = headers.get(j);
            if (apiModel.getProgram_name().equalsIgnoreCase(programName)) {
                headerAdded = true;
                break;
            }
        }
        return headerAdded;
    }

    /**
     * Groups rows by exact program name, sorts the names in String order, then sorts each group
     * with WorkoutModel's own ordering. Example: [B1, A1, B2] gives groups B: [B1, B2] and A:
     * [A1], names sorted to [A, B], result [A1, B1, B2].
     */
    private void sortWorkouts() {
        HashMap<String, ArrayList<WorkoutModel>> workoutsMap = new HashMap<>();
        ArrayList<String> headers = new ArrayList<>();

        for (int i = 0; i < workouts.size(); i++) {
            WorkoutModel apiModel = workouts.get(i);
            if (headers.size() == 0 || !headers.contains(apiModel.getProgram_name())) {
                headers.add(apiModel.getProgram_name());
            }
            if (workoutsMap.get(apiModel.getProgram_name()) == null) {
                ArrayList<WorkoutModel> workoutsArray = new ArrayList<>();
                workoutsArray.add(apiModel);
                workoutsMap.put(apiModel.getProgram_name(), workoutsArray);
            } else {
                ArrayList<WorkoutModel> workoutsArray = workoutsMap.get(apiModel.getProgram_name());
                workoutsArray.add(apiModel);
            }
        }

        Collections.sort(headers);
        // The list is emptied only after every row has been copied into workoutsMap, so no row is
        // lost.
        workouts.clear();

        for (String programName : headers) {
            ArrayList<WorkoutModel> workoutList = workoutsMap.get(programName);
            Collections.sort(workoutList);
            workouts.addAll(workoutList);
        }
    }

    /**
     * Inserting at index i shifts the current row to i+1, and the loop's next step meets that row
     * with its header already present. The size grows as it goes, so the loop still reaches the
     * end. Example: [A1, A2, B1] becomes [hA, A1, A2, B1], then at i=3 becomes [hA, A1, A2, hB,
     * B1].
     */
    private void setHeaderWorkouts() {
        ArrayList<WorkoutModel> headers = new ArrayList<>();
        for (int i = 0; i < workouts.size(); i++) {
            WorkoutModel apiModel = workouts.get(i);
            if (headers.size() == 0 || !checkWhetherHeaderAdded(headers, apiModel.getProgram_name())) {
                WorkoutModel model = new WorkoutModel();
                model.setIsParent(true);
                model.setProgram_name(apiModel.getProgram_name());
                headers.add(model);
                workouts.add(i, model);
            }
        }
    }

    private void initialize() {
        // Starts from the profile gender; a purchased trainee's last toggle choice replaces it.
        gender = AppPreferences.readPreferences("gender", "");
        if(AppPreferences.readBooleanPreferences("purchased",false) && AppPreferences.readPreferences("trainee", "false").equalsIgnoreCase("true")) {
            gender = AppPreferences.readPreferences("workoutSelectedGender", gender);
        }

        // Sets up the main bar first, which also decides whether the gender switch is shown for
        // the gender just read.
        setTopBar(false);
        admobContainer = (LinearLayout) findViewById(R.id.linear_admob_workouts);
        // The drawer exists only for side-bar launches; goBack opens it only under the same
        // condition.
        if(extras != null && extras.getString("FROM_SIDE_BAR").equalsIgnoreCase("FROM_SIDE_BAR")) {
            setupDrawer();
        }

    }

    private void setupDrawer() {
        frameContainer = (FrameLayout)findViewById(R.id.frame_container);
        sideMenu = (LinearLayout)findViewById(R.id.side_menu);
        drawerLayout = (DrawerLayout)findViewById(R.id.drawer_layout);
        drawerToggle = new ActionBarDrawerToggle(this,
                drawerLayout,
                R.mipmap.ic_launcher,
                0,
                0) {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                // Shifts the content by the share of the drawer list's width that is open; a width
                // of 300 px at offset 0.5 moves it 150 px. navigationDrawerFragment is assigned
                // after the toggle is built, before any slide can happen.
                float moveFactor = (navigationDrawerFragment.getmDrawerList().getWidth() * slideOffset);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    frameContainer.setTranslationX(moveFactor);
                } else {
                    // A zero-length animation with fill-after keeps the content at the new offset,
                    // which gives the same effect as setTranslationX on older platforms.
                    TranslateAnimation anim = new TranslateAnimation(lastTranslate, moveFactor, 0.0f,
                            0.0f);
                    anim.setDuration(0);
                    anim.setFillAfter(true);
                    frameContainer.startAnimation(anim);

                    lastTranslate = moveFactor;
                }
            }
        };
        // The toggle is the drawer's only listener, so its onDrawerSlide override produces the
        // content shift.
        drawerLayout.setDrawerListener(drawerToggle);
        navigationDrawerFragment = NavigationDrawerFragment.getNavigationDrawerFragmentInstance(drawerLayout, sideMenu);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Puts the drawer's menu fragment into the side_menu container that the drawer slides.
        fragmentTransaction.replace(R.id.side_menu, navigationDrawerFragment).commit();
    }

    private void setFont() {
        // Asks FontManager for the typeface on every call; setTopBar and setDetailBar both call
        // this after they set title.
        title.setTypeface(FontManager.getInstance(this).loadFont("fonts/UnitedSansRgMd.otf"));
    }

    private void loadAddNoteFragment() {

        RecordNotesFragment recordNotesFragment = new RecordNotesFragment();
        Bundle bundle = new Bundle();

        // The note fragment receives the exercise list as JSON under the same key the history
        // fragment uses.
        String jsonString = Utility.getJsonStringForObject(exerciseData);
        bundle.putString("exercise list for notes", jsonString);
        recordNotesFragment.setArguments(bundle);

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Added to the back stack, so back removes the note fragment and returns to the previous
        // content of rl_frag.
        fragmentTransaction.replace(R.id.rl_frag, recordNotesFragment).addToBackStack("AddNoteFragment").commit();
    }

    private void loadHistoryFragment() {

        NotesHistoryFragment notesHistoryFragment = new NotesHistoryFragment();
        Bundle bundle = new Bundle();
        bundle.putString("exercise list for notes", Utility.getJsonStringForObject(exerciseData));
        notesHistoryFragment.setArguments(bundle);

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Same container and back-stack handling as the add-note fragment, under its own
        // back-stack name.
        fragmentTransaction.replace(R.id.rl_frag, notesHistoryFragment).addToBackStack("HistoryFragment").commit();
    }

    private void displayTimerList(){
        // Shown as a dialog under a fixed tag, so it does not replace the content in rl_frag.
        SelectTimerDialog selectTimerDialog = SelectTimerDialog.newInstance();
        selectTimerDialog.show(getSupportFragmentManager(), "SelectTimerDialog");
    }

    private void displayAd() {

        // onResume runs again on each return to this screen: one banner, not one per return, and
        // the one it replaces is destroyed.
        if (adView != null)
            adView.destroy();
        adView = Utility.getAdView(this);
        // Clears the container before adding the new banner, so only one banner is shown at a
        // time.
        admobContainer.removeAllViews();
        admobContainer.addView(adView);

        admobContainer.setVisibility(View.VISIBLE);
        adView.setVisibility(View.VISIBLE);
    }

    private void goBack() {
        // Launched from the side bar with the back arrow hidden means the list is at its top
        // level, so the control opens the drawer. Otherwise it goes back, with right-side
        // transitions that mirror the left-side ones used on entry.
        if (extras != null && extras.getString("FROM_SIDE_BAR").equalsIgnoreCase("FROM_SIDE_BAR") && findViewById(R.id.back_image).getVisibility() == View.GONE) {
            drawerLayout.openDrawer(sideMenu);
        } else {
            onBackPressed();
            overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
        }
    }
}
