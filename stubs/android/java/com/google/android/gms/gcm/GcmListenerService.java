// Stand-in for Google Play services' com.google.android.gms.gcm.GcmListenerService.
// No GCM connection here: a run hands a message over with deliver(), which starts the app's
// listener service the way the Play services app would.
package com.google.android.gms.gcm;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.IBinder;

import java.util.List;

public abstract class GcmListenerService extends Service {

    /** The action the app's listener service declares in its manifest. */
    public static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";

    private static final String EXTRA_FROM = "from";

    public abstract void onMessageReceived(String from, Bundle data);

    // Only messages are delivered here, so these are never called; subclasses override them.
    public void onDeletedMessages() {
    }

    public void onMessageSent(String msgId) {
    }

    public void onSendError(String msgId, String error) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && ACTION_RECEIVE.equals(intent.getAction())) {
            Bundle data = intent.getExtras() != null ? new Bundle(intent.getExtras()) : new Bundle();
            String from = data.getString(EXTRA_FROM);
            data.remove(EXTRA_FROM);
            // Called on the main thread: the stand-in has no message queue of its own.
            onMessageReceived(from, data);
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    /**
     * Sends a message to the app's service that declares ACTION_RECEIVE and returns the intent it
     * started, or null when the app declares none. Under Robolectric startService only records the
     * intent, so a run then does
     * Robolectric.buildService(GcmService.class, intent).create().startCommand(0, 1).
     */
    public static Intent deliver(Context context, String from, Bundle data) {
        Intent query = new Intent(ACTION_RECEIVE).setPackage(context.getPackageName());
        List<ResolveInfo> services = context.getPackageManager().queryIntentServices(query, 0);
        if (services == null || services.isEmpty()) {
            return null;
        }
        Intent intent = new Intent(ACTION_RECEIVE);
        intent.setClassName(context.getPackageName(), services.get(0).serviceInfo.name);
        if (data != null) {
            intent.putExtras(data);
        }
        intent.putExtra(EXTRA_FROM, from);
        context.startService(intent);
        return intent;
    }
}
