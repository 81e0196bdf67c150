package com.sb.fitness;

import android.content.*;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;

import com.sb.fragments.NavigationDrawerFragment;

import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/** The preferences, and taps on screens and drawer rows. */
public final class SignedInUser {

	public static ListView drawerRows(FragmentActivity activity) {
		return ((NavigationDrawerFragment) activity.getSupportFragmentManager().findFragmentById(R.id.side_menu)).getmDrawerList();
	}

	/** Taps a drawer row: the intent the activity started, if any. */
	public static Intent tap(FragmentActivity activity, ListView rows, int row) {
		rows.performItemClick(rows.getAdapter().getView(row, null, rows), row, row);
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(activity).getNextStartedActivity();
	}

	/** The started screen's simple name, or the URL an outside link opens; null if none. */
	public static String where(Intent intent) {
		return intent == null ? null : intent.getComponent() == null ? intent.getData().toString()
				: intent.getComponent().getClassName().replaceAll(".*\\.", "");
	}
}
