/*
 * Walks the feedback screen, started from the main screen's drawer, through its three submit
 * outcomes. Empty text gives a prompt toast. With no active network the screen shows a connection
 * toast and stays open. Once the saved network info is put back, the text reaches the test server,
 * and the screen shows a thanks toast and finishes.
 */
package com.sb.fitness;

import android.content.Context;
import android.net.*;
import android.widget.EditText;

import com.sb.testing.AppTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowToast;

import java.util.*;

import static com.sb.fitness.SignedInUser.*;
import static com.sb.testing.AppTest.click;
import static com.sb.testing.AppTest.prefs;
import static com.sb.testing.AppTest.signIn;
import static org.junit.Assert.*;
import static org.robolectric.Robolectric.buildActivity;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

	@Test
	public void feedbackRefusesEmptyTextAndNoNetworkThenTheServerKeepsIt() {
		signIn("Male");
		MainActivity main = buildActivity(MainActivity.class).setup().get();
		FeedbackActivity feedback = buildActivity(FeedbackActivity.class, tap(main, drawerRows(main), 6)).setup().get();
		click(feedback.findViewById(R.id.btn_submit_feedback));
		assertEquals("Please write your feedback first", ShadowToast.getTextOfLatestToast());

		((EditText) feedback.findViewById(R.id.edt_feedback)).setText("More rowing workouts, please");
		ConnectivityManager cm = (ConnectivityManager) feedback.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Kept so that the real network info can be restored before the final submit.
		NetworkInfo network = cm.getActiveNetworkInfo();
		// Robolectric's connectivity shadow now reports no active network, which the screen checks
		// before sending anything.
		shadowOf(cm).setActiveNetworkInfo(null);
		click(feedback.findViewById(R.id.btn_submit_feedback));
		assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
		assertFalse(feedback.isFinishing());

		shadowOf(cm).setActiveNetworkInfo(network);
		click(feedback.findViewById(R.id.btn_submit_feedback));
		AppTest.waitFor(feedback::isFinishing);
		assertEquals("Thank you for your feedback", ShadowToast.getTextOfLatestToast());
		List<Map<String, String>> kept = AppTest.server().feedback();
		// The last stored entry is the one just sent; it must hold the typed text and the user id
		// stored at sign-in.
		assertEquals("More rowing workouts, please", kept.get(kept.size() - 1).get("feedback"));
		assertEquals(prefs().getString("userId", ""), kept.get(kept.size() - 1).get("user_id"));
	}
}
