/*
 * Tests the workout day's exercise pager and holds helpers that the other tests reuse. openDay
 * taps a day's GO and confirms the dialog. opened waits until the day's parent fragment fills
 * rl_frag and its pager shows a page, page returns the shown page's view, and menu picks an item
 * of the detail bar's popup menu. The tests step through a three-set day, check that a body
 * circuit is one page listing every set, check that an expired token leaves the pager empty with a
 * toast, and check that leaving while the sets load passes quietly.
 */
package com.sb.fragments;

import android.content.Context;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.sb.fitness.R;
import com.sb.fitness.WorkoutsActivity;
import com.sb.testing.AppTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.sb.testing.AppTest.visibleTexts;
import static com.sb.testing.AppTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class WorkoutExerciseListFragmentTest {

	/** Taps GO on a day of a workout, confirms, and waits for the day's first page. */
	public static WorkoutExerciseListParentFragment openDay(WorkoutsActivity a, String workout, String day) {
		return openDay(a, AllWorkoutsFragmentTest.days(a, workout), day);
	}

	public static WorkoutExerciseListParentFragment openDay(WorkoutsActivity a, ExpandableListView days, String day) {
		click(AllWorkoutsFragmentTest.row(days, day).findViewById(R.id.go_button));
		DialogFragment dialog = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("StartWorkoutDialog");
		click(dialog.getView().findViewById(R.id.yes_button));
		return opened(a);
	}

	static WorkoutExerciseListParentFragment opened(final WorkoutsActivity a) {
		// Two waits are needed: first for the fragment transaction, then for the sets, which fill
		// the adapter and create the current page.
		AppTest.waitFor(() -> a.getSupportFragmentManager().findFragmentById(R.id.rl_frag) instanceof WorkoutExerciseListParentFragment);
		final WorkoutExerciseListParentFragment parent = (WorkoutExerciseListParentFragment) a.getSupportFragmentManager().findFragmentById(R.id.rl_frag);
		AppTest.waitFor(() -> parent.pager != null && parent.pager.getAdapter().getCount() > 0 && page(parent) != null);
		return parent;
	}

	/** The shown page's view. */
	public static View page(WorkoutExerciseListParentFragment parent) {
		WorkoutExerciseListFragment f = parent.getFragment(parent.pager.getCurrentItem());
		// Null while no fragment has been made for that position, which the wait in opened relies
		// on.
		return f == null ? null : f.getView();
	}

	/** Picks an item of the detail bar's menu. */
	public static void menu(WorkoutsActivity a, String title) {
		click(a.findViewById(R.id.timer_button));
		// The menu is a popup window, so its list is found by searching the latest popup's content
		// view.
		ListView items = find(shadowOf(a.getApplication()).getLatestPopupWindow().getContentView());
		for (int i = 0; i < items.getAdapter().getCount(); i++) {
			if (items.getAdapter().getItem(i).toString().equals(title)) {
				// performItemClick hands position i and id i to the list's item listener, with no
				// row view passed.
				items.performItemClick(null, i, i);
				shadowOf(Looper.getMainLooper()).idle();
				return;
			}
		}
		// A title that is not in the menu fails the test with that title as the message.
		throw new AssertionError(title);
	}

	/**
	 * A depth-first search that returns the first ListView it meets, or null if the tree has none.
	 */
	private static ListView find(View v) {
		if (v instanceof ListView) return (ListView) v;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			ListView l = find(((ViewGroup) v).getChildAt(i));
			if (l != null) return l;
		}
		return null;
	}

	static String text(View page, int id) {
		return ((TextView) page.findViewById(id)).getText().toString();
	}

	static List<String> rows(View page, int list) {
		return visibleTexts(page.findViewById(list));
	}

	@Test
	public void aDaysSetsShowOnePageEachWithPreviousAndNext() {
		WorkoutsActivity a = AllWorkoutsFragmentTest.workouts("female");
		WorkoutExerciseListParentFragment parent = openDay(a, "Toned Arms", "DAY 1 ");
		// Day 1 of Toned Arms has three sets, each on its own page.
		assertEquals(3, parent.pager.getAdapter().getCount());
		View p = page(parent);
		assertEquals("Set 1 of 3: Standard Exercise", text(p, R.id.txt_set_name));
		assertEquals(Arrays.asList("Push Up", "Exercise", "Details"), rows(p, R.id.exercise_list));
		assertEquals(Arrays.asList("Set 1", "Push Up\n12\n\n", "Set 2", "Push Up\n12\n\n", "Set 3", "Push Up\n12\n\n"),
				rows(p, R.id.set_description_list));
		assertEquals(View.INVISIBLE, p.findViewById(R.id.btn_previous).getVisibility());

		click(p.findViewById(R.id.btn_next));
		p = page(parent);
		assertEquals("Set 2 of 3: Super Set", text(p, R.id.txt_set_name));
		assertEquals(Arrays.asList("Bicep Curl", "Exercise", "Details", "Tricep Dips", "Exercise", "Details"), rows(p, R.id.exercise_list));
		click(p.findViewById(R.id.btn_next));
		p = page(parent);
		assertEquals("Set 3 of 3: Dropset", text(p, R.id.txt_set_name));
		assertEquals(View.INVISIBLE, p.findViewById(R.id.btn_next).getVisibility());
		assertTrue(rows(p, R.id.set_description_list).contains("Shoulder Press\n12, 10, 8, 6\n\n"));
		assertTrue(rows(p, R.id.set_description_list).contains("Set 4"));
		click(p.findViewById(R.id.btn_previous));
		// Previous from the last page returns to index 1, the Super Set page.
		assertEquals(1, parent.pager.getCurrentItem());

		// An exercise's details open over the day.
		click(((ViewGroup) page(parent).findViewById(R.id.exercise_list)).getChildAt(1).findViewById(R.id.details_btn));
		assertTrue(a.getSupportFragmentManager().findFragmentById(R.id.rl_frag) instanceof ExerciseDetailParentFragment);
	}

	@Test
	public void aBodyCircuitIsOnePageOfEverySetAndAFailedLoadSaysSo() {
		WorkoutsActivity a = AllWorkoutsFragmentTest.workouts("female");
		// Tapping a body circuit card goes straight to the day's list, with no day row or dialog.
		AllWorkoutsFragmentTest.tapCard(a, "Body Circuit");
		WorkoutExerciseListParentFragment parent = opened(a);
		assertEquals(1, parent.pager.getAdapter().getCount());
		View p = page(parent);
		assertEquals("All 2 sets of the day", text(p, R.id.txt_set_name));
		ViewGroup list = (ViewGroup) p.findViewById(R.id.exercise_list);
		List<String> names = new ArrayList<>();
		for (int i = 0; i < list.getChildCount(); i++) names.add(text(list.getChildAt(i), R.id.exercise_name));
		// Five names come from the two sets, the last an active recovery row.
		assertEquals(Arrays.asList("Push Up", "Squat", "Plank", "Crunch", "Active Recovery: Jog in Place"), names);
		assertEquals(View.INVISIBLE, p.findViewById(R.id.btn_previous).getVisibility());
		assertEquals(View.INVISIBLE, p.findViewById(R.id.btn_next).getVisibility());

		// The server refuses the list once the session has expired.
		a.getSupportFragmentManager().popBackStackImmediate();
		ExpandableListView days = AllWorkoutsFragmentTest.days(a, "Toned Arms");
		// Writes the token to the default preferences file by its name, and the stub server
		// refuses the value expired.
		a.getSharedPreferences(a.getPackageName() + "_preferences", Context.MODE_PRIVATE).edit().putString("AuthToken", "expired").commit();
		click(AllWorkoutsFragmentTest.row(days, "DAY 1 ").findViewById(R.id.go_button));
		click(((DialogFragment) a.getSupportFragmentManager().findFragmentByTag("StartWorkoutDialog")).getView().findViewById(R.id.yes_button));
		AppTest.waitFor(() -> "Could not load the exercises.".equals(ShadowToast.getTextOfLatestToast()));
		parent = (WorkoutExerciseListParentFragment) a.getSupportFragmentManager().findFragmentById(R.id.rl_frag);
		// A parent fragment still replaces the day list, but its pager stays empty.
		assertEquals(0, parent.pager.getAdapter().getCount());
	}

	@Test
	public void leavingBeforeTheSetsArriveIsQuiet() throws Exception {
		ActivityController<WorkoutsActivity> c = AllWorkoutsFragmentTest.screen("female");
		WorkoutsActivity a = c.get();
		click(AllWorkoutsFragmentTest.row(AllWorkoutsFragmentTest.days(a, "Toned Arms"), "DAY 1 ").findViewById(R.id.go_button));
		((DialogFragment) a.getSupportFragmentManager().findFragmentByTag("StartWorkoutDialog")).getView().findViewById(R.id.yes_button).performClick();
		// Runs the transaction at once so the day's fragment is attached before the activity is
		// torn down under it.
		a.getSupportFragmentManager().executePendingTransactions();
		c.pause().stop().destroy();
		// The test passes if settling the pending work throws nothing after the screen is gone.
		AllWorkoutsFragmentTest.settle();
	}
}
