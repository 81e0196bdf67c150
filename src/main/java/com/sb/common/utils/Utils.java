package com.sb.common.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.bugsnag.android.Bugsnag;
import com.bugsnag.android.MetaData;
import com.sb.fitness.R;
import com.sb.fitness.TrialActivity;

import java.util.HashMap;
import java.util.Map;

public class Utils {

	/**
	 * 1 once the privacy policy was accepted on PrivacyPolicyActivity; RegisterActivity ticks its
	 * box from it.
	 */
	public static int check = 0;

	/**
	 * Asks whether to upgrade; yes opens the paywall.
	 */
	public static void displayPurchaseAlert(final Context context) {
		new AlertDialog.Builder(context)
				.setTitle(context.getString(R.string.app_name))
				.setMessage(context.getString(R.string.remove_ads_message))
				.setCancelable(true)
				.setPositiveButton(context.getString(R.string.ok_text), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						context.startActivity(new Intent(context, TrialActivity.class));
					}
				})
				.setNegativeButton(context.getString(R.string.no_text), null)
				.show();
	}

	/**
	 * The drawer titles: false gives the free list, true the list after a purchase. The order is
	 * the one DrawerItemClickListenerFree and DrawerItemClickListenerPro switch on.
	 */
	public static HashMap<Boolean, String[]> getNavigationData() {
		Context context = com.sb.fitness.UltraFitnessApplication.getUltraFitnessApplicationContext();
		HashMap<Boolean, String[]> data = new HashMap<Boolean, String[]>();
		data.put(false, new String[]{"Home", "Workouts", "Exercises", "Meal plan", "Blog",
				context.getString(R.string.upgrade_premium), "Feedback", "Browse website", "More apps", "Log out"});
		data.put(true, new String[]{"Home", "Workouts", "Exercises", "Meal plan", "Blog",
				"Feedback", "Browse website", "More apps", "Log out"});
		return data;
	}

	public static boolean isConnectingToInternet(Context context) {
		return NetworkUtils.isInternetAvailable(context);
	}

	public static boolean isOnline(Context context) {
		return NetworkUtils.isInternetAvailable(context);
	}

	/**
	 * Paid content ("Yes"/"True") stays locked until a purchase; "No" and "False" mark free content.
	 */
	public static boolean isItemLocked(String paidFlag) {
		boolean paid = paidFlag != null && !paidFlag.equalsIgnoreCase(ConstantsUtil.NO_STATUS)
				&& !paidFlag.equalsIgnoreCase(ConstantsUtil.FALSE_STATUS) && !paidFlag.isEmpty();
		return paid && !AppPreferences.readBooleanPreferences("purchased", false);
	}

	public static void reportErrorToBugsnag(HashMap<String, String> params) {
		MetaData metaData = new MetaData();
		String tab = params.get("Tab name");
		for (Map.Entry<String, String> entry : params.entrySet()) {
			metaData.addToTab(tab == null ? "Info" : tab, entry.getKey(), entry.getValue());
		}
		Bugsnag.notify(new Exception(tab == null ? "Report" : tab), metaData);
	}
}
