package com.sb.testing;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * A signed-in user: the app registered and a new account signed up and logged in through the
 * server, posted as the app posts them, and the preferences the splash and login screens store.
 */
public final class WorkoutsUser {

	private static int count;

	private WorkoutsUser() {
	}

	public static SharedPreferences signIn(String gender) {
		String device = android.provider.Settings.Secure.getString(RuntimeEnvironment.getApplication().getContentResolver(),
				android.provider.Settings.Secure.ANDROID_ID);
		String secret = post("register-application", "deviceId", device, "deviceInfo", "").get("secretToken").getAsString();
		String email = "workouts" + (++count) + "@example.com";
		post("signup", "secretToken", secret, "email", email, "username", email, "password", "pw", "f_name", "Jo", "gender", gender);
		JsonObject login = post("login", "secretToken", secret, "email", email, "password", "pw").getAsJsonObject("login");
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
		prefs.edit().putString("appType", "free").putString("SecretToken", secret).putBoolean("IsLoggedIn", true)
				.putString("AuthToken", login.get("authToken").getAsString()).putString("FirstName", "Jo")
				.putString("gender", login.get("gender").getAsString()).putString("userId", login.get("user_id").getAsString())
				.putString("unitSystem", "metric").putString("trainee", login.get("trainer").getAsString()).commit();
		return prefs;
	}

	private static JsonObject post(String name, String... params) {
		try {
			HttpURLConnection c = (HttpURLConnection) new URL(AppTest.server().baseUrl() + name + ".json").openConnection();
			c.setDoOutput(true);
			StringBuilder body = new StringBuilder();
			for (int i = 0; i < params.length; i += 2) {
				body.append(i == 0 ? "" : "&").append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
			}
			try (OutputStream out = c.getOutputStream()) {
				out.write(body.toString().getBytes(StandardCharsets.UTF_8));
			}
			try (InputStream in = c.getInputStream()) {
				JsonObject reply = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
				return reply.getAsJsonObject("response").getAsJsonObject("api");
			}
		} catch (java.io.IOException e) {
			throw new AssertionError(e);
		}
	}
}
