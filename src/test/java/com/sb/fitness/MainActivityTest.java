/*
 * Covers the main screen's start-up work and the trial rule applied on each start. The first test
 * signs in without a gender and waits for the purchase check to reach both preferences and the
 * server. It then answers the gender dialog and clicks each tile, reading where it leads through
 * next. The trial tests seed appstartcount, appType and purchased. Only the fifth start of an
 * unpaid free app opens the trial screen and resets the count to 0; each listed exception opens
 * nothing and leaves the count alone.
 */
package com.sb.fitness;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.widget.ImageView;

import com.sb.testing.AppTest;
import com.sb.ultrafitnessnew.FreeSplashActvity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowToast;

import static com.sb.fitness.SignedInUser.*;
import static com.sb.testing.AppTest.click;
import static com.sb.testing.AppTest.prefs;
import static com.sb.testing.AppTest.signIn;
import static org.junit.Assert.*;
import static org.robolectric.Robolectric.buildActivity;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * getNextStartedActivity removes the intent it returns, so successive calls see successive
	 * starts. When nothing was started, where is given null, and the trial-rule test expects null
	 * back.
	 */
	private static String next(MainActivity main) {
		return where(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void mainScreenAsksGenderChecksPurchaseAndOpensTiles() {
		signIn("");
		MainActivity main = buildActivity(MainActivity.class).setup().get();
		String token = prefs().getString("AuthToken", "");
		// The unpaid store leaves purchased false; the server records the start's subscription state.
		AppTest.waitFor(() -> prefs().contains("purchased") && "0/free".equals(AppTest.server().subscription(token)));
		assertFalse(prefs().getBoolean("purchased", true));

		// No gender stored: the dialog asks, and the choice goes to the server and the workouts tile.
		DialogFragment ask = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("SelectGenderDialog");
		// The dialog's cancel button is expected to store Male, report the update and switch the
		// workouts tile to the male picture.
		click(ask.getDialog().findViewById(R.id.cancel_button));
		AppTest.waitFor(() -> "Male".equals(prefs().getString("gender", "")));
		assertEquals("Gender updated", ShadowToast.getTextOfLatestToast());
		ImageView tile = (ImageView) main.findViewById(R.id.workouts_item_image);
		assertEquals(R.drawable.male_copy, shadowOf(tile.getDrawable()).getCreatedFromResId());

		click(tile);
		assertEquals("WorkoutsActivity", next(main));
		click(main.findViewById(R.id.meal_plans_menu_item_image));
		// peek leaves the intent in place, so next can consume it on the following line.
		assertFalse(shadowOf(main).peekNextStartedActivity().getBooleanExtra("FROM_SIDE_BAR", true));
		assertEquals("MealPlanSelectorActivity", next(main));
		click(main.findViewById(R.id.blog_menu_item_image));
		assertEquals("http://www.blog.example", next(main));
	}

	@Test
	public void trialScreenAfterTheFifthStartOfTheFreeApp() {
		signIn("Female");
		// Stored as 4 so that the splash's increment makes this the fifth start.
		prefs().edit().putInt("appstartcount", 4).commit();
		FreeSplashActvity splash = buildActivity(FreeSplashActvity.class).setup().get();
		AppTest.idleFor(1600);
		Intent intent = shadowOf(splash).getNextStartedActivity();
		assertEquals(5, prefs().getInt("appstartcount", 0));
		assertEquals("TrialActivity", next(buildActivity(MainActivity.class, intent).setup().get()));
		// After the trial screen opens, the count is reset to 0, so the rule can fire again five
		// starts later.
		assertEquals(0, prefs().getInt("appstartcount", -1));
	}

	@Test
	public void trialCountRuleSkipsEarlyStartsProAndPurchased() {
		signIn("Female");
		// Each row holds a start count, an app type and a purchased flag: one start too early, the
		// pro app, and a free app already paid for.
		Object[][] cases = {{4, "free", false}, {5, "pro", false}, {5, "free", true}};
		for (Object[] c : cases) {
			prefs().edit().putInt("appstartcount", (Integer) c[0]).putString("appType", (String) c[1])
					.putBoolean("purchased", (Boolean) c[2]).commit();
			assertNull(next(buildActivity(MainActivity.class).setup().get()));
			assertEquals(c[0], prefs().getInt("appstartcount", 0));
		}
	}
}
