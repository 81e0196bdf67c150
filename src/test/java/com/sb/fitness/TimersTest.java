package com.sb.fitness;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.sb.fragments.AllWorkoutsFragmentTest;
import com.sb.fragments.WorkoutExerciseListParentFragment;
import com.sb.testing.AppTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import static com.sb.testing.AppTest.click;
import static com.sb.fragments.WorkoutExerciseListFragmentTest.menu;
import static com.sb.fragments.WorkoutExerciseListFragmentTest.openDay;
import static com.sb.fragments.WorkoutExerciseListFragmentTest.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class TimersTest {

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
		list.performItemClick(list.getChildAt(1), 1, 1);
		AppTest.idleFor(100);

		Intent timer = startTimer(a, parent, RestTimeActvity.class);
		assertEquals(45, timer.getIntExtra("selectedTime", 0));
		assertFalse(timer.getBooleanExtra("isLastSet", true));
		Activity rest = Robolectric.buildActivity(RestTimeActvity.class, timer).setup().get();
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
		list.performItemClick(list.getChildAt(0), 0, 0);
		AppTest.idleFor(100);
		click(page(parent).findViewById(R.id.btn_next));
		Intent timer = startTimer(a, parent, RestTimeActvity.class);
		assertEquals(0, timer.getIntExtra("selectedTime", -1));
		Activity rest = Robolectric.buildActivity(RestTimeActvity.class, timer).setup().get();
		AppTest.idleFor(89000);
		assertFalse(rest.isFinishing());
		click(rest.findViewById(R.id.next_button));
		assertTrue(rest.isFinishing());
		a.getSupportFragmentManager().popBackStackImmediate();

		// An active recovery day: its one set counts down its own seconds, with pause and skip.
		parent = openDay(a, days, "DAY 5 ");
		timer = startTimer(a, parent, CountDownTimerActivity.class);
		assertTrue(timer.getBooleanExtra("isLastSet", false));
		CountDownTimerActivity countdown = Robolectric.buildActivity(CountDownTimerActivity.class, timer).setup().get();
		assertEquals(View.VISIBLE, countdown.findViewById(R.id.skip_button_layout).getVisibility());
		assertEquals(View.VISIBLE, countdown.findViewById(R.id.active_recovery_background).getVisibility());
		CheckBox play = (CheckBox) countdown.findViewById(R.id.play_button);
		AppTest.idleFor(10000);
		play.setChecked(false);
		AppTest.idleFor(60000);
		assertFalse(countdown.isFinishing());
		play.setChecked(true);
		AppTest.idleFor(19000);
		assertFalse(countdown.isFinishing());
		AppTest.idleFor(1500);
		assertTrue(countdown.isFinishing());

		shadowOf(a).receiveResult(timer, Activity.RESULT_CANCELED, null);
		Activity done = AppTest.next(a, WorkoutCompleteActivity.class).get();
		assertEquals("Jog in Place", ((TextView) done.findViewById(R.id.set_name)).getText().toString());
		click(done.findViewById(R.id.play_button));
		assertTrue(done.isFinishing());
	}
}
