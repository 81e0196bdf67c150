/*
 * Exercises the exercise browser under Robolectric. The screen lists body parts loaded from the
 * test server. A tapped part pushes a fragment with its exercises onto the back stack, and the
 * header button either pops that fragment or opens the drawer. The helpers open, tap and titles
 * are public and static, so other test classes can call them. Before any test touches rows, it
 * waits on AppTest until asynchronous loading has filled an adapter. Every test signs in first,
 * and the test that points serverUrl at a dead port restores it in a finally block.
 */
package com.sb.fitness;

import android.content.Intent;
import android.os.Parcel;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sb.common.adapters.ExerciseListArrayAdapter;
import com.sb.common.model.webservice.response.BodyPart;
import com.sb.common.model.webservice.response.ExerciseData;
import com.sb.common.utils.Utility;
import com.sb.testing.AppTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.sb.testing.AppTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ExerciseActivityTest {

	/** The screen as the drawer's Exercises row starts it, with its body parts loaded. */
	public static ExerciseActivity open() {
		// The intent names the activity explicitly, as the drawer row's does; setup carries the
		// screen through create, start and resume.
		ExerciseActivity a = Robolectric.buildActivity(ExerciseActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), ExerciseActivity.class)).setup().get();
		final ListView list = (ListView) a.findViewById(R.id.list_exercise_excercise);
		// Body parts arrive asynchronously, so the screen is returned only once the list has an
		// adapter; before that getAdapter is null.
		AppTest.waitFor(() -> list.getAdapter() != null);
		return a;
	}

	/** Taps the row with this title in the list on screen, or its View button. */
	public static void tap(ListView list, String title, boolean button) {
		// Walks the adapter rather than the laid-out children, so a row is found even when it is
		// off screen; each row view is built fresh with getView.
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			Object item = adapter.getItem(i);
			// Any item that is not a BodyPart is cast to ExerciseData, so the same helper serves
			// the body-part list and an exercise list.
			String t = item instanceof BodyPart ? ((BodyPart) item).getTitle() : ((ExerciseData) item).getTitle();
			if (t.equals(title)) {
				// The freshly inflated row stands in for the clicked view; performItemClick is
				// given the position as both position and id.
				android.view.View row = adapter.getView(i, null, list);
				if (button) row.findViewById(R.id.details_btn).performClick();
				else list.performItemClick(row, i, i);
				// Gives the fragment transaction, or whatever the click started, 100 ms of idle
				// time before the caller checks.
				AppTest.idleFor(100);
				return;
			}
		}
		// A title that matches no row fails the test, so a misspelt or missing row cannot pass
		// silently.
		throw new AssertionError("no row " + title);
	}

	/**
	 * Reads each row's title view, falling back to the exercise row's name view when the row has
	 * no title view. This lets it read both the body-part list and an exercise list.
	 */
	public static List<String> titles(ListView list) {
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			android.view.View row = list.getAdapter().getView(i, null, list);
			TextView t = (TextView) row.findViewById(R.id.title);
			titles.add((t != null ? t : (TextView) row.findViewById(R.id.exerciseRowItemName)).getText().toString());
		}
		return titles;
	}

	@Test
	public void bodyPartsAreListedSortedWithImagesAndTheHeaderGoesBackOrOpensTheDrawer() {
		signIn("Female");
		ExerciseActivity a = open();
		ListView list = (ListView) a.findViewById(R.id.list_exercise_excercise);
		// The body parts must come out in alphabetical order.
		assertEquals(Arrays.asList("Arms", "Back", "Cardio", "Chest", "Core", "Legs"), titles(list));
		assertEquals("Exercises", ((TextView) a.findViewById(R.id.nav_title)).getText().toString());
		final ImageView image = (ImageView) list.getAdapter().getView(0, null, list).findViewById(R.id.list_image);
		// The tag carries the image's address as soon as the row is built, while the drawable only
		// appears after the asynchronous load that the next line waits for.
		assertTrue(((String) image.getTag()).endsWith("/files/orange.png"));
		AppTest.waitFor(() -> image.getDrawable() != null);

		// A body part opens its exercises; the header button then goes back to the body parts.
		tap(list, "Arms", false);
		// A tapped body part adds exactly one back-stack entry, and the header button pops it back
		// to zero without opening the drawer.
		assertEquals(1, a.getSupportFragmentManager().getBackStackEntryCount());
		a.findViewById(R.id.linear_back).performClick();
		AppTest.idleFor(100);
		assertEquals(0, a.getSupportFragmentManager().getBackStackEntryCount());
		DrawerLayout drawer = (DrawerLayout) a.findViewById(R.id.drawer_layout_exercise);
		assertFalse(drawer.isDrawerOpen(a.findViewById(R.id.side_menu)));

		// On the body parts the button opens the drawer, whose Exercises row starts the screen anew.
		a.findViewById(R.id.linear_back).performClick();
		// Robolectric draws no frames, so the drawer's slide is stepped here.
		for (int k = 0; k < 40 && !drawer.isDrawerOpen(a.findViewById(R.id.side_menu)); k++) {
			// At most 40 steps of 50 ms, two seconds of idle time in all, before the assertion
			// below decides.
			AppTest.idleFor(50);
			// computeScroll advances the drawer's slide by one step, which a drawn frame would
			// otherwise do.
			drawer.computeScroll();
		}
		assertTrue(drawer.isDrawerOpen(a.findViewById(R.id.side_menu)));
		ListView menu = (ListView) a.findViewById(R.id.list_slidermenu);
		// Position 2 of the slider menu is the Exercises row; performItemClick needs no row view
		// here.
		menu.performItemClick(null, 2, 2);
		assertEquals(ExerciseActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		// The old screen finishes, so the restarted one replaces it rather than stacking on it.
		assertTrue(a.isFinishing());
	}

	@Test
	public void aBodyPartShowsItsExercisesSortedWithTheUsersPictures() {
		signIn("Female");
		ExerciseActivity a = open();
		// Here the row's View button, not the row itself, opens the exercises.
		tap((ListView) a.findViewById(R.id.list_exercise_excercise), "Arms", true);
		final ListView list = (ListView) a.findViewById(R.id.exercise_subcat_list);
		AppTest.waitFor(() -> list.getAdapter().getCount() > 0);
		assertEquals(Arrays.asList("Bicep Curl", "Shoulder Press", "Tricep Dips"), titles(list));
		View row = list.getAdapter().getView(0, null, list);
		final ImageView thumb = (ImageView) row.findViewById(R.id.exerciseRowImage);
		assertTrue(((String) thumb.getTag()).endsWith("/files/pink.png"));

		// The row, recycled for an exercise without pictures, shows none.
		AppTest.waitFor(() -> thumb.getDrawable() != null);
		// Builds an exercise from JSON holding only a title, so it has no pictures at all.
		ExerciseData bare = (ExerciseData) Utility.getObjectFromJsonString("{\"title\":\"Plank\"}", ExerciseData.class);
		// Passing the old row as the convert view makes the new adapter reuse it, as a ListView
		// does when it recycles rows.
		new ExerciseListArrayAdapter(a, Arrays.asList(bare)).getView(0, row, list);
		assertNull(thumb.getDrawable());

		// An exercise passes between screens as a parcel, with its pictures.
		ExerciseData curl = (ExerciseData) list.getAdapter().getItem(0);
		Parcel parcel = Parcel.obtain();
		curl.writeToParcel(parcel, 0);
		// The read position must be rewound to 0 before reading, or createFromParcel would start
		// after the written data.
		parcel.setDataPosition(0);
		// Comparing the female pictures checks that the nested pictures object survives the round
		// trip, not just the top-level fields.
		assertEquals(curl.getPictures().getFemale(), ExerciseData.CREATOR.createFromParcel(parcel).getPictures().getFemale());
	}

	@Test
	public void bodyPartsSayWhenTheAppCannotRegister() {
		signIn("Female");
		// Without a stored secret token the screen must register first. Port 1 on localhost has
		// nothing listening, so that registration fails.
		AppTest.prefs().edit().remove("SecretToken").commit();
		String server = System.getProperty("serverUrl");
		System.setProperty("serverUrl", "http://127.0.0.1:1/");
		try {
			Robolectric.buildActivity(ExerciseActivity.class, new Intent(RuntimeEnvironment.getApplication(), ExerciseActivity.class)).setup();
			// The failure surfaces as the empty-list toast, and the loading dialog must not be
			// left showing.
			AppTest.waitFor(() -> "No body parts found".equals(ShadowToast.getTextOfLatestToast()));
			assertFalse(ShadowDialog.getLatestDialog().isShowing());
		} finally {
			// Restored even when an assertion fails, so later tests reach their usual server
			// again.
			System.setProperty("serverUrl", server);
		}
	}

	@Test
	public void exerciseListBranches() {
		// Male pictures for any gender but Female; a type other than Normal is shown.
		signIn("Male");
		ExerciseActivity a = open();
		tap((ListView) a.findViewById(R.id.list_exercise_excercise), "Cardio", false);
		final ListView list = (ListView) a.findViewById(R.id.exercise_subcat_list);
		AppTest.waitFor(() -> list.getAdapter().getCount() > 0);
		android.view.View row = list.getAdapter().getView(0, null, list);
		// A Male user gets the blue picture, where the Female user in the previous test got pink
		// for Arms.
		assertTrue(((String) row.findViewById(R.id.exerciseRowImage).getTag()).endsWith("/files/blue.png"));
		assertEquals("Active Recovery", ((TextView) row.findViewById(R.id.exercise_type)).getText().toString());

		// A body part without exercises says so.
		a.findViewById(R.id.linear_back).performClick();
		AppTest.idleFor(100);
		tap((ListView) a.findViewById(R.id.list_exercise_excercise), "Back", false);
		AppTest.waitFor(() -> "No exercises".equals(ShadowToast.getTextOfLatestToast()));

		// A screen closed before its exercises come drops them; the next one gets its own.
		ActivityController<ExerciseActivity> closed = Robolectric.buildActivity(ExerciseActivity.class, a.getIntent()).setup();
		final ListView parts = (ListView) closed.get().findViewById(R.id.list_exercise_excercise);
		AppTest.waitFor(() -> parts.getAdapter() != null);
		parts.performItemClick(null, 0, 0);
		// Runs the pending fragment transaction now, so the exercise fragment exists and starts
		// its load before the screen is torn down.
		closed.get().getSupportFragmentManager().executePendingTransactions();
		// Walks the lifecycle down to destroy; a late reply for this screen must not stop the
		// first screen from loading below.
		closed.pause().stop().destroy();
		a.findViewById(R.id.linear_back).performClick();
		AppTest.idleFor(100);
		tap((ListView) a.findViewById(R.id.list_exercise_excercise), "Arms", false);
		final ListView arms = (ListView) a.findViewById(R.id.exercise_subcat_list);
		// The first screen still receives its own Arms exercises after the closed screen's load is
		// dropped.
		AppTest.waitFor(() -> arms.getAdapter().getCount() > 0);
	}
}
