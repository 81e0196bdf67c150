/*
 * Robolectric tests and shared helpers for the workouts screen's day list, used by other test
 * classes too. `screen` signs in, builds the workouts screen and waits for its cards; `days` taps
 * a card and waits for the first page of days; `row` and `day` read a day by shown text or by
 * number. The tests check that days load ten to a page as the list is scrolled to its end, that a
 * circuit card opens its sets directly, that marking day 10 or 20 reloads its own page, and that
 * leaving mid-load or reloading an unshown day changes nothing.
 */
package com.sb.fragments;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.sb.common.model.webservice.response.Category;
import com.sb.fitness.R;
import com.sb.fitness.UltraFitnessApplication;
import com.sb.fitness.WorkoutsActivity;
import com.sb.testing.AppTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class AllWorkoutsFragmentTest {

	/** A signed-in user's workouts screen, opened as the main screen's tile opens it. */
	public static WorkoutsActivity workouts(String gender) {
		return screen(gender).get();
	}

	public static ActivityController<WorkoutsActivity> screen(String gender) {
		// Starts the local server before the sign-in the screen depends on.
		AppTest.server();
		AppTest.signIn(gender);
		ActivityController<WorkoutsActivity> c = Robolectric.buildActivity(WorkoutsActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), WorkoutsActivity.class)).setup();
		AppTest.waitFor(() -> ((android.view.ViewGroup) c.get().findViewById(R.id.workout_main_list)).getChildCount() > 0);
		return c;
	}

	/** Lets answers still on their way arrive, where the screen shows nothing to wait for. */
	public static void settle() throws InterruptedException {
		// 100 rounds of running the main looper with a 20 ms sleep give background answers about
		// two seconds to arrive and be handled.
		for (int i = 0; i < 100; i++) {
			shadowOf(android.os.Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}

	/** Taps the workout's card and waits for its first page of days. */
	public static ExpandableListView days(WorkoutsActivity a, String title) {
		tapCard(a, title);
		ExpandableListView list = (ExpandableListView) a.findViewById(R.id.expandableListView);
		AppTest.waitFor(() -> list.getExpandableListAdapter() != null && list.getChildCount() > 0);
		return list;
	}

	static void tapCard(WorkoutsActivity a, String title) {
		android.view.ViewGroup list = (android.view.ViewGroup) a.findViewById(R.id.workout_main_list);
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			if (((TextView) row.findViewById(R.id.workout_title)).getText().toString().startsWith(title)) {
				row.findViewById(R.id.rl_main).performClick();
				return;
			}
		}
		throw new AssertionError(title);
	}

	/** The shown row of a day, e.g. "DAY 10 ". */
	public static View row(ExpandableListView list, String day) {
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView text = (TextView) list.getChildAt(i).findViewById(R.id.dayText);
			if (text != null && text.getText().toString().startsWith(day)) return list.getChildAt(i);
		}
		throw new AssertionError(day);
	}

	public static Category day(ExpandableListView list, int day) {
		// Days are numbered from 1, so day n is group n - 1.
		return (Category) list.getExpandableListAdapter().getGroup(day - 1);
	}

	static void scrollToEnd(ExpandableListView list, int groupsAfter) {
		// A fast fling reaches the end, which loads the next page; the wait ends when the group
		// count equals the expected total.
		list.fling(20000);
		AppTest.waitFor(() -> list.getExpandableListAdapter().getGroupCount() == groupsAfter);
	}

	@Test
	public void aWorkoutsDaysComeTenAPageWithTheNextOnScrollingToTheEnd() {
		WorkoutsActivity a = workouts("female");
		ExpandableListView list = days(a, "Core Blast");
		assertTrue(a.getSupportFragmentManager().findFragmentById(R.id.rl_frag) instanceof AllWorkoutsFragment);
		assertEquals("Core Blast (Level 1)", ((TextView) a.findViewById(R.id.txt_workout_name)).getText().toString());
		// Only the first page of ten days is loaded at first.
		assertEquals(10, list.getExpandableListAdapter().getGroupCount());
		assertEquals("DAY 1 UPPER BODY", ((TextView) row(list, "DAY 1 ").findViewById(R.id.dayText)).getText().toString());
		assertEquals(View.VISIBLE, row(list, "DAY 1 ").findViewById(R.id.go_button).getVisibility());
		// Rest days hide both the go and complete buttons but keep their space.
		assertEquals(View.INVISIBLE, row(list, "DAY 4 REST").findViewById(R.id.go_button).getVisibility());
		assertEquals(View.INVISIBLE, row(list, "DAY 4 REST").findViewById(R.id.complete_button).getVisibility());

		// A day opens to its sets.
		list.performItemClick(row(list, "DAY 1 "), 0, 0);
		AppTest.waitFor(() -> list.isGroupExpanded(0));
		assertEquals(3, list.getExpandableListAdapter().getChildrenCount(0));

		// The second page makes 20 days; the third holds only 3, and a further fling leaves 23, so
		// no empty page is added.
		scrollToEnd(list, 20);
		assertEquals("DAY 11 REST", ((TextView) row(list, "DAY 11 ").findViewById(R.id.dayText)).getText().toString());
		scrollToEnd(list, 23);
		scrollToEnd(list, 23);
		assertEquals("23", day(list, 23).getDay());
	}

	@Test
	public void aBodyCircuitWorkoutOpensItsSetsDirectly() {
		WorkoutsActivity a = workouts("male");
		tapCard(a, "Body Circuit");
		AppTest.waitFor(() -> a.getSupportFragmentManager().findFragmentById(R.id.rl_frag) instanceof WorkoutExerciseListParentFragment);
		Fragment sets = a.getSupportFragmentManager().findFragmentById(R.id.rl_frag);
		// The circuit card passes its category and the daily-exercise flag to the sets fragment,
		// skipping the day list.
		assertEquals("2201", sets.getArguments().getString("categoryId"));
		assertTrue(sets.getArguments().getBoolean("categoryDailyExerciseType"));
	}

	@Test
	public void markingDayTenOrTwentyRefetchesTheirOwnPage() {
		WorkoutsActivity a = workouts("female");
		ExpandableListView list = days(a, "Core Blast");
		for (int day : new int[]{10, 20}) {
			// Day 20 is on the second page, so that page is loaded first.
			if (day == 20) scrollToEnd(list, 20);
			row(list, "DAY " + day + " ").findViewById(R.id.complete_button).performClick();
			shadowOf(android.os.Looper.getMainLooper()).idle();
			android.support.v4.app.DialogFragment dialog = (android.support.v4.app.DialogFragment)
					a.getSupportFragmentManager().findFragmentByTag("MarkAsCompleteDialog");
			dialog.getView().findViewById(R.id.yes_button).performClick();
			// After marking, the list is reloaded up to the marked day's page: 10 groups for day
			// 10 and 20 for day 20, with the day before still not completed.
			AppTest.waitFor(() -> day(list, day).getCompleted().equals("true"));
			assertEquals(day, list.getExpandableListAdapter().getGroupCount());
			assertEquals(String.valueOf(day - 1), day(list, day - 1).getDay());
			assertEquals("false", day(list, day - 1).getCompleted());
		}
	}

	@Test
	public void leavingBeforeTheDaysArriveAndAReloadForADayNotYetShownChangeNothing() throws Exception {
		ActivityController<WorkoutsActivity> c = screen("female");
		ExpandableListView list = days(c.get(), "Core Blast");
		// Day 15 is marked while its page has not been scrolled to.
		UltraFitnessApplication.getEventBus().post(15);
		AppTest.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals(10, list.getExpandableListAdapter().getGroupCount());

		// The user leaves while the days are loading.
		c.get().getSupportFragmentManager().popBackStackImmediate();
		tapCard(c.get(), "Toned Arms");
		c.pause().stop().destroy();
		settle();
	}
}
