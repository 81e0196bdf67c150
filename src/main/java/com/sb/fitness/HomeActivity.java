/*
 * Entry screen that offers Facebook login, email login and registration, and also queries the
 * store's in-app billing inventory as soon as it is created. The Facebook path runs facebookLogin,
 * then callBack, which loads the Graph user into the profile fields and calls callLoginApi. A
 * successful server reply is copied into AppPreferences, and goToHome opens MainActivity in a
 * fresh task. On the billing side, queryInAppInventory sets up PurchaseHelper, and
 * mGotInventoryListener derives the "purchased" preference from subscription states. When no
 * subscription is active, it reports the oldest one-time purchase through updatePurchaseList.
 */
package com.sb.fitness;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.model.GraphUser;
import com.sb.billing.PurchaseHelper;
import com.sb.common.model.webservice.arguments.LoginArgument;
import com.sb.common.model.webservice.response.LoginApiResponse;
import com.sb.common.model.webservice.response.UpdateOldPurchaseResponse;
import com.sb.common.utils.AnalyticsManager;
import com.sb.common.utils.AppPreferences;
import com.sb.common.utils.FontManager;
import com.sb.common.utils.NetworkUtils;
import com.sb.common.utils.Utils;
import com.sb.common.webservices.LoginApi;
import com.sb.common.webservices.UpdateOldPurchaseApi;
import com.sb.inapputils.IabHelper;
import com.sb.inapputils.IabResult;
import com.sb.inapputils.Inventory;
import com.sb.inapputils.Purchase;

import java.util.ArrayList;
import java.util.List;

public class HomeActivity extends BaseActivity implements View.OnClickListener {

	LinearLayout facebookButton;
	LinearLayout loginButton;
	LinearLayout registerButton;
	TextView ultraText;
	TextView facebookText;
	TextView registerText;
	TextView loginText;
	/**
	 * Built from the Graph user id in callBack and saved as the default "facebookProfileImage".
	 */
	String facebookImageUrl;

	Context mContext;
	UltraFitnessApplication app;
	/**
	 * Refreshed in callBack right before deciding whether to call callLoginApi.
	 */
	Boolean isInternet = false;

	/**
	 * The profile fields below are filled by callBack and read by callLoginApi; they start as "",
	 * so a value Facebook does not return reaches LoginArgument as an empty string.
	 */
	String name = "";
	String firstName = "";
	String lastName = "";
	String facebookId = "";
	String email = "";
	String facebookUserId = "";
	String gender = "";

	/**
	 * Created in queryInAppInventory and released in onDestroy; it stays null if construction
	 * throws.
	 */
	private PurchaseHelper purchaseHelper;

	/**
	 * Holds at most one order id, always at index 0, chosen by mGotInventoryListener.
	 */
	ArrayList<String> inappProducts = new ArrayList<String>();
	/**
	 * Starts at Long.MAX_VALUE so the first one-time purchase always passes the < test; with
	 * purchase times 500 then 300, the second replaces the first and purchaseTime ends at 300.
	 */
	long purchaseTime = Long.MAX_VALUE;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AnalyticsManager.sendPageAccessRequestToFlurry("LoginScreen");
		AnalyticsManager.sendScreenToGoogleAnalytics(" - main page");

		// The layout must be set before initializeGUI, because its findViewById calls need it.
		setContentView(R.layout.activity_home);

		mContext = this;
		initializeGUI();
		// The inventory query runs on every creation, whether or not the user logs in.
		queryInAppInventory();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();

		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Unregisters callBack so that later state changes on the still-active session no longer
		// reach this destroyed activity.
		if (Session.getActiveSession() != null) {
			Session.getActiveSession().removeCallback(callBack);
		}

		if (purchaseHelper != null) {
			purchaseHelper.clean();
		}

		// Closes any loading dialog left open by the login or billing callbacks.
		dismissDialog();
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		// Matches the clicked view by reference against the three layouts registered in
		// initializeGUI.
		if (v == facebookButton) {

			facebookLogin();
			AnalyticsManager.sendPageAccessRequestToFlurry("FacebookLogin");

		} else if (v == registerButton) {

			Intent registerIntent = new Intent(this, RegisterActivity.class);
			startActivity(registerIntent);
		} else if (v == loginButton) {
			Intent loginIntent = new Intent(this, LoginActivity.class);
			startActivity(loginIntent);
		}
	}

	private void initializeGUI() {
		// Kept so mGotInventoryListener can hand the store's SKU details to the application
		// object.
		app = (UltraFitnessApplication) getApplicationContext();
		facebookButton = (LinearLayout) findViewById(R.id.linear_login_facebook);
		loginButton = (LinearLayout) findViewById(R.id.linear_login_email);
		registerButton = (LinearLayout) findViewById(R.id.linear_register);

		facebookButton.setOnClickListener(this);
		registerButton.setOnClickListener(this);
		loginButton.setOnClickListener(this);

		ultraText = (TextView) findViewById(R.id.text_ultra);
		facebookText = (TextView) findViewById(R.id.text_login_facebook);
		registerText = (TextView) findViewById(R.id.text_register);
		loginText = (TextView) findViewById(R.id.text_login);
		ultraText.setTypeface(FontManager.getInstance(this).loadFont(
				"fonts/UnitedSansRgBd.otf"));
		facebookText.setTypeface(FontManager.getInstance(this).loadFont(
				"fonts/UnitedSansSmExMd.otf"));
		registerText.setTypeface(FontManager.getInstance(this).loadFont(
				"fonts/UnitedSansSmExMd.otf"));
		loginText.setTypeface(FontManager.getInstance(this).loadFont(
				"fonts/UnitedSansSmExMd.otf"));

	}

	/**
	 * Sends the profile gathered by callBack with the literal "facebook", the Facebook id and an
	 * empty string; the listener below owns the loading dialog for the request.
	 */
	private void callLoginApi() {
		LoginApi loginApi = new LoginApi();
		loginApi.login(new LoginArgument(email, "facebook", facebookId,
				firstName, lastName, "", gender),
				new LoginApi.LoginApiListener() {

					@Override
					public void onSuccessfullyLoggedIn(
							LoginApiResponse loginApiResponse) {
						// An empty error map means success; the Facebook id is stored under
						// "password", and the login data fields are copied into preferences before
						// navigating.
						if (loginApiResponse.getError().size() == 0) {
							AppPreferences.savePreferences("password",
									facebookId);
							AppPreferences.saveBooleanToPreferences("IsLoggedIn",
									true);
							AppPreferences.saveBooleanToPreferences(
									"IsFacebookLoggedIn", true);
							AppPreferences.savePreferences("AuthToken",
									loginApiResponse.getResponse().getApi()
											.getLoginData().getAuthToken());
							AppPreferences.savePreferences("FirstName",
									loginApiResponse.getResponse().getApi()
											.getLoginData().getFirstName());
							AppPreferences
									.savePreferences("gender", loginApiResponse
											.getResponse().getApi()
											.getLoginData().getGender());
							AppPreferences.savePreferences("userId",
									loginApiResponse.getResponse().getApi()
											.getLoginData().getUserId());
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

							// The server's image overwrites the Graph picture URL saved in
							// callBack only when it is non-null and non-empty.
							if (loginApiResponse.getResponse().getApi()
									.getLoginData().getProfileImage() != null) {
								if (!loginApiResponse
										.getResponse()
										.getApi()
										.getLoginData()
										.getProfileImage()
										.equalsIgnoreCase("")) {
									AppPreferences.savePreferences(
											"facebookProfileImage", 
											loginApiResponse.getResponse()
											.getApi().getLoginData()
											.getProfileImage());
								}
							}

							goToHome();
						} else {
							if (loginApiResponse.getError() != null) {
								if (loginApiResponse.getError().size() != 0) {
									// Shows the message stored under whichever key the error map's
									// key set yields first.
									Toast.makeText(
											HomeActivity.this,
											loginApiResponse
													.getError()
													.get(loginApiResponse
															.getError().keySet()
															.toArray()[0]),
											Toast.LENGTH_LONG).show();
								} else {
									Toast.makeText(
											HomeActivity.this,
											getString(R.string.failed_to_login_facebook),
											Toast.LENGTH_LONG).show();
								}

							}

						}
					}

					@Override
					public void onLoginFailed() {

						Toast.makeText(HomeActivity.this,
								getString(R.string.failed_to_login_facebook),
								Toast.LENGTH_LONG).show();
					}

					@Override
					public void onLoginFailed(String errorMessage) {
						Toast.makeText(HomeActivity.this, errorMessage,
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
	 * CLEAR_TASK together with NEW_TASK empties the back stack, so Back from MainActivity does not
	 * return to the login screens.
	 */
	private void goToHome() {
		Intent mainIntent = new Intent(this, MainActivity.class);
		mainIntent
				.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TOP
						| Intent.FLAG_ACTIVITY_SINGLE_TOP
						| Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(mainIntent);
	}

	/**
	 * Called on each Facebook session state change; only an opened session triggers the "me"
	 * request, and every other state just closes the dialog shown at the top.
	 */
	Session.StatusCallback callBack = new Session.StatusCallback() {

		@Override
		public void call(Session session, SessionState state,
				Exception exception) {
			displayDialog();
			if (session.isOpened()) {
				Request.newMeRequest(session,
						new Request.GraphUserCallback() {

							@Override
							public void onCompleted(GraphUser user,
									Response response) {
								if (user != null) {
									name = user.getName();
									firstName = user.getFirstName();
									lastName = user.getLastName();
									facebookId = user.getId();
									// If the user has no "gender" property, gender keeps its
									// previous value.
									if ((String) user.getProperty("gender") != null) {
										gender = (String) user
												.getProperty("gender");
									}

									// email is reset to "" whenever the map or its "email" entry
									// is missing, so an address from an earlier callback is not
									// reused.
									if (user.asMap() != null) {
										if (user.asMap().get("email") != null) {
											email = user.asMap().get("email").toString();
										} else {
											email = "";
										}
									} else {
										email = "";
									}
									facebookUserId = user.getId();
									facebookImageUrl = "http://graph.facebook.com/"
											+ facebookUserId + "/picture?type=large";
									AppPreferences.savePreferences("facebookProfileImage", facebookImageUrl);
									isInternet = Utils.isConnectingToInternet(getApplicationContext());
									// The dialog is closed before callLoginApi, whose listener
									// shows its own loading dialog through displayLoading.
									dismissDialog();

									if (isInternet) {
										callLoginApi();
									} else {
										Toast.makeText(
												getBaseContext(),
												getString(R.string.no_network_available_error_message),
												Toast.LENGTH_SHORT).show();
									}
								} else {
									dismissDialog();
								}
							}
						}).executeAsync();
			} else {
				dismissDialog();
			}

		}
	};

	/**
	 * Asks for the "email" permission and opens the active session with the login UI allowed;
	 * callBack receives every resulting state.
	 */
	private void facebookLogin() {
		if (!NetworkUtils.isInternetAvailable(this)) {
			Toast.makeText(this,
					getString(R.string.please_connect_to_network),
					Toast.LENGTH_LONG).show();
		} else {
			List<String> permissions = new ArrayList<String>();
			permissions.add("email");
			Session.openActiveSession(this, true, permissions, callBack);
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes the result of the Facebook login UI back to the session so it can change state
		// and fire callBack.
		Session.getActiveSession().onActivityResult(this, requestCode,
				resultCode, data);

	}

	/**
	 * Sets up the in-app billing helper and queries the inventory through
	 * mGotInventoryListener.
	 * */
	private void queryInAppInventory() {
		// Any exception while building or starting the helper becomes a toast instead of ending
		// the activity.
		try {
			purchaseHelper = new PurchaseHelper(this,
					new PurchaseHelper.PurchaseCallback() {

						@Override
						public void onSuccess() {

						}

						@Override
						public void onFailure() {

						}

						@Override
						public void onCompleteSetup() {
						}
					});

			// The PurchaseCallback methods above are empty, so this listener, installed before
			// startSetup is called, is where inventory results are handled.
			purchaseHelper
					.setCustomQueryInventoryListener(mGotInventoryListener);

			purchaseHelper.startSetup();

		} catch (Exception e) {
			Toast.makeText(this, getString(R.string.error_toast),
					Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * Turns the queried inventory into the "purchased" preference and picks the one-time purchase
	 * to report.
	 */
	IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {

		@Override
		public void onQueryInventoryFinished(IabResult result, Inventory inv) {
			dismissDialog();
			if (result.isFailure()) {
				Toast.makeText(getApplicationContext(),
						getString(R.string.play_store_connect_error), Toast.LENGTH_SHORT).show();
			} else {
				// Stores the SKU details on the application object for use elsewhere.
				app.setInAppProductDetails(inv.getSkuMap());

				// Later purchases in the list overwrite earlier ones for the same plan; for
				// example, a purchased monthly entry followed by a cancelled monthly entry leaves
				// monthlyPurchased false.
				Boolean yearlyPurchased = false;
				Boolean monthlyPurchased = false;

				List<Purchase> list = inv.getAllPurchases();
				for (final Purchase purchase : list) {
					if (purchase != null) {

						// Only the "subs" and "inapp" item types are examined; any other type is
						// skipped.
						if (purchase.getItemType().equalsIgnoreCase("subs")) {

							if (purchase.getPurchaseState() == Purchase.SUBSCRIPTION_EXPIRED
									|| purchase.getPurchaseState() == Purchase.CANCELLED) {

								if (purchase
										.getSku()
										.equalsIgnoreCase(
												"com.ultra.ultrafitness.premiummonthly")
										|| purchase
												.getSku()
												.equalsIgnoreCase(
														"com.ultra.ultrafitness.monthlynew")) {
									monthlyPurchased = false;
								}
								if (purchase
										.getSku()
										.equalsIgnoreCase(
												"com.ultra.ultrafitness.premiumyearly")
										|| purchase
												.getSku()
												.equalsIgnoreCase(
														"com.ultra.ultrafitness.yearlynew")) {
									yearlyPurchased = false;
								}

							} else if (purchase.getPurchaseState() == Purchase.PURCHASED) {
								if (purchase
										.getSku()
										.equalsIgnoreCase(
												"com.ultra.ultrafitness.premiummonthly")
										|| purchase
												.getSku()
												.equalsIgnoreCase(
														"com.ultra.ultrafitness.monthlynew")) {
									monthlyPurchased = true;
								}
								if (purchase
										.getSku()
										.equalsIgnoreCase(
												"com.ultra.ultrafitness.premiumyearly")
										|| purchase
												.getSku()
												.equalsIgnoreCase(
														"com.ultra.ultrafitness.yearlynew")) {
									yearlyPurchased = true;
								}
							}

						} else if (purchase.getItemType().equalsIgnoreCase(
								"inapp")) {

							// Keep only the order id of the oldest one-time purchase
							if (purchase.getPurchaseTime() < purchaseTime) {
								if (inappProducts.size() == 0) {
									inappProducts.add(0, purchase.getOrderId());
								} else {
									inappProducts.set(0, purchase.getOrderId());
								}
								purchaseTime = purchase.getPurchaseTime();
							}
						}
					}

				}

				// "purchased" is rewritten on every successful query: true if either plan ended up
				// true, false otherwise.
				if (monthlyPurchased || yearlyPurchased) {
					AppPreferences.saveBooleanToPreferences("purchased", true);
				} else {
					AppPreferences.saveBooleanToPreferences("purchased", false);
				}

				// Reads back the value just saved, so the old one-time purchase is reported only
				// when no subscription is active.
				if (inappProducts.size() > 0
						&& !AppPreferences.readBooleanPreferences("purchased",
								false)) {
					updatePurchaseList(inappProducts.get(0));
				}

			}
		}
	};

	/**
	 * Sends one order id to the server; a true status marks the user as purchased, while failure
	 * or a false status leaves the preference unchanged.
	 */
	private void updatePurchaseList(String inappProduct) {
		UpdateOldPurchaseApi updateOldPurchaseApi = new UpdateOldPurchaseApi();
		updateOldPurchaseApi.updatePurchase(inappProduct,
				new UpdateOldPurchaseApi.UpdatePurchaseApiListener() {

					@Override
					public void onUpdatePurchaseFailed() {

					}

					@Override
					public void onSuccessfullyUpdatedPurchase(
							UpdateOldPurchaseResponse updateOldPurchaseResponse) {
						if (updateOldPurchaseResponse.getResponse().getApi()
								.getStatus()) {
							AppPreferences.saveBooleanToPreferences(
									"purchased", true);
						}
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
