/*
 * Handles taps on the free version's navigation drawer, turning the tapped row's position into a
 * screen change, so case numbers must match the drawer's item order. The drawer is closed first,
 * then most items start their activity and finish the current one unless it is MainActivity, which
 * keeps MainActivity as the base and stops screens from stacking. Two items stay on the current
 * screen: the purchase alert and the website, which opens in a browser. Logging out starts
 * HomeActivity as the root of a new task, clears the saved login data, and broadcasts a logout
 * action when it is started from a screen other than MainActivity.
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
import com.sb.common.utils.Utils;
import com.sb.fitness.BlogActivity;
import com.sb.fitness.ExerciseActivity;
import com.sb.fitness.FeedbackActivity;
import com.sb.fitness.HomeActivity;
import com.sb.fitness.MainActivity;
import com.sb.fitness.MealPlanSelectorActivity;
import com.sb.fitness.MoreAppsActivity;
import com.sb.fitness.UltraFitnessApplication;
import com.sb.fitness.WorkoutsActivity;

public class DrawerItemClickListenerFree implements AdapterView.OnItemClickListener {
    DrawerLayout mDrawerLayout;
    Activity activity;
    LinearLayout sliderMenuHome;
    UltraFitnessApplication app;

    public DrawerItemClickListenerFree(DrawerLayout mDrawerLayout, Activity activity, LinearLayout linear_slidermenu_home, UltraFitnessApplication app) {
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
            // On MainActivity nothing is left to do; elsewhere, finishing drops back to the
            // activity below in the task.
            case 0://Home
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
                Intent blogIntent = new Intent(activity, BlogActivity.class);
                activity.startActivity(blogIntent);
                if (!(activity instanceof MainActivity)) {
                    activity.finish();
                }
                break;
            case 5://UnlockAllWorkouts
                // Shows the purchase alert over the current screen without navigating.
                Utils.displayPurchaseAlert(activity);
                break;
            case 6://Feedback
                // On the Feedback screen itself, it is finished and started again, so only one
                // copy stays open.
                if (activity instanceof FeedbackActivity) {
                    activity.finish();
                }
                Intent intentFeedback = new Intent(activity, FeedbackActivity.class);
                activity.startActivity(intentFeedback);
                break;
            case 7://BrowseWebsite
                // Opens the website through ACTION_VIEW in whatever app handles it, leaving the
                // current screen open.
                Intent browserIntentWebsite = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.workoutsite.example/index.php/site/home"));
                activity.startActivity(browserIntentWebsite);
                break;
            case 8: //More Apps
                Intent moreAppsIntent = new Intent(activity, MoreAppsActivity.class);
                activity.startActivity(moreAppsIntent);
                if (!(activity instanceof MainActivity)) {
                    activity.finish();
                }
                break;
            case 9://Log Out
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
        AppPreferences.savePreferences("profileImage", "");
        AppPreferences.savePreferences("unitSystem", "");
        AppPreferences.saveBooleanToPreferences("IsLoggedIn", false);

        // Screens other than MainActivity broadcast the logout action so receivers registered for
        // it can react.
        if (!(activity instanceof MainActivity)) {
            Intent broadCastIntent = new Intent();
            broadCastIntent.setAction("com.package.ACTION_LOGOUT");
            activity.sendBroadcast(broadCastIntent);
        }
        activity.finish();
    }


}
