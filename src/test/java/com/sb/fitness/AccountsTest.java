/*
 * Drives the sign-up, e-mail login, Facebook login, forgot-password and activation-mail screens
 * under Robolectric by clicking real views, starting each test from the launcher splash. Screens
 * are reached by clicking a view and taking the activity started next with AppTest.next. Results
 * are read from shared preferences, field errors, the latest toast and dialog, and the device
 * tokens and mails the AppTest server records. Every user name and e-mail comes from unique(), so
 * no sign-up collides with an account already on that server.
 */
package com.sb.fitness;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.facebook.Session;
import com.sb.testing.AppTest;
import com.sb.ultrafitnessnew.FreeSplashActvity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Scanner;

import static com.sb.testing.AppTest.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sign up, e-mail and Facebook login, forgot password, activation mail, privacy: from Home. */
@RunWith(RobolectricTestRunner.class)
public class AccountsTest {

	/**
	 * Appended to the nanosecond clock, so two calls that read the same clock value still give
	 * different names.
	 */
	private static int count;

	private static String unique() {
		return "u" + System.nanoTime() + (count++);
	}

	/** Starts the app from its launcher and opens the Home screen it hands on to. */
	private static HomeActivity home() {
		AppTest.server();
		FreeSplashActvity splash = Robolectric.buildActivity(FreeSplashActvity.class).setup().get();
		// Home is opened only once the splash has stored both a secret token and a push token;
		// sign-up later checks that the server recorded this same push token.
		AppTest.waitFor(() -> !prefs().getString("SecretToken", "").isEmpty()
				&& !prefs().getString("gcmToken", "").isEmpty());
		// Gives the splash 1600 ms to move on to Home before next() looks for the activity it
		// started.
		AppTest.idleFor(1600);
		return AppTest.next(splash, HomeActivity.class).get();
	}

	/**
	 * Arguments alternate view id and text; an odd count throws ArrayIndexOutOfBoundsException on
	 * the last id, and a value of the wrong type throws ClassCastException.
	 */
	private static void fill(Activity a, Object... idsAndTexts) {
		for (int i = 0; i < idsAndTexts.length; i += 2) {
			((EditText) a.findViewById((Integer) idsAndTexts[i])).setText((String) idsAndTexts[i + 1]);
		}
	}

	/**
	 * Null when the field shows no error; callers wrap it in String.valueOf, turning null into
	 * "null" so a failed assertion still prints.
	 */
	private static CharSequence error(Activity a, int id) {
		return ((EditText) a.findViewById(id)).getError();
	}

	private static void toast(String text) {
		// Only the latest toast counts, so if that already has the expected text the wait ends at
		// once.
		AppTest.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/**
	 * Fills every field validly, with matching passwords, but leaves the privacy box unticked and
	 * does not submit, so callers can change one thing first; the controller is returned so a test
	 * can pause and resume the form.
	 */
	private static ActivityController<RegisterActivity> signUpForm(HomeActivity home, String user, String mail) {
		home.findViewById(R.id.linear_register).performClick();
		ActivityController<RegisterActivity> c = AppTest.next(home, RegisterActivity.class);
		fill(c.get(), R.id.edt_username_register, user, R.id.edt_firstname_register, "Ann",
				R.id.edt_lastname_register, "Lee", R.id.edt_email_register, mail,
				R.id.edt_password_register, "secret1", R.id.edt_confirmpass_register, "secret1",
				R.id.edt_age_register, "30");
		return c;
	}

	/** Signs up through the screen, ticking the privacy box by hand; returns the e-mail. */
	private static String signUp(HomeActivity home) {
		String mail = unique() + "@example.com";
		RegisterActivity reg = signUpForm(home, unique(), mail).get();
		// Without this click, submit only raises the read-policy dialog.
		reg.findViewById(R.id.privacy_check).performClick();
		reg.findViewById(R.id.ll_button_submit).performClick();
		// Reaching the main screen shows the account was created before its e-mail is handed back.
		AppTest.next(reg, MainActivity.class);
		return mail;
	}

	private static LoginActivity loginScreen(HomeActivity home) {
		home.findViewById(R.id.linear_login_email).performClick();
		return AppTest.next(home, LoginActivity.class).get();
	}

	/**
	 * Does not wait for a result: each caller checks a field error, a toast or the next activity
	 * itself.
	 */
	private static void logIn(LoginActivity login, String mail, String password) {
		fill(login, R.id.edt_email_login, mail, R.id.edt_password_login, password);
		login.findViewById(R.id.btn_login_login).performClick();
	}

	/**
	 * One button serves every stage of the screen: e-mail, passcode and new password.
	 */
	private static void submit(ForgotPasswordActivity f, Object... idsAndTexts) {
		fill(f, idsAndTexts);
		f.findViewById(R.id.btn_submit_forgot).performClick();
	}

	@Test
	public void signUpAcceptingThePrivacyPolicy() throws Exception {
		HomeActivity home = home();
		String mail = unique() + "@example.com";
		ActivityController<RegisterActivity> c = signUpForm(home, unique(), mail);
		RegisterActivity reg = c.get();
		reg.findViewById(R.id.radio_female).performClick();
		reg.findViewById(R.id.text_privacy_check).performClick();
		PrivacyPolicyActivity privacy = AppTest.next(reg, PrivacyPolicyActivity.class).get();
		// Pausing the form while the policy screen is up and resuming it after that screen
		// finishes mirrors the lifecycle of leaving and returning, so the checkbox check below
		// sees the form's state on return.
		c.pause();
		WebView web = (WebView) privacy.findViewById(R.id.webView_privacy);
		assertEquals("file:///android_asset/PrivacyPolicy.html", shadowOf(web).getLastLoadedUrl());
		InputStream page = privacy.getAssets().open("PrivacyPolicy.html");
		// The page's agree button calls performClick on the bridge object named "ok"; the shadow
		// WebView does not run the page, so the test finds that object and calls the method by
		// reflection.
		assertTrue(new Scanner(page).useDelimiter("\\A").next().contains("onclick=\"ok.performClick()\""));
		// What the page's agree button calls
		Object ok = shadowOf(web).getJavascriptInterface("ok");
		Method click = ok.getClass().getMethod("performClick");
		// getMethod finds only public methods, but the bridge's class need not be public, and
		// invoking through a class the test cannot access would throw IllegalAccessException.
		click.setAccessible(true);
		click.invoke(ok);
		assertTrue(privacy.isFinishing());
		c.resume();
		assertTrue(((RadioButton) reg.findViewById(R.id.privacy_check)).isChecked());

		reg.findViewById(R.id.ll_button_submit).performClick();
		AppTest.next(reg, MainActivity.class);
		assertTrue(prefs().getBoolean("IsLoggedIn", false));
		assertFalse(prefs().getString("AuthToken", "").isEmpty());
		assertEquals("Ann", prefs().getString("FirstName", ""));
		assertEquals("Female", prefs().getString("gender", ""));
		assertFalse(prefs().getString("userId", "").isEmpty());
		// The server's device token for this e-mail must equal the push token the splash stored.
		assertEquals(prefs().getString("gcmToken", ""), AppTest.server().device(mail));
	}

	@Test
	public void signUpChecksEveryFieldAndTheServerRefusesDuplicates() {
		HomeActivity home = home();
		String taken = signUp(home);
		RegisterActivity reg = signUpForm(home, unique(), unique() + "@example.com").get();
		View submit = reg.findViewById(R.id.ll_button_submit);
		// Each row pairs a field with the error its emptiness raises; the loop blanks one field at
		// a time and restores it, so only that field's check can fire.
		int[][] fields = {{R.id.edt_username_register, R.string.enter_user_name_error},
				{R.id.edt_firstname_register, R.string.enter_first_name_error},
				{R.id.edt_lastname_register, R.string.enter_last_name_error},
				{R.id.edt_email_register, R.string.email_error},
				{R.id.edt_password_register, R.string.password_error},
				{R.id.edt_confirmpass_register, R.string.confirm_password_error},
				{R.id.edt_age_register, R.string.enter_age_error}};
		for (int[] f : fields) {
			EditText field = (EditText) reg.findViewById(f[0]);
			String text = field.getText().toString();
			field.setText("");
			submit.performClick();
			assertEquals(reg.getString(f[1]), String.valueOf(field.getError()));
			field.setText(text);
		}
		fill(reg, R.id.edt_confirmpass_register, "other1");
		submit.performClick();
		assertEquals(reg.getString(R.string.password_mismatch), String.valueOf(error(reg, R.id.edt_confirmpass_register)));
		fill(reg, R.id.edt_confirmpass_register, "secret1");
		submit.performClick();
		// All fields are now valid but the privacy box is still unticked, so the form answers with
		// a dialog rather than a field error.
		AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(reg.getString(R.string.read_policy_error),
				((TextView) alert.findViewById(android.R.id.message)).getText().toString());
		alert.dismiss();

		reg.findViewById(R.id.privacy_check).performClick();
		fill(reg, R.id.edt_email_register, "not-an-email");
		submit.performClick();
		assertEquals(reg.getString(R.string.valid_email_error), String.valueOf(error(reg, R.id.edt_email_register)));
		// The e-mail from signUp passes the form's checks, so only the server can refuse it.
		fill(reg, R.id.edt_email_register, taken);
		submit.performClick();
		toast("This email is already registered");
		String user = unique();
		fill(reg, R.id.edt_username_register, user, R.id.edt_email_register, unique() + "@example.com");
		submit.performClick();
		AppTest.next(reg, MainActivity.class);
		// The form is still alive after the main screen starts; submitting again with the same
		// user name but a fresh e-mail tests the server's user-name check.
		fill(reg, R.id.edt_email_register, unique() + "@example.com");
		submit.performClick();
		toast("This username is already taken");
	}

	@Test
	public void emailLogin() {
		HomeActivity home = home();
		String mail = signUp(home);
		assertFalse(prefs().contains("password"));
		// Signed out, and the push token refreshed since sign-up: login must send the new one.
		prefs().edit().putString("AuthToken", "").putString("gcmToken", "token-2").apply();
		LoginActivity login = loginScreen(home);
		logIn(login, mail, "secret1");
		AppTest.next(login, MainActivity.class);
		assertFalse(prefs().getString("AuthToken", "").isEmpty());
		assertFalse(prefs().getBoolean("IsFacebookLoggedIn", true));
		assertFalse(prefs().contains("password"));
		assertEquals("metric", prefs().getString("unitSystem", ""));
		// Login stores these profile values as strings, trainee as the text "false".
		assertEquals("false", prefs().getString("trainee", ""));
		assertEquals("token-2", AppTest.server().device(mail));
	}

	@Test
	public void loginErrors() {
		LoginActivity login = loginScreen(home());
		// An empty e-mail is reported even with a password given, then an empty password; the
		// third attempt has a valid form, so the refusal comes from the server.
		logIn(login, "", "x");
		assertEquals(login.getString(R.string.email_error), String.valueOf(error(login, R.id.edt_email_login)));
		logIn(login, "nobody@example.com", "");
		assertEquals(login.getString(R.string.password_error), String.valueOf(error(login, R.id.edt_password_login)));
		logIn(login, "nobody@example.com", "secret1");
		toast("Invalid email or password");
		assertFalse(prefs().getBoolean("IsLoggedIn", false));
	}

	@Test
	public void facebookLoginCreatesThenSignsInTheUser() {
		HomeActivity home = home();
		String id = String.valueOf(System.nanoTime());
		// The profile JSON is passed through the facebook.user system property, cleared in finally
		// so later tests never see it.
		System.setProperty("facebook.user", "{\"id\":\"" + id + "\",\"name\":\"Ann Lee\",\"first_name\":\"Ann\","
				+ "\"last_name\":\"Lee\",\"gender\":\"female\",\"email\":\"" + unique() + "@example.com\"}");
		try {
			home.findViewById(R.id.linear_login_facebook).performClick();
			AppTest.next(home, MainActivity.class);
			String userId = prefs().getString("userId", "");
			assertFalse(userId.isEmpty());
			assertTrue(prefs().getBoolean("IsFacebookLoggedIn", false));
			// The picture address is built from the profile id.
			assertEquals("http://graph.facebook.com/" + id + "/picture?type=large",
					prefs().getString("facebookProfileImage", ""));
			assertEquals("Ann", prefs().getString("FirstName", ""));
			assertEquals("Female", prefs().getString("gender", ""));
			// A second login with the same Facebook id must sign in the existing account, so
			// userId stays the same.
			home.findViewById(R.id.linear_login_facebook).performClick();
			AppTest.next(home, MainActivity.class);
			assertEquals(userId, prefs().getString("userId", ""));
		} finally {
			System.clearProperty("facebook.user");
		}
	}

	@Test
	public void facebookProfileWithNoUserClosesTheSpinner() {
		HomeActivity home = home();
		System.setProperty("facebook.user", "{\"id\":\"1\"}");
		try {
			home.findViewById(R.id.linear_login_facebook).performClick();
			// Runs after the session opens and before the profile request answers, which then has no user.
			new Handler(Looper.getMainLooper()).post(() -> Session.getActiveSession().closeAndClearTokenInformation());
			AppTest.idleFor(0);
			// A progress dialog must have been shown and then closed even though the profile came
			// back without a user.
			assertTrue(ShadowDialog.getLatestDialog() != null);
			assertFalse(ShadowDialog.getLatestDialog().isShowing());
		} finally {
			System.clearProperty("facebook.user");
		}
	}

	private static ForgotPasswordActivity forgotScreen(LoginActivity login, int link) {
		login.findViewById(link).performClick();
		return AppTest.next(login, ForgotPasswordActivity.class).get();
	}

	private static String passcode(String mail) {
		List<String> mails = AppTest.server().mails();
		String last = mails.get(mails.size() - 1);
		assertTrue(last.startsWith("To: " + mail));
		// (?s) lets .* cross line breaks, so for a mail ending "Your passcode is 4821\nThanks"
		// only "4821" remains; without that phrase replaceAll returns the mail unchanged, which
		// the server then rejects.
		return last.replaceAll("(?s).*passcode is (\\d+).*", "$1");
	}

	@Test
	public void forgotPasswordSetsANewPassword() {
		HomeActivity home = home();
		String mail = signUp(home);
		LoginActivity login = loginScreen(home);
		ForgotPasswordActivity f = forgotScreen(login, R.id.txt_forgot_password);
		submit(f, R.id.edt_email_forgot, mail);
		toast("A passcode was mailed to you");
		// The screen reveals the passcode field only after the mail is sent, and the password
		// fields only after the passcode is verified.
		assertEquals(View.VISIBLE, f.findViewById(R.id.edt_passcode).getVisibility());
		submit(f, R.id.edt_passcode, passcode(mail));
		toast(f.getString(R.string.pass_code_verified_message));
		assertEquals(View.VISIBLE, f.findViewById(R.id.reset_password).getVisibility());
		submit(f, R.id.edt_password, "newpass", R.id.edit_retype_password, "newpass");
		toast(f.getString(R.string.password_change_success));
		assertTrue(f.isFinishing());

		// The login screen is still open under the finished one; the old password must now fail
		// and the new one succeed.
		logIn(login, mail, "secret1");
		toast("Invalid email or password");
		logIn(login, mail, "newpass");
		AppTest.next(login, MainActivity.class);
	}

	@Test
	public void forgotPasswordErrors() {
		HomeActivity home = home();
		String mail = signUp(home);
		ForgotPasswordActivity f = forgotScreen(loginScreen(home), R.id.txt_forgot_password);
		submit(f, R.id.edt_email_forgot, "");
		assertEquals(f.getString(R.string.email_error), String.valueOf(error(f, R.id.edt_email_forgot)));
		submit(f, R.id.edt_email_forgot, "nobody@");
		assertEquals(f.getString(R.string.valid_email_error), String.valueOf(error(f, R.id.edt_email_forgot)));
		submit(f, R.id.edt_email_forgot, "nobody@example.com");
		toast("Unknown email");
		submit(f, R.id.edt_email_forgot, mail);
		toast("A passcode was mailed to you");
		submit(f, R.id.edt_passcode, "");
		toast(f.getString(R.string.enter_passcode_error));
		submit(f, R.id.edt_passcode, "1");
		toast(f.getString(R.string.passcode_incorrect));
		submit(f, R.id.edt_passcode, passcode(mail));
		toast(f.getString(R.string.pass_code_verified_message));
		// Four characters are refused as too short while five get past the length check to the
		// mismatch check, so the minimum length is five.
		submit(f, R.id.edt_password, "abcd", R.id.edit_retype_password, "abcd");
		toast(f.getString(R.string.password_length_error));
		submit(f, R.id.edt_password, "abcde", R.id.edit_retype_password, "abcdf");
		toast(f.getString(R.string.password_mismatch));
		assertFalse(f.isFinishing());
	}

	@Test
	public void resendActivationMail() {
		HomeActivity home = home();
		String mail = signUp(home);
		// The same screen opened from the activation link shows a different hint and sends an
		// activation mail instead of a passcode.
		ForgotPasswordActivity f = forgotScreen(loginScreen(home), R.id.txt_activation_mail);
		assertEquals(f.getString(R.string.enter_email), ((EditText) f.findViewById(R.id.edt_email_forgot)).getHint().toString());
		submit(f, R.id.edt_email_forgot, "nobody@example.com");
		toast("Unknown email");
		// Counted after the unknown-address attempt, so the valid request must add exactly one
		// mail, found at index mails.
		int mails = AppTest.server().mails().size();
		submit(f, R.id.edt_email_forgot, mail);
		toast(f.getString(R.string.activation_mail_success));
		assertTrue(f.isFinishing());
		List<String> all = AppTest.server().mails();
		assertEquals(mails + 1, all.size());
		assertTrue(all.get(mails).startsWith("To: " + mail + "\nSubject: Activate your account"));
	}
}
