/*
 * Splash screen for the free edition: stores "free" as the app type in preferences, then registers
 * for push messages with the sender ID.
 */
package com.sb.ultrafitnessnew;

import android.os.Bundle;

import com.sb.common.utils.AppPreferences;
import com.sb.fitness.SplashActivity;

public class FreeSplashActvity extends SplashActivity {

	// replace this GCM ID with your own ID
	private static final String GCM_ID = "YOUR_GCM_SENDER_ID";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		AppPreferences.savePreferences("appType", "free");
		registerGCM(GCM_ID);
	}
}
