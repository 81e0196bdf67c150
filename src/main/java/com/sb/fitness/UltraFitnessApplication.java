/*
 * Application subclass that, when the process starts, initialises Flurry and Google Analytics and
 * creates the Otto event bus. The analytics objects, the bus and the application context are then
 * handed out through static getters. These static fields stay null until onCreate has run.
 */
package com.sb.fitness;

import android.content.Context;
import android.support.multidex.MultiDexApplication;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.sb.inapputils.SkuDetails;
import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

import java.util.Map;

/**
 * Application class that sets up analytics and the event bus.
 */
public class UltraFitnessApplication extends MultiDexApplication {

    /**
     * Fields
     */
    private static GoogleAnalytics analytics;
    private static Tracker tracker;
    /**
     * Created with ThreadEnforcer.MAIN, so registering, unregistering and posting must happen on
     * the main thread or Otto throws.
     */
    private static Bus eventBus;
    private static final String FLURRY_API_KEY = "YOUR_FLURRY_API_KEY";
    private static final String GOOGLE_ANALYTICS_API_KEY = "YOUR_GOOGLE_ANALYTICS_TRACKING_ID";
    /**
     * 1800 seconds, so hits are queued locally and sent every 30 minutes.
     */
    private static final int ANALYTICS_DISPATCH_PERIOD = 1800;
    private static Context context;
    private String profilePicPath = "";
    Map<String, SkuDetails> skuMap;

    @Override
    public void onCreate() {
        super.onCreate();

        // Kept in a static field so code without its own Context can reach the application through
        // getUltraFitnessApplicationContext.
        context = this;

        // Initializes Flurry analytics.
        configureFlurry();

        // Initialize Google Analytics.
        configureGoogleAnalytics();

        // Initialize event bus.
        eventBus = new Bus(ThreadEnforcer.MAIN);
    }

    private void configureFlurry() {
	    FlurryAgent.setLogEnabled(true);
	    FlurryAgent.init(this, FLURRY_API_KEY);
    }

    private void configureGoogleAnalytics() {
	    analytics = GoogleAnalytics.getInstance(this);
	    analytics.setLocalDispatchPeriod(ANALYTICS_DISPATCH_PERIOD); //Set the dispatch period to 1800 in seconds
        tracker = analytics.newTracker(GOOGLE_ANALYTICS_API_KEY);
	    // This tracker reports uncaught exceptions as hits and attaches the advertising ID to what
	    // it sends.
	    tracker.enableExceptionReporting(true);
	    tracker.enableAdvertisingIdCollection(true);
    }

    public static GoogleAnalytics getAnalytics() {
        return analytics;
    }

	public static Tracker getTracker() {
		return tracker;
	}

    public static Bus getEventBus() {
        return eventBus;
    }

    public static Context getUltraFitnessApplicationContext() {
        return context;
    }

    public void setProfilePicPath(String path) {
        profilePicPath = path;
    }

    public void setInAppProductDetails(Map<String, SkuDetails> inAppProductsMap) {
        // Stores the caller's map reference itself rather than a copy, so later changes the caller
        // makes to the map show through skuMap.
        this.skuMap = inAppProductsMap;
    }
}
