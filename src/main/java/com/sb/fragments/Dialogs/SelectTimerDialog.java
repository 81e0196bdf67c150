package com.sb.fragments.Dialogs;

import android.support.v4.app.DialogFragment;

/**
 * Lets the user choose the rest timer.
 */
public class SelectTimerDialog extends DialogFragment {

	public static SelectTimerDialog newInstance() {
		return new SelectTimerDialog();
	}
}
