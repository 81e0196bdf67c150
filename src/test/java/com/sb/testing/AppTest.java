package com.sb.testing;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import com.android.vending.billing.UnpaidBillingService;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sb.common.webservices.base.VolleySingleton;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests and the start share: one replacement server per JVM that the app's base URL
 * points at, and waiting for the app's network answers on the main looper.
 */
public final class AppTest {

	private static StubServer server;
	/** The app of the running test; each test gets a new one. */
	private static android.app.Application device;

	private AppTest() {
	}

	/**
	 * The server, and once per test a device as Android sets it up: Robolectric leaves ANDROID_ID
	 * unset, which the app sends as its device id, and has no Play Store.
	 */
	public static synchronized StubServer server() {
		android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
		if (app != device) {
			device = app;
			android.provider.Settings.Secure.putString(app.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID, "robolectric-device");
			freshRequestQueue();
			// The Play Store's billing service, as installed on a device: it answers unpaid.
			shadowOf(app).setComponentNameAndServiceForBindService(
					new android.content.ComponentName("com.android.vending", "UnpaidBillingService"), new UnpaidBillingService());
		}
		if (server == null) {
			try {
				server = StubServer.start(0);
			} catch (java.io.IOException e) {
				throw new IllegalStateException(e);
			}
			System.setProperty("serverUrl", server.baseUrl());
		}
		return server;
	}

	/**
	 * Each test is a new app process, but the app's request queue is a static singleton: answers
	 * still on their way to an earlier test's screens are cancelled and the queue is dropped.
	 */
	private static void freshRequestQueue() {
		try {
			java.lang.reflect.Field instance = VolleySingleton.class.getDeclaredField("instance");
			java.lang.reflect.Field queue = VolleySingleton.class.getDeclaredField("requestQueue");
			instance.setAccessible(true);
			queue.setAccessible(true);
			Object old = instance.get(null);
			if (old != null) {
				RequestQueue requests = (RequestQueue) queue.get(old);
				requests.cancelAll(new RequestQueue.RequestFilter() {
					public boolean apply(Request<?> request) {
						return true;
					}
				});
				requests.stop();
				instance.set(null, null);
			}
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * A new user signed up and logged in on the server, posted as the app posts them, with what the
	 * splash, sign-up and login screens store.
	 */
	public static SharedPreferences signIn(String gender) {
		server();
		String secret = post("register-application", "deviceId", "robolectric-device").get("secretToken").getAsString();
		String email = "user" + System.nanoTime() + "@example.com";
		post("signup", "secretToken", secret, "email", email, "username", email, "password", "secret1", "f_name", "Jo",
				"l_name", "Doe", "age", "30", "gender", gender);
		JsonObject login = post("login", "secretToken", secret, "email", email, "password", "secret1").getAsJsonObject("login");
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(device);
		prefs.edit().putString("appType", "free").putString("SecretToken", secret).putBoolean("IsLoggedIn", true)
				.putString("AuthToken", login.get("authToken").getAsString()).putString("FirstName", "Jo")
				.putString("gender", login.get("gender").getAsString()).putString("userId", login.get("user_id").getAsString())
				.putString("unitSystem", "metric")
				.putString("trainee", login.get("trainer").getAsString()).commit();
		return prefs;
	}

	/** The "api" object of the server's answer to a form POST. */
	private static JsonObject post(String name, String... params) {
		try {
			java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(server.baseUrl() + name + ".json").openConnection();
			c.setDoOutput(true);
			StringBuilder body = new StringBuilder();
			for (int i = 0; i < params.length; i += 2) {
				body.append(i == 0 ? "" : "&").append(params[i]).append('=').append(java.net.URLEncoder.encode(params[i + 1], "UTF-8"));
			}
			c.getOutputStream().write(body.toString().getBytes("UTF-8"));
			return JsonParser.parseString(new String(c.getInputStream().readAllBytes(), "UTF-8")).getAsJsonObject()
					.getAsJsonObject("response").getAsJsonObject("api");
		} catch (java.io.IOException e) {
			throw new AssertionError(e);
		}
	}

	/** Runs the main looper until the condition holds; Volley answers arrive from its own threads. */
	public static void waitFor(Callable<Boolean> condition) {
		long end = System.currentTimeMillis() + 15000;
		try {
			while (!condition.call()) {
				if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(10);
			}
		} catch (AssertionError e) {
			throw e;
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Opens the screen that from starts next, once it is started, and checks its type. */
	public static <T extends Activity> ActivityController<T> next(Activity from, Class<T> type) {
		waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup();
	}

	/** The app's default preferences, where its screens keep their state. */
	public static SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(org.robolectric.RuntimeEnvironment.getApplication());
	}

	/** A tap, and what it posts to the main looper. */
	public static void click(View view) {
		view.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets delayed work such as the splash timer run. */
	public static void idleFor(long millis) {
		ShadowLooper.idleMainLooper(millis, java.util.concurrent.TimeUnit.MILLISECONDS);
	}

	/** The texts a user sees on a screen, in view order. */
	public static List<String> visibleTexts(View view) {
		List<String> texts = new ArrayList<String>();
		collect(view, texts);
		return texts;
	}

	private static void collect(View view, List<String> texts) {
		if (view.getVisibility() != View.VISIBLE) return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), texts);
		}
	}
}
