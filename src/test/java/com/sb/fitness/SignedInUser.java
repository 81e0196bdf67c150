package com.sb.fitness;

import android.content.*;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;

import com.google.gson.*;
import com.sb.fragments.NavigationDrawerFragment;
import com.sb.testing.AppTest;

import org.robolectric.RuntimeEnvironment;

import java.net.*;
import java.nio.charset.StandardCharsets;

import static org.robolectric.Shadows.shadowOf;

/**
 * A user signed up on the replacement server and signed in on this device as sign-up leaves it
 * (RegisterActivity's preferences), plus taps on screens and drawer rows.
 */
public final class SignedInUser {

	public static SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	public static void signIn(String gender) {
		AppTest.server();
		String secret = post("register-application.json", "deviceId=robolectric-device")
				.getAsJsonObject("api").get("secretToken").getAsString();
		String name = "user" + System.nanoTime();
		JsonObject d = post("signup.json", "secretToken=" + secret + "&username=" + name + "&email=" + name
				+ "@test.example&password=secret1&f_name=Jo&l_name=Doe&age=30&gender=" + gender)
				.getAsJsonObject("api").getAsJsonObject("register_response").getAsJsonObject("user_detail");
		prefs().edit().putString("SecretToken", secret).putString("appType", "free")
				.putBoolean("IsLoggedIn", true).putString("AuthToken", d.get("authtoken").getAsString())
				.putString("FirstName", "Jo").putString("gender", gender)
				.putString("userId", d.get("member_id").getAsString()).putString("password", "secret1").commit();
	}

	/** The "response" object of a POST to the server. */
	static JsonObject post(String endpoint, String form) {
		try {
			HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("serverUrl") + endpoint).openConnection();
			c.setDoOutput(true);
			c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
			return JsonParser.parseString(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8))
					.getAsJsonObject().getAsJsonObject("response");
		} catch (java.io.IOException e) {
			throw new IllegalStateException(e);
		}
	}

	public static void click(View view) {
		view.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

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
