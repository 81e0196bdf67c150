/*
 * Runs the note screens opened from the workout day's menu. Record a note saves a note with
 * weight, reps and sets for an exercise of the current set, and Note history lists the saved notes
 * for a picked exercise. screen picks a menu item and returns the view of the fragment then in
 * rl_frag, pick changes the exercise spinner, and back pops that fragment to return to the day.
 * The tests check the form's validation, how empty and singular values read in the history, and
 * that a set with one exercise needs no choice.
 */
package com.sb.fragments;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.sb.fitness.R;
import com.sb.fitness.WorkoutsActivity;
import com.sb.testing.AppTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import static com.sb.testing.AppTest.click;
import static com.sb.fragments.WorkoutExerciseListFragmentTest.menu;
import static com.sb.fragments.WorkoutExerciseListFragmentTest.openDay;
import static com.sb.fragments.WorkoutExerciseListFragmentTest.page;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class NotesTest {

	private static View screen(WorkoutsActivity a, String item) {
		// menu idles the looper after its tap, so the new fragment is already in rl_frag when it
		// is read.
		menu(a, item);
		Fragment f = a.getSupportFragmentManager().findFragmentById(R.id.rl_frag);
		return f.getView();
	}

	private static void pick(View screen, int position) {
		((Spinner) screen.findViewById(R.id.spinner)).setSelection(position);
		// The spinner reports its selection through the looper, so the idle lets the screen react
		// before it is read.
		AppTest.idleFor(100);
	}

	private static void type(View screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	private static void back(WorkoutsActivity a) {
		a.getSupportFragmentManager().popBackStackImmediate();
		AppTest.idleFor(100);
	}

	private static List<String> history(View screen) {
		ListView list = (ListView) screen.findViewById(R.id.list_history);
		// The list fills after the server answers, and only its first row is read.
		AppTest.waitFor(() -> list.getVisibility() == View.VISIBLE && list.getChildCount() > 0);
		return AppTest.visibleTexts(list.getChildAt(0));
	}

	private static String today(View screen) {
		return ((TextView) screen.findViewById(R.id.dateTV)).getText().toString();
	}

	@Test
	public void aNoteRecordedForAnExerciseOfTheSetShowsInItsHistory() {
		WorkoutsActivity a = AllWorkoutsFragmentTest.workouts("female");
		WorkoutExerciseListParentFragment parent = openDay(a, "Toned Arms", "DAY 1 ");
		// Next moves to the Super Set page, so the note screens offer its two exercises.
		click(page(parent).findViewById(R.id.btn_next));

		View notes = screen(a, "Record a note");
		assertEquals(View.INVISIBLE, notes.findViewById(R.id.card_view_note_container).getVisibility());
		// Position 2 is Tricep Dips and 1 is Bicep Curl, as the history checks below show. The
		// form stays hidden until one is chosen.
		pick(notes, 2);
		assertEquals(View.VISIBLE, notes.findViewById(R.id.card_view_note_container).getVisibility());
		// Saving with an empty note puts an error on the field instead of saving.
		click(notes.findViewById(R.id.saveNoteBtn));
		assertEquals("Please enter note.", ((EditText) notes.findViewById(R.id.noteET)).getError().toString());
		type(notes, R.id.noteET, "Felt strong");
		type(notes, R.id.weightEditText, "50");
		type(notes, R.id.repsEditText, "10");
		type(notes, R.id.setsEditText, "2");
		// The date is read from the form so the history's first line can be compared without
		// computing today here.
		String date = today(notes);
		click(notes.findViewById(R.id.saveNoteBtn));
		AppTest.waitFor(() -> "Note saved".equals(ShadowToast.getTextOfLatestToast()));
		back(a);

		AppTest.waitFor(() -> page(parent) != null);
		View history = screen(a, "Note history");
		pick(history, 2);
		assertEquals(Arrays.asList(date, "2 sets", "10 reps", "50 kgs", "Felt strong"), history(history));
		assertEquals("Tricep Dips", ((TextView) history.findViewById(R.id.txt_exercise_name)).getText().toString());
		// Bicep Curl has no notes, so a toast says so and the list is hidden.
		pick(history, 1);
		AppTest.waitFor(() -> "There are no notes for this exercise".equals(ShadowToast.getTextOfLatestToast()));
		// The answers for the two exercises may arrive in either order.
		AppTest.waitFor(() -> history.findViewById(R.id.list_history).getVisibility() == View.GONE);
	}

	@Test
	public void aSingleExerciseNeedsNoChoiceAndEmptyFieldsShowAsNone() {
		WorkoutsActivity a = AllWorkoutsFragmentTest.workouts("female");
		openDay(a, "Toned Arms", "DAY 1 ");
		View history = screen(a, "Note history");
		// Push Up is the only exercise on Day 1, so the history opens on it with no selection
		// card.
		AppTest.waitFor(() -> "There are no notes for this exercise".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.GONE, history.findViewById(R.id.list_history).getVisibility());
		assertEquals(View.GONE, history.findViewById(R.id.card_view_exercise_selection).getVisibility());
		back(a);

		// Clearing the recorded toasts means the wait below is met only by this save's toast.
		ShadowToast.reset();
		View notes = screen(a, "Record a note");
		assertEquals("Push Up", ((TextView) notes.findViewById(R.id.exerciseName)).getText().toString());
		assertEquals(View.VISIBLE, notes.findViewById(R.id.card_view_note_container).getVisibility());
		assertEquals(View.GONE, notes.findViewById(R.id.ll_exercise_selection).getVisibility());
		type(notes, R.id.noteET, "Easy");
		type(notes, R.id.repsEditText, "1");
		String date = today(notes);
		click(notes.findViewById(R.id.saveNoteBtn));
		AppTest.waitFor(() -> "Note saved".equals(ShadowToast.getTextOfLatestToast()));
		back(a);

		history = screen(a, "Note history");
		// Empty sets and weight read as No sets and No weight, and a count of 1 stays singular, as
		// in 1 rep.
		assertEquals(Arrays.asList(date, "No sets", "1 rep", "No weight", "Easy"), history(history));
		assertEquals(View.VISIBLE, history.findViewById(R.id.card_view_exercise_name).getVisibility());
	}
}
