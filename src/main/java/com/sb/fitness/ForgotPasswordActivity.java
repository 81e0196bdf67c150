/*
 * Runs an account-recovery screen where the user enters an email and each Submit press sends one
 * web request, chosen by state flags. In resend mode it asks the server to resend the activation
 * mail and closes the screen on success. Otherwise it requests a passcode, then verifies the
 * passcode the user types, then sends a new password. The verify step saves an auth token and user
 * id to AppPreferences. Each success callback sets the flags that pick the next step, so the steps
 * only advance in that order. Every listener sends its loading hooks to displayDialog and
 * dismissDialog.
 */
package com.sb.fitness;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sb.common.model.webservice.response.BaseResponse;
import com.sb.common.model.webservice.response.VerifyPassCodeApiResponse;
import com.sb.common.utils.AppPreferences;
import com.sb.common.utils.FontManager;
import com.sb.common.utils.Utils;
import com.sb.common.webservices.ForgotPasswordApi;
import com.sb.common.webservices.ResendActivationMailApi;
import com.sb.common.webservices.ResetPasswordApi;
import com.sb.common.webservices.VerifyPasscodeApi;

/**
 * Activity class to forgot password and verify password and reset password
 */
public class ForgotPasswordActivity extends BaseActivity implements
		View.OnClickListener {

	LinearLayout buttonSubmit, buttonCancel;
	EditText editEmailForgot;

	TextView ultraText, cancelText, submitText;
	/**
	 * Holds the intent extra; only the value "resend email" (any letter case) changes behaviour,
	 * all other values mean forgot-password mode.
	 */
	String forgotOrResend;
	EditText editPasscode, editPassword, editConfirmPassword;
	Context mContext;
	/**
	 * onClick checks these flags in this order: reset step first, then verify step, then resend
	 * mode. Only the success callbacks set the step flags.
	 */
	Boolean isInternet = false, shouldCallVerifyPasscode = false,
			shouldCallResetPassword = false, resendMail = false;
	/**
	 * Read from the field on every submit, so all four requests use whatever the email field holds
	 * at that moment.
	 */
	String email;
	ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forgot_password);
		mContext = this;
		// The launching intent must carry this extra; without it, the comparison below has no
		// string to test.
		forgotOrResend = this.getIntent().getExtras()
				.getString("forgot or resend");

		if (forgotOrResend.equalsIgnoreCase("resend email")) {
			resendMail = true;
		} else {
			resendMail = false;
		}

		initializeGUI();
	}

	@Override
	protected void onDestroy() {
		// Closes any loading dialog still showing before the activity is torn down.
		dismissDialog();
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		if (v == buttonCancel) {
			finish();
		} else if (v == buttonSubmit) {
			// The email checks run on every submit, including the passcode and reset steps, so the
			// email field must stay filled and valid through the whole flow.
			if (editEmailForgot.getText().toString().equalsIgnoreCase("")) {
				editEmailForgot.setError(getString(R.string.email_error));

			} else {
				email = editEmailForgot.getText().toString();
				boolean emailValid = isValidEmail(email);
				if (emailValid == false) {
					editEmailForgot
							.setError(getString(R.string.valid_email_error));
				} else {
					isInternet = Utils
							.isConnectingToInternet(getApplicationContext());
					if (isInternet) {
						// Passcode and password fields are checked only at their own step, and a
						// failed check sends nothing.
						if (shouldCallResetPassword) {
							if (validatePassword()) { 
								callChangePasswordApi();
							}

						} else if (shouldCallVerifyPasscode) {
							if (validatePasscode()) {
								callVerifyPasscodeApi();
							}
						} else if (resendMail) {
							callResendActivationMailApi();
						} else {
							callForgotPasswordApi();

						}
					} else {
						// With no connection, nothing is sent and the flags stay as they were, so
						// the same step runs again on the next press.
						Toast.makeText(
								getBaseContext(),
								getString(R.string.no_network_available_error_message),
								Toast.LENGTH_SHORT).show();
					}
				}
			}

		}
	}

	/**
	 * Method to validate Email Id.
	 * 
	 * @param target
	 *            : The email text to check.
	 * @return true if pattern matches else false.
	 */
	public static final boolean isValidEmail(CharSequence target) {
		if (target == null) {
			return false;
		} else {
			return android.util.Patterns.EMAIL_ADDRESS.matcher(target)
					.matches();
		}
	}

	public void setFont() {

		// Titles get the bold face, the two button labels the medium face and all inputs the
		// regular face; every view field must already be assigned, so this runs at the end of
		// initializeGUI.
		ultraText.setTypeface(FontManager.getInstance(ForgotPasswordActivity.this).loadFont("fonts/UnitedSansRgBd.otf"));
		cancelText.setTypeface(FontManager.getInstance(ForgotPasswordActivity.this).loadFont("fonts/UnitedSansSmExMd.otf"));
		submitText.setTypeface(FontManager.getInstance(ForgotPasswordActivity.this).loadFont("fonts/UnitedSansSmExMd.otf"));
		editEmailForgot.setTypeface(FontManager.getInstance(ForgotPasswordActivity.this).loadFont("fonts/OpenSans-Regular.ttf"));
		editPasscode.setTypeface(FontManager.getInstance(ForgotPasswordActivity.this).loadFont("fonts/OpenSans-Regular.ttf"));
		editPassword.setTypeface(FontManager.getInstance(ForgotPasswordActivity.this).loadFont("fonts/OpenSans-Regular.ttf"));
		editConfirmPassword.setTypeface(FontManager.getInstance(ForgotPasswordActivity.this).loadFont("fonts/OpenSans-Regular.ttf"));
	}

	private Boolean validatePasscode() {

		Boolean result = true;

		// Only an empty passcode is rejected here; the server decides whether a non-empty value is
		// correct.
		if (editPasscode.getText().toString().isEmpty()) {
			Toast.makeText(ForgotPasswordActivity.this,
					getString(R.string.enter_passcode_error), Toast.LENGTH_LONG)
					.show();
			result = false;
		}
		return result;
	}

	private Boolean validatePassword() {

		Boolean result = true;

		// Checks run in order and only the first failure shows a toast: "abcd" fails the length
		// rule, while "abcde" with confirmation "abcdf" fails the match rule.
		if (editPassword.getText().toString().isEmpty()) {
			Toast.makeText(ForgotPasswordActivity.this,
					getString(R.string.enter_password), Toast.LENGTH_LONG)
					.show();
			result = false;
		} else if (editPassword.getText().toString().length() < 5) {
			Toast.makeText(ForgotPasswordActivity.this,
					getString(R.string.password_length_error),
					Toast.LENGTH_LONG).show();
			result = false;
		} else if (!editPassword.getText().toString()
				.equals(editConfirmPassword.getText().toString())) {
			Toast.makeText(ForgotPasswordActivity.this,
					getString(R.string.password_mismatch), Toast.LENGTH_LONG)
					.show();
			result = false;
		}
		return result;
	}

	/**
	 * Method to initialize view
	 */
	private void initializeGUI() {

		ultraText = (TextView) findViewById(R.id.text_ultra);
		cancelText = (TextView) findViewById(R.id.text_cancel);
		submitText = (TextView) findViewById(R.id.text_submit);
		buttonSubmit = (LinearLayout) findViewById(R.id.btn_submit_forgot);
		buttonSubmit.setOnClickListener(this);
		buttonCancel = (LinearLayout) findViewById(R.id.btn_cancel_forgot);
		buttonCancel.setOnClickListener(this);
		editEmailForgot = (EditText) findViewById(R.id.edt_email_forgot);

		// Only the hint changes in resend mode; the same email field and Submit button serve both
		// modes.
		if (resendMail) {
			editEmailForgot.setHint(getResources().getString(R.string.enter_email));
		}

		editPasscode = (EditText) findViewById(R.id.edt_passcode);
		editPassword = (EditText) findViewById(R.id.edt_password);
		editConfirmPassword = (EditText) findViewById(R.id.edit_retype_password);

		// Runs last because setFont uses every view field looked up above.
		setFont();
	}

	/**
	 * Method to call forgot password API and to check response
	 */
	private void callForgotPasswordApi() {

		ForgotPasswordApi forgotPasswordApi = new ForgotPasswordApi();
		forgotPasswordApi.resetPassword(email,
				new ForgotPasswordApi.ForgotPasswordApiListener() {

					@Override
					public void onSuccessfullyRecoverPassword(
							BaseResponse response) {
						// Success is checked before error, so a response carrying both is treated
						// as success. Only the value under the first key in the map's iteration
						// order is shown.
						if (response.getSuccess() != null
								&& response.getSuccess().size() != 0) {
							// After this, a Submit press with a non-empty passcode goes to the
							// verify request instead of requesting another passcode.
							shouldCallVerifyPasscode = true;
							Toast.makeText(
									ForgotPasswordActivity.this,
									response.getSuccess().get(
											response.getSuccess().keySet()
													.toArray()[0]),
									Toast.LENGTH_LONG).show();

							// The passcode field becomes visible only once the server has accepted
							// the email.
							findViewById(R.id.edt_passcode).setVisibility(
									View.VISIBLE);

						} else if (response.getError() != null
								&& response.getError().size() != 0) {
							// Shows the message stored under the first key in the error map's
							// iteration order.
							Toast.makeText(
									ForgotPasswordActivity.this,
									response.getError().get(
											response.getError().keySet()
													.toArray()[0]),
									Toast.LENGTH_LONG).show();
						}
					}

					@Override
					public void onRecoverPasswordFailed() {
						// A failed request leaves the flags unchanged, so the user can retry the
						// same step.
						Toast.makeText(ForgotPasswordActivity.this,
								getString(R.string.server_error),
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
	 * Method to resend activation mail and to check response
	 */
	private void callResendActivationMailApi() {

		ResendActivationMailApi resendActivationMailApi = new ResendActivationMailApi();
		resendActivationMailApi.resendMail(email,
				new ResendActivationMailApi.ResendActivationMailApiListener() {

					@Override
					public void onResendMailSuccess(BaseResponse response) {

						if (response.getSuccess() != null
								&& response.getSuccess().size() != 0) {
							// The activation-mail step ends the screen on success; the toast uses
							// the activity context that is still valid at this point.
							finish();
							Toast.makeText(ForgotPasswordActivity.this,
									getResources().getString(R.string.activation_mail_success),
									Toast.LENGTH_LONG).show();
						} else if (response.getError() != null
								&& response.getError().size() != 0) {
							Toast.makeText(
									ForgotPasswordActivity.this,
									response.getError().get(
											response.getError().keySet()
													.toArray()[0]),
									Toast.LENGTH_LONG).show();
						}
					}

					@Override
					public void onResendMailFailed() {
						Toast.makeText(ForgotPasswordActivity.this,
								getString(R.string.server_error),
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
	 * Method to call verify passcode api and to check response
	 */
	private void callVerifyPasscodeApi() {

		VerifyPasscodeApi verifyPasscodeApi = new VerifyPasscodeApi();
		verifyPasscodeApi.verifyPasscode(email, editPasscode.getText()
				.toString(),
				new VerifyPasscodeApi.VerifyPasscodeApiListener() {

					@Override
					public void onSuccessfullyVerifiedPasscode(
							VerifyPassCodeApiResponse response) {
						if (response.getSuccess() != null
								&& response.getSuccess().size() != 0) {
							// Moves the flow to the reset step: onClick now validates the password
							// fields and calls callChangePasswordApi.
							shouldCallVerifyPasscode = false;
							shouldCallResetPassword = true;
							Toast.makeText(
									ForgotPasswordActivity.this,
									getString(R.string.pass_code_verified_message),
									Toast.LENGTH_LONG).show();

							// Shows the new-password and confirm fields only after the passcode is
							// accepted.
							findViewById(R.id.reset_password).setVisibility(
									View.VISIBLE);

							// This chain expects the success response to hold nested api and
							// verification objects; the saved token and user id stay in
							// AppPreferences for later requests.
							AppPreferences.savePreferences("AuthToken",
									response.getResponse().getApi()
											.getVerificationResponse()
											.getAuthToken());
							AppPreferences.savePreferences("userId", response
									.getResponse().getApi()
									.getVerificationResponse().getUserId());

						} else if (response.getError() != null
								&& response.getError().size() != 0) {
							// On error a fixed "incorrect passcode" string is shown instead of the
							// server's own message, and the flow stays at the verify step.
							Toast.makeText(
									ForgotPasswordActivity.this,
									getString(R.string.passcode_incorrect),
									Toast.LENGTH_LONG).show();
						}
					}

					@Override
					public void onVerifyPasscodeFailed() {
						Toast.makeText(ForgotPasswordActivity.this,
								getString(R.string.server_error),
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
	 * Method to call reset password api and to check response
	 */
	private void callChangePasswordApi() {

		ResetPasswordApi resetPasswordApi = new ResetPasswordApi();
		// Sends only the new password and the email; the passcode itself is not part of this
		// request.
		resetPasswordApi.resetPassword(editPassword.getText().toString(),
				email, new ResetPasswordApi.ResetPasswordApiListener() {

					@Override
					public void onSuccessfullyResetPassword(
							BaseResponse response) {
						if (response.getSuccess() != null
								&& response.getSuccess().size() != 0) {
							shouldCallVerifyPasscode = false;
							shouldCallResetPassword = true;
							Toast.makeText(
									ForgotPasswordActivity.this,
									getString(R.string.password_change_success),
									Toast.LENGTH_LONG).show();
							// A successful reset closes the screen, so the flag values set just
							// above have no later effect here.
							finish();

						} else if (response.getError() != null
								&& response.getError().size() != 0) {
							// The server's first error message is shown, and the user stays on the
							// reset step and can edit the password and submit again.
							Toast.makeText(
									ForgotPasswordActivity.this,
									response.getError().get(
											response.getError().keySet()
													.toArray()[0]),
									Toast.LENGTH_LONG).show();

						}
					}

					@Override
					public void onResetPasswordFailed() {
						// Server or transport failure; nothing changes, so Submit retries the
						// reset with the current field values.
						Toast.makeText(ForgotPasswordActivity.this,
								getString(R.string.server_error),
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
}
