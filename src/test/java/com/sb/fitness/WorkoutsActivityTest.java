/*
 * Robolectric tests for the workouts screen against the local server. `open` builds the screen
 * from a given intent and waits for the first cards, and `texts` and `card` read and find those
 * cards by their shown text. The tests cover the female program list and its locked paid card, a
 * purchased trainee switching to the other gender with the choice remembered, and the one ad
 * banner shown until purchase.
 */
package com.sb.fitness;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.sb.testing.AppTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class WorkoutsActivityTest {

	/**
	 * The visible texts of the female list in screen order: each group heading followed by its
	 * cards' title and length.
	 */
	static final String[] FEMALE = {"Advanced", "Lean Legs Advanced", "2 Weeks", "Beginner", "Core Blast \n(Level 1)", "4 Weeks",
			"Toned Arms", "3 Weeks", "Circuit", "Body Circuit", "20 Minutes"};

	/** The workouts screen as the main screen's tile opens it. */
	static ActivityController<WorkoutsActivity> openFromTile() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Lets the main screen settle before its tile is tapped.
		AppTest.idleFor(100);
		main.findViewById(R.id.workouts_item_image).performClick();
		return open(shadowOf(main).getNextStartedActivity());
	}

	static ActivityController<WorkoutsActivity> open(Intent intent) {
		// Fails at once if the intent does not target the workouts screen.
		assertEquals(WorkoutsActivity.class.getName(), intent.getComponent().getClassName());
		ActivityController<WorkoutsActivity> c = Robolectric.buildActivity(WorkoutsActivity.class, intent).setup();
		final RecyclerView list = (RecyclerView) c.get().findViewById(R.id.workout_main_list);
		AppTest.waitFor(() -> list.getChildCount() > 0);
		return c;
	}

	static String[] texts(WorkoutsActivity a) {
		return AppTest.visibleTexts(a.findViewById(R.id.workout_main_list)).toArray(new String[0]);
	}

	/** The card of the workout whose title starts so. */
	static View card(WorkoutsActivity a, String title) {
		ViewGroup list = (ViewGroup) a.findViewById(R.id.workout_main_list);
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			if (((TextView) row.findViewById(R.id.workout_title)).getText().toString().startsWith(title)) return row;
		}
		throw new AssertionError(title);
	}

	@Test
	public void tileShowsTheStoredGendersProgramsGroupedAndSortedAndAPaidOneLocked() {
		// Starts the local server before signing in.
		AppTest.server();
		AppTest.signIn("female");
		WorkoutsActivity a = openFromTile().get();

		assertEquals(Arrays.asList(FEMALE), Arrays.asList(texts(a)));
		assertEquals(View.GONE, a.findViewById(R.id.gender_switch_container).getVisibility());
		assertEquals(View.VISIBLE, card(a, "Lean Legs").findViewById(R.id.lock_image).getVisibility());
		assertEquals(View.GONE, card(a, "Toned Arms").findViewById(R.id.lock_image).getVisibility());

		card(a, "Lean Legs").findViewById(R.id.rl_main).performClick();
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(alert.isShowing());
		assertEquals(a.getString(R.string.remove_ads_message), shadowOf(alert).getMessage().toString());
		// A locked card shows the remove-ads dialog and pushes no fragment.
		assertEquals(0, a.getSupportFragmentManager().getBackStackEntryCount());
	}

	@Test
	public void purchasedTraineeSwitchesToTheOtherGendersShorterList() {
		AppTest.server();
		SharedPreferences prefs = AppTest.signIn("female");
		// Purchased unlocks the paid card; the trainee flag is what shows the gender switch.
		prefs.edit().putBoolean("purchased", true).putString("trainee", "true").commit();
		Intent fromDrawer = new Intent(RuntimeEnvironment.getApplication(), WorkoutsActivity.class).putExtra("FROM_SIDE_BAR", "FROM_SIDE_BAR");
		WorkoutsActivity a = open(fromDrawer).get();
		TextView genderSwitch = (TextView) a.findViewById(R.id.gender_switch);
		assertEquals("Female", genderSwitch.getText().toString());
		assertEquals(View.GONE, card(a, "Lean Legs").findViewById(R.id.lock_image).getVisibility());

		genderSwitch.performClick();
		// Waits for the second text to become a male title, since the new list loads
		// asynchronously.
		AppTest.waitFor(() -> texts(a)[1].startsWith("Shred"));
		assertEquals(Arrays.asList("Advanced", "Shred Advanced", "2 Weeks", "Beginner", "Power Build \n(Level 1)", "4 Weeks",
				"Circuit", "Body Circuit", "20 Minutes"), Arrays.asList(texts(a)));
		assertEquals("Male", genderSwitch.getText().toString());

		// The choice is kept for the next visit.
		WorkoutsActivity again = open(fromDrawer).get();
		assertEquals("Male", ((TextView) again.findViewById(R.id.gender_switch)).getText().toString());
		assertEquals("Shred Advanced", texts(again)[1]);

		// With no gender saved the switch is blank and the list is the male one.
		prefs.edit().remove("gender").remove("workoutSelectedGender").commit();
		WorkoutsActivity none = open(fromDrawer).get();
		assertEquals("", ((TextView) none.findViewById(R.id.gender_switch)).getText().toString());
		assertEquals("Shred Advanced", texts(none)[1]);
	}

	@Test
	public void freeUnpurchasedAppShowsOneBannerUntilPurchased() {
		AppTest.server();
		SharedPreferences prefs = AppTest.signIn("male");
		ActivityController<WorkoutsActivity> c = open(new Intent(RuntimeEnvironment.getApplication(), WorkoutsActivity.class));
		ViewGroup ads = (ViewGroup) c.get().findViewById(R.id.linear_admob_workouts);
		assertEquals(View.VISIBLE, ads.getVisibility());
		assertEquals(1, ads.getChildCount());
		// A positive height shows the banner was laid out, not merely added.
		assertTrue(ads.getChildAt(0) instanceof AdView && ads.getChildAt(0).getHeight() > 0);

		// A pause and resume must not add a second banner.
		c.pause().resume();
		assertEquals(1, ads.getChildCount());

		prefs.edit().putBoolean("purchased", true).commit();
		// The purchase flag is read again on resume, hiding the whole banner area.
		c.pause().resume();
		assertEquals(View.GONE, ads.getVisibility());
	}
}
