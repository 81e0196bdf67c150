/*
 * Runs at launch: it starts crash reporting, sends the device's app-registration request, and
 * after a fixed delay routes to the main screen or the welcome screen. The registration request
 * and the timer run side by side, so navigation does not wait for the server. When the request
 * succeeds, its secret token is written to preferences. Before routing, a launch counter in
 * preferences is updated, and the saved login flag decides where the user goes.
 */
package com.sb.fitness;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;

import com.bugsnag.android.Bugsnag;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.sb.common.model.webservice.arguments.RegisterApplicationArgument;
import com.sb.common.model.webservice.response.RegisterApplicationApiResponse;
import com.sb.common.utils.AnalyticsManager;
import com.sb.common.utils.AppPreferences;
import com.sb.common.utils.GCMHelper;
import com.sb.common.webservices.RegisterApplicationApi;

/**
 * Class description : This activity will display the the spolash screen for the Healthy Job Calories application
 */
public class SplashActivity extends BaseActivity {

    // Duration of wait to display the splash screen
    private int SPLASH_TIME_OUT = 1500;
    /**
     * Reported to the crash-reporting library as the app version.
     */
    private static final String VERSION = "2.0";

	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Crash reporting is set up before any other work so failures later in onCreate are
        // captured.
        Bugsnag.init(this);
        Bugsnag.setAppVersion(VERSION);
        // Sent before the layout is set; the request's outcome never blocks the splash delay.
        registerApplication();
        setContentView(R.layout.activity_splash);
        setSplashHandler();

    }

	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onResume()
	 */
    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsManager.sendPageAccessRequestToFlurry("SplashScreen");
    }

    /**
     * Method to register google cloud messaging GCMRegisterListener
     *
     * @param gcmId
     */
    public void registerGCM(final String gcmId) {

        // Asks Google Play services whether it is usable before requesting a push token.
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getApplicationContext());

        if (resultCode == ConnectionResult.SUCCESS) {
            // The token is fetched off the main thread and saved under "gcmToken" only on success;
            // a failure leaves any earlier token in place.
            GCMHelper.getInstance(this).getGcmTokenInBackground(gcmId, new GCMHelper.GCMRegisterListener() {

                @Override
                public void registeredSuccessfully(String token) {
                    AppPreferences.savePreferences("gcmToken", token);

                }

                @Override
                public void failedToRegister() {
                }
            });

        } else if (resultCode == ConnectionResult.SERVICE_MISSING || resultCode == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED || resultCode == ConnectionResult.SERVICE_DISABLED) {
            Dialog dialog = GooglePlayServicesUtil.getErrorDialog(resultCode, this, 1);
            dialog.show();
        }
    }

    /**
     * Method to register the application with the server and store the returned secret token
     */
    private void registerApplication() {
        registerApplication(SplashActivity.this, new RegisterApplicationApi.RegisterApplicationApiListener() {
            @Override
            public void onSuccessfullyRegistered(RegisterApplicationApiResponse response) {
                // Saved only on success; the empty failure callback leaves any previously stored
                // token unchanged.
                AppPreferences.savePreferences("SecretToken", response.getResponse().getApi().getSecretToken());
            }

            @Override
            public void onRegistrationFailed() {

            }

            @Override
            public void displayLoading() {
            }

            @Override
            public void dismissLoading() {
            }
        });
    }


    /**
     * Method to displays the splash screen for the given period of time
     */


    private void setSplashHandler() {
        // Navigate on after SPLASH_TIME_OUT milliseconds
        new android.os.Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                // Runs once per launch, just before navigation.
                appStartCounter();
                // Defaults to false, so a fresh install goes to HomeActivity; RegisterActivity
                // sets this flag after a successful sign-up.
                Boolean isLoggedIn = AppPreferences.readBooleanPreferences("IsLoggedIn", false);
                if (isLoggedIn) {
                    // Start your app main activity
                    Intent i = new Intent(SplashActivity.this, MainActivity.class);
                    startActivity(i);
                    // close this activity
                    finish();
                } else {
                    Intent i = new Intent(SplashActivity.this, HomeActivity.class);
                    startActivity(i);
                    // close this activity
                    finish();
                }

            }

        }, SPLASH_TIME_OUT);
    }

    // register application

    public static void registerApplication(Context context, RegisterApplicationApi.RegisterApplicationApiListener registerApplicationActivity) {
        // The device is identified by the platform's per-device ANDROID_ID setting.
        String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        RegisterApplicationApi registerApplicationApi = new RegisterApplicationApi();
        registerApplicationApi.registerApplication(new RegisterApplicationArgument(deviceId, ""), registerApplicationActivity);
    }


    /**
     * Increments the count only for free installs with no purchase recorded. Example: a stored
     * count of 3 becomes 4 when appType is "free" (the default) and purchased is false. If
     * purchased is true, 3 is written back unchanged.
     */
    private void appStartCounter() {
        int count = AppPreferences.readIntegerPreferences("appstartcount", 0);
        if (AppPreferences.readPreferences("appType", "free").equalsIgnoreCase("free") && !AppPreferences.readBooleanPreferences("purchased", false)) {
            count = count + 1;
        }
        AppPreferences.saveIntegerPreferences("appstartcount", count);
    }

}
