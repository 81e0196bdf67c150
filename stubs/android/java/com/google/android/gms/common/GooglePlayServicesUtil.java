// Stand-in for Google Play services' com.google.android.gms.common.GooglePlayServicesUtil.
// There is no Play services app here: it reports them present unless the run says otherwise.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

public final class GooglePlayServicesUtil {

    private GooglePlayServicesUtil() {
    }

    /** SERVICE_MISSING when the system property gms.available is "false", else SUCCESS. */
    public static int isGooglePlayServicesAvailable(Context context) {
        if ("false".equals(System.getProperty("gms.available"))) {
            return ConnectionResult.SERVICE_MISSING;
        }
        return ConnectionResult.SUCCESS;
    }

    public static Dialog getErrorDialog(int errorCode, Activity activity, int requestCode) {
        return new AlertDialog.Builder(activity)
                .setMessage("Google Play services are missing on this device.")
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
