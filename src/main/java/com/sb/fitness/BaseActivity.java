/*
 * Common base for the app's screens. It sets a titleless, non-fullscreen window before creation
 * and keeps the activity registered on the application event bus from onCreate to onDestroy. It
 * also manages one progress dialog that subclasses show and hide.
 */
package com.sb.fitness;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Window;
import android.view.WindowManager;

import com.sb.fragments.Dialogs.UltraProgressDialog;

public class BaseActivity extends FragmentActivity  {
	AlertDialog progressDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		UltraFitnessApplication.getEventBus().register(this);
	}

	@Override
	protected void onDestroy() {
		dismissDialog();
		super.onDestroy();
		UltraFitnessApplication.getEventBus().unregister(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	public void dismissDialog(){
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	public void displayDialog(){
		// Dismissing the previous dialog first means repeated calls never leave an older dialog on
		// screen with no reference left to close it.
		dismissDialog();

		progressDialog = UltraProgressDialog.newInstance(this);
		if(!isFinishing()){
			progressDialog.show();
		}
	}
}
