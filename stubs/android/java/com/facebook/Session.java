// Stand-in for Facebook SDK 3.x com.facebook.Session.
// There is no Facebook sign-in here: the run names the signed-in user in the system property
// facebook.user, a JSON object of graph fields, e.g.
// {"id":"1001","first_name":"Ann","last_name":"Lee","name":"Ann Lee","email":"ann@example.com"}.
// Without it, opening a session fails as a refused login would.
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.facebook.model.GraphUser;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Session {

    public interface StatusCallback {
        void call(Session session, SessionState state, Exception exception);
    }

    private static Session activeSession;

    private final List<StatusCallback> callbacks = new ArrayList<StatusCallback>();
    private SessionState state = SessionState.OPENING;
    /** The signed-in user, read by Request.newMeRequest. */
    GraphUser user;

    private Session() {
    }

    public static Session getActiveSession() {
        return activeSession;
    }

    /** Opens on the main looper, after the caller returns, like the real login round trip. */
    public static Session openActiveSession(Activity activity, boolean allowLoginUI,
            List<String> permissions, StatusCallback callback) {
        final Session session = new Session();
        activeSession = session;
        if (callback != null) {
            session.callbacks.add(callback);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                session.open();
            }
        });
        return session;
    }

    private void open() {
        Exception exception = null;
        String json = System.getProperty("facebook.user");
        if (json == null || json.trim().length() == 0) {
            exception = new Exception("Facebook login failed: no user is set (facebook.user)");
        } else {
            try {
                Map<String, Object> fields = new Gson().fromJson(json,
                        new TypeToken<Map<String, Object>>() { }.getType());
                if (fields == null) {
                    exception = new Exception("Facebook login failed: facebook.user is empty");
                } else {
                    user = new GraphUser(fields);
                }
            } catch (JsonParseException e) {
                exception = e;
            }
        }
        state = exception == null ? SessionState.OPENED : SessionState.CLOSED_LOGIN_FAILED;
        // A copy, because a callback may remove itself while being called.
        for (StatusCallback callback : new ArrayList<StatusCallback>(callbacks)) {
            callback.call(this, state, exception);
        }
    }

    public void removeCallback(StatusCallback callback) {
        callbacks.remove(callback);
    }

    public boolean isOpened() {
        return state == SessionState.OPENED;
    }

    // The stand-in starts no login activity, so no result is ever its own.
    public boolean onActivityResult(Activity currentActivity, int requestCode, int resultCode, Intent data) {
        return false;
    }

    /** Signs out; callbacks are not told, since the app only closes on logout. */
    public void closeAndClearTokenInformation() {
        state = SessionState.CLOSED;
        user = null;
    }
}
