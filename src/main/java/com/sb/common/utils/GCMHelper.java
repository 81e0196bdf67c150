/*
 * Fetches or deletes an instance ID token for a sender on a background AsyncTask and reports the
 * outcome through listener callbacks. getInstance returns a new helper on each call, holding the
 * context passed to InstanceID. The callbacks run on the background thread, not the UI thread.
 */
package com.sb.common.utils;

import android.content.Context;
import android.os.AsyncTask;

import com.google.android.gms.iid.InstanceID;

import java.io.IOException;

public class GCMHelper {

	Context mContext;
	GCMUnregisterListener unregisterListener = null;
	GCMRegisterListener registerListener = null;

	public interface GCMRegisterListener {
		void registeredSuccessfully(String token);

		void failedToRegister();
	}

	public interface GCMUnregisterListener {
		void unregisteredSuccessfully();

		void failedToUnregister();
	}

	public static GCMHelper getInstance(Context context) {
		GCMHelper instance = new GCMHelper();
		instance.mContext = context;
		return instance;
	}

	public void getGcmTokenInBackground(final String senderId,
			GCMRegisterListener mListener) {
		// The task reads this field when it runs, so a second call before the first finishes sends
		// both outcomes to the newer listener.
		this.registerListener = mListener;
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				try {
					InstanceID instanceID = InstanceID.getInstance(mContext);

					String token = instanceID.getToken(senderId,
							"GCM", null);
					// Called from doInBackground, so listeners must move to the UI thread
					// themselves before touching views.
					registerListener.registeredSuccessfully(token);

				} catch (IOException e) {

					registerListener.failedToRegister();
				}
				return null;
			}

		}.execute();
	}

	public void deleteGcmTokeInBackground(final String senderId,
			GCMUnregisterListener mListener) {
		this.unregisterListener = mListener;
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				try {
					InstanceID instanceID = InstanceID.getInstance(mContext);
					instanceID.deleteToken(senderId,
							"GCM");

					// Success only means deleteToken returned without an IOException; other
					// exceptions are not caught here.
					unregisterListener.unregisteredSuccessfully();// SUCCESS
				} catch (IOException e) {
					unregisterListener.failedToUnregister();// FAILED
				}
				return null;
			}

		}.execute();
	}

}
