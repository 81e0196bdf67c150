/*
 * Drives the day rows of the Toned Arms workout through their two confirmation dialogs as a user
 * would. The tick button opens a mark-as-complete question whose yes flips the day's completed
 * flag and the tick image. The GO button opens a start question whose yes records a start on the
 * test server and then opens the day's exercise list. The helpers tap a button and find the dialog
 * by its tag, read the dialog's message, and tell which drawable the tick was built from.
 */
package com.sb.fragments.Dialogs;

import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.sb.fitness.R;
import com.sb.fitness.WorkoutsActivity;
import com.sb.fragments.WorkoutExerciseListParentFragment;
import com.sb.testing.AppTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Map;

import static com.sb.fragments.AllWorkoutsFragmentTest.day;
import static com.sb.fragments.AllWorkoutsFragmentTest.days;
import static com.sb.fragments.AllWorkoutsFragmentTest.row;
import static com.sb.fragments.AllWorkoutsFragmentTest.workouts;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class WorkoutDayDialogsTest {

	/**
	 * The click only posts the dialog's transaction, and idling the main looper runs it so
	 * findFragmentByTag can see the dialog. The result is null if no fragment has that tag.
	 */
	private static DialogFragment tap(WorkoutsActivity a, View button, String tag) {
		button.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return (DialogFragment) a.getSupportFragmentManager().findFragmentByTag(tag);
	}

	private static String message(DialogFragment d) {
		return ((TextView) d.getView().findViewById(R.id.alert_message)).getText().toString();
	}

	/**
	 * Returns the resource id the DAY 1 tick's background was inflated from, which tells checked
	 * from unchecked without comparing images.
	 */
	private static int tick(ExpandableListView list) {
		return shadowOf(row(list, "DAY 1 ").findViewById(R.id.complete_button).getBackground()).getCreatedFromResId();
	}

	@Test
	public void theTickFollowsMarkingADayAndGoStartsItOnTheServer() {
		WorkoutsActivity a = workouts("female");
		ExpandableListView list = days(a, "Toned Arms");
		assertEquals(R.drawable.checkunmrkd, tick(list));

		DialogFragment d = tap(a, row(list, "DAY 1 ").findViewById(R.id.complete_button), "MarkAsCompleteDialog");
		assertEquals("Mark this day as complete?", message(d));
		d.getView().findViewById(R.id.yes_button).performClick();
		// The change arrives later, so the test waits for the day's own model to read "true"
		// before it checks the image.
		AppTest.waitFor(() -> day(list, 1).getCompleted().equals("true"));
		assertEquals(R.drawable.checkmrkd, tick(list));

		// A second tap on a day that is now complete asks the opposite question.
		d = tap(a, row(list, "DAY 1 ").findViewById(R.id.complete_button), "MarkAsCompleteDialog");
		assertEquals("Mark this day as not complete?", message(d));
		d.getView().findViewById(R.id.cancel_button).performClick();
		// Cancel must change nothing, and the fixed idle gives any stray update time to show
		// before the tick is read again.
		AppTest.idleFor(500);
		assertEquals(R.drawable.checkmrkd, tick(list));
		tap(a, row(list, "DAY 1 ").findViewById(R.id.complete_button), "MarkAsCompleteDialog").getView().findViewById(R.id.yes_button).performClick();
		AppTest.waitFor(() -> day(list, 1).getCompleted().equals("false"));
		assertEquals(R.drawable.checkunmrkd, tick(list));

		d = tap(a, row(list, "DAY 2 ").findViewById(R.id.go_button), "StartWorkoutDialog");
		assertEquals("Start this workout?", message(d));
		// Counting the server's recorded starts first lets the test pick out the one this tap
		// adds, whatever earlier taps left there.
		int before = AppTest.server().started().size();
		d.getView().findViewById(R.id.yes_button).performClick();
		AppTest.waitFor(() -> AppTest.server().started().size() > before);
		Map<String, String> started = AppTest.server().started().get(before);
		// The start carries the category id the opened list is given below, day 2 for the DAY 2
		// row, and the signed-in user's id taken from the default preferences.
		assertEquals("1302", started.get("category_id"));
		assertEquals("2", started.get("day"));
		assertEquals(android.preference.PreferenceManager.getDefaultSharedPreferences(a).getString("userId", ""), started.get("user_id"));
		AppTest.waitFor(() -> a.getSupportFragmentManager().findFragmentById(R.id.rl_frag) instanceof WorkoutExerciseListParentFragment);
		assertEquals("1302", a.getSupportFragmentManager().findFragmentById(R.id.rl_frag).getArguments().getString("categoryId"));
	}
}
