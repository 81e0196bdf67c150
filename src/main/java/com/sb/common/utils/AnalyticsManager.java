/*
 * Static helpers that send hits through the application's shared Google Analytics tracker and log
 * Flurry events. Purchase state and app type are read from AppPreferences to label and prefix the
 * hits.
 */
package com.sb.common.utils;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.sb.fitness.UltraFitnessApplication;

public class AnalyticsManager {

	public static void sendEventToGoogleAnalytics(String screenName, String category, String action, String label) {
		// setScreenName stays set on the shared tracker. Later hits that set no name of their own,
		// such as the purchase event, carry this one.
		Tracker mTracker = UltraFitnessApplication.getTracker(); 
		mTracker.setScreenName(screenName);
		mTracker.send(new HitBuilders.EventBuilder().setCategory(category).setAction(action).setLabel(label).build());
	}
	
	public static void sendPurchaseEventToGoogleAnalytics(String action) {
		String category = AnalyticsConstants.PURCHASE_EVENT_KEY;
		// The label is the stored app type, or "" when none was saved.
		String label = AppPreferences.readPreferences(AppPreferences.APP_TYPE, "");
		Tracker mTracker = UltraFitnessApplication.getTracker(); 
		
		mTracker.send(new HitBuilders.EventBuilder()
                 .setCategory(category)
                 .setAction(action)
                 .setAction(action)
                 .setLabel(label)
                 .build());
	}
	
	
	public static void sendScreenToGoogleAnalytics(String screenName){
		Tracker mTracker = UltraFitnessApplication.getTracker();
		// A stored purchase decides first and gets the Premium prefix. Otherwise an unset app type
		// defaults to "free", so with nothing stored the name gets the Free prefix. Any other
		// stored type gets the Pro prefix.
		boolean isPrimium = AppPreferences.readBooleanPreferences(AppPreferences.PURCHASED, false);
		if (isPrimium) {
			screenName = AnalyticsConstants.GOOGLE_ANALYTICS_PREMIUM_APP_NAME + screenName;
		} 
		else if(AppPreferences.readPreferences(AppPreferences.APP_TYPE, AppPreferences.APP_TYPE_FREE).equalsIgnoreCase("free")) {
			screenName = AnalyticsConstants.GOOGLE_ANALYTICS_FREE_APP_NAME + screenName;
		} 
		else {
			screenName = AnalyticsConstants.GOOGLE_ANALYTICS_PRO_APP_NAME + screenName;
		}

		mTracker.setScreenName(screenName);
		mTracker.send(new HitBuilders.ScreenViewBuilder().build());
	}
	
	public static void sendPageAccessRequestToFlurry(String keyForPageName) {
		// Passing true logs a timed Flurry event, which runs until it is ended under the same
		// name.
		FlurryAgent.logEvent(keyForPageName, true);
	}
}
