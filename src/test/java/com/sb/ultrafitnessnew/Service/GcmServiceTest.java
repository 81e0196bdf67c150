/*
 * receive wraps a message bundle in a GCM delivery intent, runs GcmService through create and
 * startCommand, and reads back the notification posted with id 1. The test checks that the title
 * and text come from the bundle, that they fall back to the app name when the bundle is empty, and
 * that tapping the notification opens the splash activity.
 */
package com.sb.ultrafitnessnew.Service;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.gcm.GcmListenerService;
import com.sb.ultrafitnessnew.FreeSplashActvity;
import com.sb.ultrafitnessnew.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GcmServiceTest {

	private static Notification receive(Bundle data) {
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = GcmListenerService.deliver(app, "sender", data);
		// startCommand passes flags 0 and start id 1.
		Robolectric.buildService(GcmService.class, intent).create().startCommand(0, 1);
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// The service is expected to post under id 1; any other id leaves this null and the
		// callers' reads then throw.
		return shadowOf(manager).getNotification(1);
	}

	@Test
	public void messageIsNotifiedAndOpensTheApp() throws Exception {
		Bundle data = new Bundle();
		data.putString("title", "New workout");
		data.putString("message", "Day 3 is ready");
		Notification n = receive(data);
		assertEquals("New workout", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("Day 3 is ready", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		// Firing the PendingIntent under Robolectric records the started activity on the
		// application's shadow, which the next line reads.
		n.contentIntent.send();
		Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(FreeSplashActvity.class.getName(), opened.getComponent().getClassName());

		String name = RuntimeEnvironment.getApplication().getString(R.string.app_name);
		// An empty bundle has no title or message; posting again under id 1 replaces the first
		// notification, so the newer one is read.
		n = receive(new Bundle());
		assertEquals(name, n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals(name, n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
	}
}
