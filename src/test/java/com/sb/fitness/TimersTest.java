/*
 * Robolectric tests for the rest and countdown timers reached from a workout day's set page,
 * driven by virtual time through `AppTest.idleFor`. A rest time picked in the "Rest timer" dialog
 * travels as the "selectedTime" extra into `RestTimeActvity`, which finishes when its count runs
 * out. An active recovery day starts `CountDownTimerActivity` instead, whose play checkbox pauses
 * and resumes the count; a cancelled result from it leads to `WorkoutCompleteActivity`. Other
 * tests check that restarting a running timer leaves only one countdown, and that a
 * `FilledCircleView` built in code draws its count in white.
 */
package com.sb.fitness;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.sb.common.views.AnimationArcView;
import com.sb.common.views.FilledCircleView;
import com.sb.fragments.AllWorkoutsFragmentTest;
import com.sb.fragments.WorkoutExerciseListParentFragment;
import com.sb.testing.AppTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;

import static com.sb.testing.AppTest.click;
import static com.sb.fragments.WorkoutExerciseListFragmentTest.menu;
import static com.sb.fragments.WorkoutExerciseListFragmentTest.openDay;
import static com.sb.fragments.WorkoutExerciseListFragmentTest.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The tall screen qualifier keeps the lists tall enough that the rows these tests tap are laid out
 * as children.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class TimersTest {

	/**
	 * Taps the timer button on the parent's current page and checks which timer screen it started,
	 * returning that intent so its extras can be checked and the screen built from it.
	 */
	private static Intent startTimer(WorkoutsActivity a, WorkoutExerciseListParentFragment parent, Class<?> expected) {
		click(page(parent).findViewById(R.id.btn_timer));
		Intent timer = shadowOf(a).getNextStartedActivity();
		assertEquals(expected.getName(), timer.getComponent().getClassName());
		return timer;
	}

	@Test
	public void theChosenRestTimeCountsDownAfterASet() {
		WorkoutsActivity a = AllWorkoutsFragmentTest.workouts("female");
		WorkoutExerciseListParentFragment parent = openDay(a, "Toned Arms", "DAY 1 ");
		menu(a, "Rest timer");
		ListView list = (ListView) ((DialogFragment) a.getSupportFragmentManager().findFragmentByTag("SelectTimerDialog"))
				.getView().findViewById(R.id.timer_list);
		assertEquals(Arrays.asList("30 seconds", "45 seconds", "60 seconds", "90 seconds", "120 seconds"), AppTest.visibleTexts(list));
		// Row 1 is "45 seconds", checked next as the intent's selectedTime.
		list.performItemClick(list.getChildAt(1), 1, 1);
		AppTest.idleFor(100);

		Intent timer = startTimer(a, parent, RestTimeActvity.class);
		assertEquals(45, timer.getIntExtra("selectedTime", 0));
		assertFalse(timer.getBooleanExtra("isLastSet", true));
		Activity rest = Robolectric.buildActivity(RestTimeActvity.class, timer).setup().get();
		// 44 s in, the 45 s rest is still running; 1.5 s more passes its end, so the screen must
		// be finishing.
		AppTest.idleFor(44000);
		assertFalse(rest.isFinishing());
		AppTest.idleFor(1500);
		assertTrue(rest.isFinishing());
	}

	@Test
	public void eachSetHasItsOwnTimeAndTheLastEndsOnTheCompleteScreen() {
		WorkoutsActivity a = AllWorkoutsFragmentTest.workouts("female");
		ExpandableListView days = AllWorkoutsFragmentTest.days(a, "Toned Arms");
		WorkoutExerciseListParentFragment parent = openDay(a, days, "DAY 1 ");
		// A chosen time lasts only while its set is shown: the next set rests its own 90 s.
		menu(a, "Rest timer");
		ListView list = (ListView) ((DialogFragment) a.getSupportFragmentManager().findFragmentByTag("SelectTimerDialog"))
				.getView().findViewById(R.id.timer_list);
		// Row 0 picks 30 s, but it applies only to the first set; after moving on, the extra is 0
		// and the set's own 90 s is used.
		list.performItemClick(list.getChildAt(0), 0, 0);
		AppTest.idleFor(100);
		click(page(parent).findViewById(R.id.btn_next));
		Intent timer = startTimer(a, parent, RestTimeActvity.class);
		assertEquals(0, timer.getIntExtra("selectedTime", -1));
		Activity rest = Robolectric.buildActivity(RestTimeActvity.class, timer).setup().get();
		// At 89 s of 90 the rest is still counting; the next button ends it early.
		AppTest.idleFor(89000);
		assertFalse(rest.isFinishing());
		click(rest.findViewById(R.id.next_button));
		assertTrue(rest.isFinishing());
		// Returns from the day's sets to the day list so another day can be opened from the same
		// `days` view.
		a.getSupportFragmentManager().popBackStackImmediate();

		// An active recovery day: its one set counts down its own seconds, with pause and skip.
		parent = openDay(a, days, "DAY 5 ");
		timer = startTimer(a, parent, CountDownTimerActivity.class);
		assertTrue(timer.getBooleanExtra("isLastSet", false));
		CountDownTimerActivity countdown = Robolectric.buildActivity(CountDownTimerActivity.class, timer).setup().get();
		assertEquals(View.VISIBLE, countdown.findViewById(R.id.skip_button_layout).getVisibility());
		assertEquals(View.VISIBLE, countdown.findViewById(R.id.active_recovery_background).getVisibility());
		CheckBox play = (CheckBox) countdown.findViewById(R.id.play_button);
		// Runs 10 s, pauses for 60 s, then runs 19 s more: 29 s counted and not done; another 1.5
		// s ends it, so the set lasts about 30 s and paused time is not counted.
		AppTest.idleFor(10000);
		play.setChecked(false);
		AppTest.idleFor(60000);
		assertFalse(countdown.isFinishing());
		play.setChecked(true);
		AppTest.idleFor(19000);
		assertFalse(countdown.isFinishing());
		AppTest.idleFor(1500);
		assertTrue(countdown.isFinishing());

		// Hands the workouts screen a cancelled result for the timer, which it answers by opening
		// the complete screen for the finished set.
		shadowOf(a).receiveResult(timer, Activity.RESULT_CANCELED, null);
		Activity done = AppTest.next(a, WorkoutCompleteActivity.class).get();
		assertEquals("Jog in Place", ((TextView) done.findViewById(R.id.set_name)).getText().toString());
		click(done.findViewById(R.id.play_button));
		assertTrue(done.isFinishing());
	}

	/**
	 * Builds a timer screen directly with only a selectedTime extra, skipping the workout screens.
	 */
	private static <T extends Activity> T timer(Class<T> type, int seconds) {
		return Robolectric.buildActivity(type, new Intent(RuntimeEnvironment.getApplication(), type).putExtra("selectedTime", seconds)).setup().get();
	}

	@Test
	public void aTimerStartedOrResumedAgainCountsOnlyOnce() {
		// Started again while counting: only the new countdown ends the screen.
		Activity rest = timer(RestTimeActvity.class, 5);
		AppTest.idleFor(1000);
		((FilledCircleView) rest.findViewById(R.id.resttime_timer)).start(5);
		AppTest.idleFor(4500);
		assertFalse(rest.isFinishing());
		AppTest.idleFor(1000);
		assertTrue(rest.isFinishing());

		CountDownTimerActivity countdown = timer(CountDownTimerActivity.class, 5);
		AnimationArcView arc = (AnimationArcView) countdown.findViewById(R.id.countdown_timer);
		AppTest.idleFor(1000);
		assertFalse(arc.isPaused());
		// Started and resumed while counting, then paused: no countdown is left running.
		arc.start(5);
		arc.resume();
		AppTest.idleFor(1000);
		CheckBox play = (CheckBox) countdown.findViewById(R.id.play_button);
		play.setChecked(false);
		assertTrue(arc.isPaused());
		AppTest.idleFor(10000);
		assertFalse(countdown.isFinishing());
		play.setChecked(true);
		AppTest.idleFor(4500);
		assertTrue(countdown.isFinishing());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void aRestCircleMadeInCodeDrawsItsCountInWhite() {
		FilledCircleView circle = new FilledCircleView(RuntimeEnvironment.getApplication());
		circle.layout(0, 0, 300, 300);
		Bitmap bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
		circle.draw(new Canvas(bitmap));
		int[] pixels = new int[300 * 300];
		bitmap.getPixels(pixels, 0, 300, 0, 0, 300, 300);
		boolean white = false;
		// Passes if any of the 90000 pixels is exactly opaque white.
		for (int pixel : pixels) white |= pixel == Color.WHITE;
		assertTrue(white);
	}
}
