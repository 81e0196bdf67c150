/*
 * Robolectric tests for the trial screen's purchase buttons against a fake billing service.
 * `Store` registers itself as the bound service and records each SKU and developer payload the app
 * asks a buy intent for. Unpaid, it defers to its parent and the test checks that no purchase flow
 * starts and nothing is unlocked. Paid, it returns a buy intent; the test then feeds the app a
 * purchase result carrying that payload and checks the stored flag, the event-bus message, the
 * toast and the server's record of the subscription.
 */
package com.sb.fitness;

import android.app.*;
import android.content.*;
import android.os.Bundle;

import com.android.vending.billing.UnpaidBillingService;
import com.bugsnag.android.Bugsnag;
import com.sb.testing.AppTest;
import com.squareup.otto.Subscribe;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.util.*;

import static com.sb.fitness.SignedInUser.*;
import static com.sb.testing.AppTest.click;
import static com.sb.testing.AppTest.prefs;
import static com.sb.testing.AppTest.signIn;
import static org.junit.Assert.*;
import static org.robolectric.Robolectric.buildActivity;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TrialActivityTest {

	/** The store, noting what was offered for sale; when paid, it hands out a buy intent. */
	static class Store extends UnpaidBillingService {
		/**
		 * Chooses whether `getBuyIntent` answers with a buy intent or with the parent's answer.
		 */
		final boolean paid;
		final List<String> skus = new ArrayList<String>();
		String payload;

		Store(boolean paid) {
			this.paid = paid;
			// Binding a service under this component name now yields this object, so the app's
			// billing calls reach the test.
			shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
					new ComponentName("com.android.vending", "UnpaidBillingService"), this);
		}

		@Override
		public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
			skus.add(sku);
			payload = developerPayload;
			// Unpaid requests are still recorded above before deferring to the parent.
			if (!paid) return super.getBuyIntent(apiVersion, packageName, sku, type, developerPayload);
			Bundle result = new Bundle();
			// An immutable pending intent under "BUY_INTENT" is what lets the app start the
			// store's purchase screen as an intent sender request.
			result.putParcelable("BUY_INTENT", PendingIntent.getActivity(RuntimeEnvironment.getApplication(), 0,
					new Intent("com.android.vending.billing.PURCHASE"), PendingIntent.FLAG_IMMUTABLE));
			return result;
		}
	}

	@Test
	public void upgradeBarLeadsToTheTrialWhosePurchaseStartsButUnlocksNothing() {
		signIn("Male");
		Store store = new Store(false);
		MainActivity main = buildActivity(MainActivity.class).setup().get();
		click(main.findViewById(R.id.remove_ads));
		click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
		TrialActivity trial = buildActivity(TrialActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		click(trial.findViewById(R.id.btn_monthly));
		// Each tap is awaited separately because the service call is asynchronous; the list order
		// is then the tap order.
		AppTest.waitFor(() -> store.skus.size() == 1);
		click(trial.findViewById(R.id.btn_annual));
		AppTest.waitFor(() -> store.skus.size() == 2);
		assertEquals(Arrays.asList("com.ultra.ultrafitness.premiummonthly", "com.ultra.ultrafitness.premiumyearly"), store.skus);
		// No intent sender request means the purchase screen was never launched.
		assertNull(shadowOf(trial).getLastIntentSenderRequest());
		assertFalse(prefs().getBoolean("purchased", false));
		assertFalse(trial.isFinishing());
	}

	@Test
	public void aPaidStoreRunsTheAppsSuccessPath() {
		signIn("Male");
		// As the splash does, but reporting to the local server only.
		Bugsnag.init(RuntimeEnvironment.getApplication());
		// Crash reports go to the local test server's base URL rather than any outside endpoint.
		Bugsnag.setEndpoint(AppTest.server().baseUrl());
		Store store = new Store(true);
		final List<String> posts = new ArrayList<String>();
		// Records every String posted on the app's event bus so the success message can be
		// checked.
		UltraFitnessApplication.getEventBus().register(new Object() {
			@Subscribe
			public void posted(String message) {
				posts.add(message);
			}
		});
		TrialActivity trial = buildActivity(TrialActivity.class).setup().get();
		click(trial.findViewById(R.id.btn_monthly));
		AppTest.waitFor(() -> shadowOf(trial).getLastIntentSenderRequest() != null);

		// What the store's purchase screen hands back once the user paid.
		Intent paid = new Intent().putExtra("INAPP_DATA_SIGNATURE", "signature").putExtra("INAPP_PURCHASE_DATA",
				"{\"orderId\":\"GPA.1\",\"productId\":\"" + store.skus.get(0) + "\",\"developerPayload\":\"" + store.payload + "\"}");
		// Called directly with the request code of the launched intent sender, so the app treats
		// it as the answer to its own purchase.
		trial.onActivityResult(shadowOf(trial).getLastIntentSenderRequest().requestCode, Activity.RESULT_OK, paid);
		assertTrue(prefs().getBoolean("purchased", false));
		assertEquals(Arrays.asList("Purchase successful."), posts);
		assertEquals("Purchase successful.", ShadowToast.getTextOfLatestToast());
		assertTrue(trial.isFinishing());
		String token = prefs().getString("AuthToken", "");
		// The subscription is reported to the server for the signed-in token asynchronously; the
		// wait ends when the server's record reads "1/free".
		AppTest.waitFor(() -> "1/free".equals(AppTest.server().subscription(token)));
	}
}
