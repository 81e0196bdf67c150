/*
 * Turns each incoming push message into a system notification that opens the free splash screen;
 * deleted, sent and send-error callbacks do nothing. The title and message come from the payload's
 * "title" and "message" keys, each falling back to the app name. One builder field is reused
 * across messages, and a fixed notification ID means a new message replaces the one still showing
 * instead of stacking.
 */
package com.sb.ultrafitnessnew.Service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.google.android.gms.gcm.GcmListenerService;
import com.sb.ultrafitnessnew.FreeSplashActvity;
import com.sb.ultrafitnessnew.R;

public class GcmService extends GcmListenerService {

	private NotificationCompat.Builder mNotificationBuilder;

	@Override
	public void onMessageReceived(String from, Bundle data) {
		sendNotification(data);
	}

	@Override
	public void onDeletedMessages() {

	}

	@Override
	public void onMessageSent(String msgId) {

	}

	@Override
	public void onSendError(String msgId, String error) {

	}

	private void sendNotification(Bundle data) {
		NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		CharSequence title = getResources().getString(R.string.app_name);
		CharSequence message = getResources().getString(R.string.app_name);
		if (data.getString("title") != null) {
			title = data.getString("title");
		}
		if (data.getString("message") != null) {
			message = data.getString("message");
		}
		// The clear-task and new-task flags start a fresh task at the splash screen, dropping any
		// activities already open.
		Intent intent = new Intent(this, FreeSplashActvity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		if (mNotificationBuilder == null)
			mNotificationBuilder = new NotificationCompat.Builder(this);

		NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
		bigTextStyle.setBigContentTitle(title);
		bigTextStyle.bigText(message);
		mNotificationBuilder.setStyle(bigTextStyle);

		// FLAG_UPDATE_CURRENT with the fixed request code 1 makes every notification share one
		// pending intent, updated in place for each message.
		PendingIntent resultPendingIntent = PendingIntent.getActivity(this, 1,
				intent, PendingIntent.FLAG_UPDATE_CURRENT);
		Notification notification;
		notification = mNotificationBuilder.setContentTitle(title)
				.setContentText(message).setSmallIcon(getNotificationIcon())
				.setContentIntent(resultPendingIntent).setAutoCancel(true)
				.setColor(getResources().getColor(R.color.blue_dark))
				.setStyle(new NotificationCompat.BigTextStyle().bigText(message))
				.build();

		// Also set on the builder above; tapping the notification removes it.
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		notificationManager.notify(1, notification);
	}

	private int getNotificationIcon() {
		// Lollipop and later get the dedicated notification drawable; older versions use the
		// launcher icon.
		boolean useWhiteIcon = (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
		return useWhiteIcon ? R.drawable.notification_icon
				: R.mipmap.ic_launcher;
	}
}
