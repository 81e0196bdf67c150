/*
 * Email-and-password login screen. onClick validates both fields, checks connectivity and calls
 * callLoginApi, whose listener stores the returned login data in AppPreferences and opens
 * MainActivity through goToHome in a fresh task. The same click handler opens
 * ForgotPasswordActivity with a different "forgot or resend" value for each link, and opens
 * PrivacyPolicyActivity with the bundled terms-of-use page. Loading dialogs are shown and closed
 * through displayDialog and dismissDialog.
 */
package com.sb.fitness;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sb.common.model.webservice.arguments.LoginArgument;
import com.sb.common.model.webservice.response.LoginApiResponse;
import com.sb.common.utils.AnalyticsManager;
import com.sb.common.utils.AppPreferences;
import com.sb.common.utils.FontManager;
import com.sb.common.utils.Utils;
import com.sb.common.webservices.LoginApi;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

	TextView ultraText;
	TextView cancelText;
	TextView submitText;
	TextView forgotLoginText;
	TextView termsOfUse;
	TextView activationEmailText;
	LinearLayout buttonLogin;
	LinearLayout buttonCancel;
	EditText editEmailLogin;
	EditText editPasswordLogin;
	Context mContext;

	/**
	 * Captured from the input fields on each login tap and read by callLoginApi.
	 */
	String email;
	String password;
	Boolean isInternet = false;

	ProgressDialog progressDialog;

	UltraFitnessApplication app;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AnalyticsManager.sendPageAccessRequestToFlurry("LoginWithEmail");
		AnalyticsManager.sendScreenToGoogleAnalytics(" - login page");
		// Window features must be requested before setContentView; Android throws if
		// requestFeature is called after content has been set.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_login);
		mContext = this;

		initializeGUI();

	}

	@Override
	protected void onDestroy() {
		// Closes a loading dialog that a pending login request may have left open.
		dismissDialog();
		super.onDestroy();
	}

	private void initializeGUI() {

		app = (UltraFitnessApplication) getApplicationContext();

		ultraText = (TextView) findViewById(R.id.text_ultra);
		cancelText = (TextView) findViewById(R.id.text_cancel);
		submitText = (TextView) findViewById(R.id.text_submit);
		forgotLoginText = (TextView) findViewById(R.id.txt_forgot_password);
		// The underline flag is OR'd into the existing paint flags so the other flags set on the
		// view are kept.
		forgotLoginText.setPaintFlags(forgotLoginText.getPaintFlags()
				| Paint.UNDERLINE_TEXT_FLAG);
		forgotLoginText.setOnClickListener(this);

		activationEmailText = (TextView) findViewById(R.id.txt_activation_mail);
		activationEmailText.setPaintFlags(activationEmailText.getPaintFlags()
				| Paint.UNDERLINE_TEXT_FLAG);
		activationEmailText.setOnClickListener(this);

		termsOfUse = (TextView) findViewById(R.id.txt_terms);
		termsOfUse.setPaintFlags(activationEmailText.getPaintFlags()
				| Paint.UNDERLINE_TEXT_FLAG);
		termsOfUse.setOnClickListener(this);

		buttonLogin = (LinearLayout) findViewById(R.id.btn_login_login);
		buttonCancel = (LinearLayout) findViewById(R.id.btn_cancel_login);

		buttonLogin.setOnClickListener(this);
		buttonCancel.setOnClickListener(this);

		editEmailLogin = (EditText) findViewById(R.id.edt_email_login);
		editPasswordLogin = (EditText) findViewById(R.id.edt_password_login);

		editPasswordLogin
				.setTransformationMethod(new PasswordTransformationMethod());
		setFont();

	}

	@Override
	public void onClick(View v) {

		if (v == buttonLogin) {

			// The email is trimmed but the password is not, so leading or trailing spaces count as
			// part of the password.
			email = editEmailLogin.getText().toString().trim();
			password = editPasswordLogin.getText().toString();

			// The email is checked first, so only one field shows an error at a time; an email
			// made only of spaces trims to "" and fails here.
			if (email.equalsIgnoreCase("")) {
				editEmailLogin.setError(getString(R.string.email_error));
			} else if (password.equalsIgnoreCase("")) {
				editPasswordLogin.setError(getString(R.string.password_error));
			} else {
				isInternet = Utils.isConnectingToInternet(getApplicationContext());

				if (isInternet) {
					callLoginApi();
				} else {
					Toast.makeText(
							getBaseContext(),
							getString(R.string.no_network_available_error_message),
							Toast.LENGTH_SHORT).show();
				}
			}
		} else if (v == buttonCancel) {

			finish();
		} else if (v == forgotLoginText) {

			Intent forgotIntent = new Intent(this,
					ForgotPasswordActivity.class);
			// Both links open the same activity and differ only in the value stored under "forgot
			// or resend".
			forgotIntent.putExtra("forgot or resend", "forgot password");
			startActivity(forgotIntent);

		} else if (v == activationEmailText) {
			Intent emailIntent = new Intent(this,
					ForgotPasswordActivity.class);
			emailIntent.putExtra("forgot or resend", "resend email");
			startActivity(emailIntent);

		} else if (v == termsOfUse) {
			Intent storeWeb = new Intent(this,
					PrivacyPolicyActivity.class);
			// Points at an HTML file bundled in the app's assets, not at a remote page.
			storeWeb.putExtra("url", "file:///android_asset/TermsOfUse.html");
			storeWeb.putExtra("type", "terms of use");
			startActivity(storeWeb);
		}

	}

	/**
	 * Loads a bold typeface for the title and medium typefaces for the buttons, and gives the
	 * inputs and links a regular face.
	 */
	public void setFont() {
		ultraText.setTypeface(FontManager.getInstance(this).loadFont(
				"fonts/UnitedSansRgBd.otf"));
		cancelText.setTypeface(FontManager.getInstance(this).loadFont(
				"fonts/UnitedSansSmExMd.otf"));
		submitText.setTypeface(FontManager.getInstance(this).loadFont(
				"fonts/UnitedSansSmExMd.otf"));
		editEmailLogin.setTypeface(FontManager.getInstance(this).loadFont(
				"fonts/OpenSans-Regular.ttf"));
		editPasswordLogin.setTypeface(FontManager.getInstance(this).loadFont(
				"fonts/OpenSans-Regular.ttf"));

		forgotLoginText.setTypeface(FontManager.getInstance(this).loadFont("fonts/OpenSans-Regular.ttf"));
		activationEmailText.setTypeface(FontManager.getInstance(this).loadFont("fonts/OpenSans-Regular.ttf"));
	}

	/**
	 * Unlike the Facebook path, this stores "IsFacebookLoggedIn" as false and saves the profile
	 * image under "profileImage" without any empty check.
	 */
	private void callLoginApi() {
		LoginApi loginApi = new LoginApi();
		loginApi.login(new LoginArgument(email, password),
				new LoginApi.LoginApiListener() {

					@Override
					public void onSuccessfullyLoggedIn(
							LoginApiResponse loginApiResponse) {

						// A null error map is treated as a failure and shows the generic login
						// error.
						if (loginApiResponse.getError() != null) {
							if (loginApiResponse.getError().size() == 0) {
								 AppPreferences.saveBooleanToPreferences("IsLoggedIn",
										true);
								 AppPreferences.saveBooleanToPreferences("IsFacebookLoggedIn",
											false);
								 AppPreferences.savePreferences("AuthToken",
										loginApiResponse.getResponse().getApi()
												.getLoginData().getAuthToken());
								 AppPreferences.savePreferences("FirstName",
										loginApiResponse.getResponse().getApi()
												.getLoginData().getFirstName());
								 AppPreferences.savePreferences("gender", loginApiResponse
										.getResponse().getApi().getLoginData()
										.getGender());
								 AppPreferences.savePreferences("userId",
										loginApiResponse.getResponse().getApi()
												.getLoginData().getUserId());
									AppPreferences.savePreferences("profileImage", loginApiResponse.getResponse().getApi().getLoginData().getProfileImage());
									AppPreferences.savePreferences("unitSystem",
											loginApiResponse
											.getResponse().getApi()
											.getLoginData().getUnitSystem());
									AppPreferences.savePreferences("weight",
											loginApiResponse.getResponse().getApi()
											.getLoginData().getWeight());
									AppPreferences.savePreferences("trainee",
											loginApiResponse.getResponse().getApi()
											.getLoginData().getTrainer());

								goToHome();
							} else if (loginApiResponse.getError().size() != 0) {
								Toast.makeText(
										LoginActivity.this,
										loginApiResponse
												.getError()
												.get(loginApiResponse.getError()
														.keySet().toArray()[0]),
										Toast.LENGTH_LONG).show();
							} else {
								Toast.makeText(
										LoginActivity.this,
										getString(R.string.login_api_fail_error_message),
										Toast.LENGTH_LONG).show();
							}

						} else {
							Toast.makeText(
									LoginActivity.this,
									getString(R.string.login_api_fail_error_message),
									Toast.LENGTH_LONG).show();
						}

					}

					@Override
					public void onLoginFailed() {

						Toast.makeText(
								LoginActivity.this,
								getString(R.string.login_api_fail_error_message),
								Toast.LENGTH_LONG).show();
					}

					@Override
					public void onLoginFailed(String errorMessage) {
						Toast.makeText(LoginActivity.this, errorMessage,
								Toast.LENGTH_LONG).show();
					}

					@Override
					public void displayLoading() {
						displayDialog();

					}

					@Override
					public void dismissLoading() {
						dismissDialog();

					}
				});

	}

	/**
	 * CLEAR_TASK with NEW_TASK removes this screen and HomeActivity from the back stack, so Back
	 * from MainActivity does not reopen the login screens.
	 */
	private void goToHome() {
		Intent mainIntent = new Intent(this, MainActivity.class);
		mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP
				| Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(mainIntent);
	}

}
