/*
 * Tells listeners inside the app that a file task has ended, by sending a local broadcast with the
 * action constant, a status code and the file path; receivers must filter on BROADCAST_ACTION and
 * read both extras.
 */
package com.sb.service;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

public class BroadcastNotifier {
	public static final String BROADCAST_ACTION = "com.sb.ultrafitnessnew.BROADCAST";
	public static final String EXTENDED_DATA_STATUS = "com.sb.ultrafitnessnew.STATUS";
	public static final String FILEPATH = "FILEPATH";
	private LocalBroadcastManager mBroadcaster;

	public BroadcastNotifier(Context context) {
		mBroadcaster = LocalBroadcastManager.getInstance(context);
	}

	public void broadcastIntentWithStateAndFilePath(int state, String filename) {
		Intent localIntent = new Intent();
		localIntent.setAction(BROADCAST_ACTION);
		// Puts the status into the Intent
		localIntent.putExtra(EXTENDED_DATA_STATUS, state);
		// Puts the file path into the extended data
		localIntent.putExtra(FILEPATH, filename);
		localIntent.addCategory(Intent.CATEGORY_DEFAULT);

		// Local broadcasts reach only receivers registered in this app's process, never other
		// apps.
		mBroadcaster.sendBroadcast(localIntent);
	}
}
