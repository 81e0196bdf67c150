/*
 * Checks two paid-content rules against the app's default shared preferences, with each test
 * relying on them starting empty: an item is locked only by a "Yes" flag and only until
 * "purchased" is set, and ads show unless the app type is "pro" or a purchase is recorded.
 */
package com.sb.common.utils;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PaidContentRulesTest {

	private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

	@Test
	public void onlyAPaidFlagLocksAndOnlyUntilPurchased() {
		// Any case of "no", "False", the empty string and null all count as free, so the lock
		// check must accept null without throwing.
		for (String free : new String[]{"No", "no", "False", "", null}) {
			assertFalse(free, Utils.isItemLocked(free));
		}
		assertTrue(Utils.isItemLocked("Yes"));
		prefs.edit().putBoolean("purchased", true).commit();
		assertFalse(Utils.isItemLocked("Yes"));
	}

	@Test
	public void adsShowInTheFreeAppUntilPurchased() {
		assertTrue(Utility.shouldShowAds());
		prefs.edit().putString("appType", "pro").commit();
		assertFalse(Utility.shouldShowAds());
		prefs.edit().putString("appType", "free").commit();
		assertTrue(Utility.shouldShowAds());
		// With "free" set again, only the purchase flag hides ads, so a purchase outweighs the app
		// type.
		prefs.edit().putBoolean("purchased", true).commit();
		assertFalse(Utility.shouldShowAds());
	}
}
