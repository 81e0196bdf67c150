package com.sb.fragments;

import android.support.v4.app.Fragment;

/**
 * Base of the app's fragments. Screens that hold a purchase flow hand its outcome to their
 * fragments through these two hooks; by default a fragment ignores them.
 */
public class BaseFragment extends Fragment {

	public void refreshToLoadPurchaseChanges() {
	}

	public void purchaseCompletedSuccessfully(String item) {
	}
}
