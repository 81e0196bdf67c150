/*
 * Handles taps on the Pro version's navigation drawer, turning the tapped position into a screen
 * change, so case numbers must match the drawer's item order. It has no unlock item, so Feedback,
 * the website, More Apps and Log Out each sit one position lower than in the free version's
 * drawer. The drawer is closed first; most items start their activity and finish the current one
 * unless it is MainActivity, while Blog and the website open in a browser and leave the current
 * screen in place. Logout restarts at HomeActivity in a new task and clears the saved login data,
 * with no broadcast.
 */
package com.sb.common.listeners;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.facebook.Session;
import com.sb.common.utils.AppPreferences;
import com.sb.fitness.ExerciseActivity;
import com.sb.fitness.FeedbackActivity;
import com.sb.fitness.HomeActivity;
import com.sb.fitness.MainActivity;
import com.sb.fitness.MealPlanSelectorActivity;
import com.sb.fitness.MoreAppsActivity;
import com.sb.fitness.UltraFitnessApplication;
import com.sb.fitness.WorkoutsActivity;

public class DrawerItemClickListenerPro implements AdapterView.OnItemClickListener {
    DrawerLayout mDrawerLayout;
    Activity activity;
    LinearLayout sliderMenuHome;
    UltraFitnessApplication app;

    public DrawerItemClickListenerPro(DrawerLayout mDrawerLayout, Activity activity, LinearLayout linear_slidermenu_home, UltraFitnessApplication app) {
        this.mDrawerLayout = mDrawerLayout;
        this.activity = activity;
        this.sliderMenuHome = linear_slidermenu_home;
        this.app = app;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Closing the drawer first means it is shut whichever item was tapped.
        mDrawerLayout.closeDrawer(sliderMenuHome);
        switch (position) {
            case 0://Home
                // On MainActivity nothing is left to do; elsewhere, finishing drops back to the
                // activity below in the task.
                if (activity instanceof MainActivity) {
                    mDrawerLayout.closeDrawer(sliderMenuHome);
                } else {
                    activity.finish();
                }
                break;
            case 1://WorkOuts
                Intent workoutsIntent = new Intent(activity, WorkoutsActivity.class);
                // The Workouts screen gets this extra as a string.
                workoutsIntent.putExtra("FROM_SIDE_BAR","FROM_SIDE_BAR");
                activity.startActivity(workoutsIntent);
                if (!(activity instanceof MainActivity)) {
                    activity.finish();
                }
                break;
            case 2://Exercises
                Intent exerciseIntent = new Intent(activity, ExerciseActivity.class);
                activity.startActivity(exerciseIntent);
                if (!(activity instanceof MainActivity)) {
                    activity.finish();
                }
                break;
            case 3://MEAL PLAN
                Intent mealsIntent = new Intent(activity, MealPlanSelectorActivity.class);
                // Meal Plan gets the same key as a boolean, so each receiver must read the type it
                // was sent.
                mealsIntent.putExtra("FROM_SIDE_BAR",true);
                activity.startActivity(mealsIntent);
                if (!(activity instanceof MainActivity)) {
                    activity.finish();
                }
                break;
            case 4://Blog
                // The blog opens in a browser through ACTION_VIEW rather than an in-app screen,
                // and the current screen stays open.
                Intent blogIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.workoutsite.example"));
                activity.startActivity(blogIntent);
                break;
            case 5://Feedback
                // On the Feedback screen itself, it is finished and started again, so only one
                // copy stays open.
                if (activity instanceof FeedbackActivity) {
                    activity.finish();
                }
                Intent intentFeedback = new Intent(activity, FeedbackActivity.class);
                activity.startActivity(intentFeedback);
                break;
            case 6://BrowseWebsite
                Intent browserIntentWebsite = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.workoutsite.example"));
                activity.startActivity(browserIntentWebsite);
                break;
            case 7: // More Apps
                // More Apps follows the usual rule, finishing the current screen unless it is
                // MainActivity.
                Intent moreAppsIntent = new Intent(activity, MoreAppsActivity.class);
                activity.startActivity(moreAppsIntent);
                if (!(activity instanceof MainActivity)) {
                    activity.finish();
                }
                break;
            case 8://Log Out
                logoutUser();
                break;

            default:
                break;
        }

    }

    /**
     * Function to logout user. Returns to the home screen and resets the
     * login data stored in the preferences
     */
    private void logoutUser() {
        Intent intent = new Intent(activity, HomeActivity.class);
        // CLEAR_TASK together with NEW_TASK empties the current task, so HomeActivity becomes its
        // only screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);


        // Log out from Facebook if the user logged in through it
        if (AppPreferences.readBooleanPreferences("IsFacebookLoggedIn", false)) {
            // Any exception from closing the session is ignored, so the preference reset below
            // still runs.
            try {
                Session.getActiveSession().closeAndClearTokenInformation();
            } catch (Exception ex) {

            }
        }
        // Resets the login flags, the stored profile images and the unit system to their
        // logged-out values.
        AppPreferences.saveBooleanToPreferences("IsFacebookLoggedIn", false);
        AppPreferences.savePreferences("facebookProfileImage", "");
        AppPreferences.saveBooleanToPreferences("IsLoggedIn", false);
        AppPreferences.savePreferences("profileImage", "");
        AppPreferences.savePreferences("unitSystem", "");
        // No logout broadcast is sent here; only the current screen is finished, after
        // HomeActivity has been started.
        activity.finish();
    }
}
