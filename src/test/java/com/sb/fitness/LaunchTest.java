/*
 * Starts the free splash screen against the test server and reads which activity it launches next.
 * launch waits until registration has stored a secret token, then idles 1600 ms so the splash can
 * start its successor. A fresh start must register, store the free app type, a push token and a
 * start count of 1, and lead to the home screen. A stored login leads to the main screen instead.
 */
package com.sb.fitness;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.sb.testing.AppTest;
import com.sb.ultrafitnessnew.FreeSplashActvity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.sb.testing.AppTest.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	private Intent launch() {
		FreeSplashActvity splash = Robolectric.buildActivity(FreeSplashActvity.class).setup().get();
		// The splash registers asynchronously, and the secret token is the last sign that
		// registration has finished.
		AppTest.waitFor(() -> !prefs().getString("SecretToken", "").isEmpty());
		AppTest.idleFor(1600);
		return shadowOf(splash).getNextStartedActivity();
	}

	@Test
	public void firstStartRegistersWithTheServerAndShowsHome() {
		// Called only for its effect; the returned server is not used here.
		AppTest.server();
		Intent next = launch();
		assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("free", prefs().getString("appType", ""));
		assertFalse(prefs().getString("gcmToken", "").isEmpty());
		assertEquals(1, prefs().getInt("appstartcount", 0));
	}

	@Test
	public void signedInStartShowsMain() {
		AppTest.server();
		prefs().edit().putBoolean("IsLoggedIn", true).apply();
		assertEquals(MainActivity.class.getName(), launch().getComponent().getClassName());
	}
}
