/*
 * Checks the side drawer shared by the app's screens. It covers the signed-in user's name and
 * default picture, the rows listed for free and purchased users, where each row's tap leads, and
 * the fact that logging out clears the login and finishes the open screens. Each test signs a stub
 * user in, builds a real activity, and reads row targets through drawerRows, tap and where from
 * the SignedInUser static import. scrolledRowsKeepTheirOwnLook runs on a short screen so that row
 * views get reused.
 */
package com.sb.fragments;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.*;

import com.sb.common.model.NavDrawerItem;
import com.sb.fitness.*;
import com.sb.testing.AppTest;
import com.sb.ultrafitnessnew.FreeSplashActvity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.*;

import static com.sb.fitness.SignedInUser.*;
import static com.sb.testing.AppTest.click;
import static com.sb.testing.AppTest.prefs;
import static com.sb.testing.AppTest.signIn;
import static org.junit.Assert.*;
import static org.robolectric.Robolectric.buildActivity;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NavigationDrawerFragmentTest {

	/**
	 * Reads the titles from the adapter's items, not the views, so rows scrolled off screen are
	 * included.
	 */
	private static List<String> titles(ListView rows) {
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < rows.getCount(); i++) titles.add(((NavDrawerItem) rows.getItemAtPosition(i)).getTitle());
		return titles;
	}

	@Test
	public void drawerShowsTheUserAndSendsEveryFreeRowWhereItsListenerSays() {
		signIn("Male");
		MainActivity main = buildActivity(MainActivity.class).setup().get();
		// Waits until startup has stored the purchased key before the drawer is read.
		AppTest.waitFor(() -> prefs().contains("purchased"));
		View drawer = main.findViewById(R.id.side_menu);
		assertEquals("JO", ((TextView) drawer.findViewById(R.id.username)).getText().toString());
		ImageView picture = (ImageView) drawer.findViewById(R.id.img_profile_menu);
		// A male user with no picture gets the male default image, matched by the resource it was
		// built from.
		assertEquals(R.drawable.profile_image_default_m, shadowOf(picture.getDrawable()).getCreatedFromResId());
		click(drawer.findViewById(R.id.button_view_profile));
		assertEquals("ProfileActivity", where(shadowOf(main).getNextStartedActivity()));

		ListView rows = drawerRows(main);
		assertEquals(Arrays.asList("Home", "Workouts", "Exercises", "Meal plan", "Blog", "Unlock all content",
				"Feedback", "Browse website", "More apps", "Log out"), titles(rows));
		// Home on the home screen starts nothing.
		assertNull(tap(main, rows, 0));
		Intent workouts = tap(main, rows, 1);
		assertEquals("WorkoutsActivity", where(workouts));
		assertEquals("FROM_SIDE_BAR", workouts.getStringExtra("FROM_SIDE_BAR"));
		assertEquals("ExerciseActivity", where(tap(main, rows, 2)));
		Intent meals = tap(main, rows, 3);
		assertEquals("MealPlanSelectorActivity", where(meals));
		assertTrue(meals.getBooleanExtra("FROM_SIDE_BAR", false));
		assertEquals("BlogActivity", where(tap(main, rows, 4)));
		// Unlock all content starts nothing by itself. Instead it opens an alert whose positive
		// button starts the trial screen.
		assertNull(tap(main, rows, 5));
		click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
		assertEquals("TrialActivity", where(shadowOf(main).getNextStartedActivity()));
		assertEquals("FeedbackActivity", where(tap(main, rows, 6)));
		// Browse website leads to the site's home page as a URL, not to an activity.
		assertEquals("http://www.workoutsite.example/index.php/site/home", where(tap(main, rows, 7)));
		assertEquals("MoreAppsActivity", where(tap(main, rows, 8)));
		// Tapping rows 0 to 8 leaves the main screen running.
		assertFalse(main.isFinishing());
	}

	@Test
	@Config(qualifiers = "h250dp")
	public void scrolledRowsKeepTheirOwnLook() {
		signIn("Male");
		MainActivity main = buildActivity(MainActivity.class).setup().get();
		ListView rows = drawerRows(main);
		// On a short screen the upgrade row scrolls out, and its view may come back as an ordinary row.
		for (int row : new int[] {5, 9, 0}) {
			rows.setSelection(row);
			AppTest.idleFor(100);
		}
		for (int i = 0; i < rows.getChildCount(); i++) {
			assertEquals(View.VISIBLE, rows.getChildAt(i).findViewById(R.id.image_container).getVisibility());
		}
	}

	@Test
	public void purchasedUserGetsTheProRows() {
		signIn("Male");
		prefs().edit().putBoolean("purchased", true).commit();
		BlogActivity blog = buildActivity(BlogActivity.class).setup().get();
		ListView rows = drawerRows(blog);
		assertEquals(Arrays.asList("Home", "Workouts", "Exercises", "Meal plan", "Blog",
				"Feedback", "Browse website", "More apps", "Log out"), titles(rows));
		// Without the upgrade row each later row moves up one, so Feedback is at 5 and Log out at
		// 8.
		assertEquals("http://www.workoutsite.example", where(tap(blog, rows, 4)));
		assertEquals("FeedbackActivity", where(tap(blog, rows, 5)));
		assertEquals("HomeActivity", where(tap(blog, rows, 8)));
		assertFalse(prefs().getBoolean("IsLoggedIn", true));
	}

	@Test
	public void logOutClearsTheLoginClosesTheScreensAndShowsHome() {
		signIn("Male");
		prefs().edit().putString("unitSystem", "metric").commit();
		MainActivity main = buildActivity(MainActivity.class).setup().get();
		// The blog screen is built from the intent the main drawer's Blog row sends, so both
		// screens are open when logging out from the second.
		BlogActivity blog = buildActivity(BlogActivity.class, tap(main, drawerRows(main), 4)).setup().get();
		Intent home = tap(blog, drawerRows(blog), 9);
		assertEquals("HomeActivity", where(home));
		int flags = Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK;
		// Masking with both flags checks that both are set while ignoring any others.
		assertEquals(flags, home.getFlags() & flags);
		assertFalse(prefs().getBoolean("IsLoggedIn", true));
		// Logging out stores an empty unit system rather than removing it, so the null default is
		// not returned.
		assertEquals("", prefs().getString("unitSystem", null));
		assertTrue(blog.isFinishing());
		assertTrue(main.isFinishing());

		FreeSplashActvity splash = buildActivity(FreeSplashActvity.class).setup().get();
		// 1600 ms is long enough for the splash to start its next screen, and with no login that
		// screen is Home.
		AppTest.idleFor(1600);
		assertEquals("HomeActivity", where(shadowOf(splash).getNextStartedActivity()));
	}
}
