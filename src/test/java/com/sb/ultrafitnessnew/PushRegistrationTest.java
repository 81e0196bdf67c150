/*
 * Builds the splash activity against the stub server in two launch cases. In the first, launch
 * should store the instance-ID token in the gcmToken preference. In the second, the test sets the
 * system property gms.available to false and expects an error dialog and no stored token.
 */
package com.sb.ultrafitnessnew;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.google.android.gms.iid.InstanceID;
import com.sb.testing.AppTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static com.sb.testing.AppTest.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Push registration at launch; AccountsTest checks the token reaches the server on sign-up and login. */
@RunWith(RobolectricTestRunner.class)
public class PushRegistrationTest {

	@Test
	public void launchSavesTheInstanceIdToken() throws Exception {
		AppTest.server();
		Robolectric.buildActivity(FreeSplashActvity.class).setup();
		AppTest.waitFor(() -> !prefs().getString("gcmToken", "").isEmpty());
		// The expected token is asked of InstanceID again with the same sender id and scope, so
		// the assertion needs that call to give the same token each time for this app.
		assertEquals(InstanceID.getInstance(RuntimeEnvironment.getApplication()).getToken("YOUR_GCM_SENDER_ID", "GCM", null),
				prefs().getString("gcmToken", ""));
	}

	@Test
	public void missingPlayServicesShowTheErrorDialog() {
		AppTest.server();
		// Set before the activity is built so it is in place during launch; the finally clears it
		// so later tests in the same JVM see no override.
		System.setProperty("gms.available", "false");
		try {
			Robolectric.buildActivity(FreeSplashActvity.class).setup();
			// Runs the work posted during launch, which is where the dialog gets shown.
			AppTest.idleFor(100);
			Dialog dialog = ShadowDialog.getLatestDialog();
			assertTrue(dialog.isShowing());
			assertTrue(((TextView) dialog.findViewById(android.R.id.message)).getText().toString().contains("Google Play services"));
			// The empty default means that no token was stored.
			assertEquals("", prefs().getString("gcmToken", ""));
		} finally {
			System.clearProperty("gms.available");
		}
	}
}
