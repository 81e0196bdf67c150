/*
 * Collects the sign-up details typed into the form, checks them in a fixed order and sends them to
 * the server, then stores the returned session and opens the home screen on success. A tap on
 * submit runs validation, then email format and network checks, then the registration request. The
 * request's listener hands the reply to a method that either shows the server's error or saves the
 * login data. The privacy box's state is kept in two fields: one gates validation and one travels
 * in the request.
 */
package com.sb.fitness;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Patterns;
import android.view.View;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.sb.common.model.webservice.arguments.RegisterUserArgument;
import com.sb.common.model.webservice.response.RegisterUserApiResponse;
import com.sb.common.utils.AnalyticsManager;
import com.sb.common.utils.AppPreferences;
import com.sb.common.utils.FontManager;
import com.sb.common.utils.Utils;
import com.sb.common.webservices.RegisterUserApi;

/**
 * Class description: This activity will provide the editboxes for
 * the user to enter the details to registration
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    // Views
    EditText editFirstNameText, editLastNameText, editEmailRegister, editPasswordText, editConfirmPasswordText, editAgeText, editUsernameText;
    TextView cancelText, submitText, ultraText, privacyText;
    LinearLayout submitRegisterButton, cancelRegisterButton;
    RadioGroup radioGender;
    RadioButton genderButton;
    ProgressDialog progressDialog;
    RadioButton privacyCheck;

    //Vairables
    String firstName, lastName, email, userName, privacyChecked, password, age;
    /**
     * Sent as-is if the user never touches the gender group; once a button is picked it becomes
     * that button's label text.
     */
    String gender = "male";
    Boolean isInternet = false;
    /**
     * 1 while the privacy box is ticked and 0 otherwise; validation refuses to submit while it is
     * 0.
     */
    int checked = 0;

    Context mContext;

    private static final String PRIVACY_POLICY_PATH = "file:///android_asset/PrivacyPolicy.html";
    private static final String URL_KEY = "url";

    UltraFitnessApplication app;

	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_register);
        // initializeGUI must run after setContentView, because every findViewById it makes looks
        // in this layout.
        mContext = this;
        initializeGUI();
        AnalyticsManager.sendPageAccessRequestToFlurry("RegisterWithEmail");
    }

	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onResume()
	 */
    @Override
    protected void onResume() {
        super.onResume();
        // A shared static flag: when it is 1 the privacy box is ticked and the flag is reset to 0,
        // so it takes effect only once. In every other case the box is cleared, so returning here
        // without the flag withdraws consent and the listener sets checked back to 0.
        if (Utils.check == 1) {
            privacyCheck.setChecked(true);
            Utils.check = 0;
        } else {
            privacyCheck.setChecked(false);
        }
    }

	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onDestroy()
	 */
    @Override
    protected void onDestroy() {
        // Dismisses any progress dialog still showing before the activity is torn down, so a
        // pending request does not leave a window attached to a destroyed activity.
        dismissDialog();
        super.onDestroy();

    }

    /*
     * (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        // Views are told apart by identity, because this one listener is registered on the submit,
        // cancel and privacy-text views.
        if (v == submitRegisterButton) {
            getRegistrationData();
        } else if (v == cancelRegisterButton) {
            finish();
        } else if (v == privacyText) {
            Intent storeWeb = new Intent(this, PrivacyPolicyActivity.class);
            storeWeb.putExtra(URL_KEY, PRIVACY_POLICY_PATH);
            startActivity(storeWeb);
        }
    }

    /**
     * Returns false for null. Otherwise the whole string must fit the platform's email pattern,
     * since matches() rejects a partial match.
     */
    public final static boolean isValidEmail(CharSequence target) {
        if (target == null) {
            return false;
        } else {
            return Patterns.EMAIL_ADDRESS.matcher(target).matches();
        } // if
    } // isValidEmail

    /*
     * (non-Javadoc)
     * @see android.widget.CompoundButton.OnCheckedChangeListener#onCheckedChanged(android.widget.CompoundButton, boolean)
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Keeps both fields in step with the box: ticking gives checked = 1 and "Y", unticking
        // gives 0 and "N".
        if (isChecked) {
            checked = 1;
            privacyChecked = "Y";
        } else {
            checked = 0;
            privacyChecked = "N";
        }
    }

    /**
     * Method to set the font for loading the entire views from the font folder
     */
    public void setFont() {
        ultraText.setTypeface(FontManager.getInstance(this).loadFont("fonts/UnitedSansRgBd.otf"));
        cancelText.setTypeface(FontManager.getInstance(this).loadFont("fonts/UnitedSansSmExMd.otf"));
        submitText.setTypeface(FontManager.getInstance(this).loadFont("fonts/UnitedSansSmExMd.otf"));
        editUsernameText.setTypeface(FontManager.getInstance(this).loadFont("fonts/OpenSans-Regular.ttf"));
        editFirstNameText.setTypeface(FontManager.getInstance(this).loadFont("fonts/OpenSans-Regular.ttf"));
        editLastNameText.setTypeface(FontManager.getInstance(this).loadFont("fonts/OpenSans-Regular.ttf"));
        editEmailRegister.setTypeface(FontManager.getInstance(this).loadFont("fonts/OpenSans-Regular.ttf"));
        editPasswordText.setTypeface(FontManager.getInstance(this).loadFont("fonts/OpenSans-Regular.ttf"));
        editConfirmPasswordText.setTypeface(FontManager.getInstance(this).loadFont("fonts/OpenSans-Regular.ttf"));
        editAgeText.setTypeface(FontManager.getInstance(this).loadFont("fonts/OpenSans-Regular.ttf"));
        editUsernameText.setTypeface(FontManager.getInstance(this).loadFont("fonts/OpenSans-Regular.ttf"));
    }


    /**
     * Method to navigate to home screen
     */

    private void goToHome() {
        // NEW_TASK together with CLEAR_TASK empties the back stack, so pressing back from the home
        // screen cannot return to the registration form.
        Intent mainIntent = new Intent(this, MainActivity.class);
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(mainIntent);
    }

    /**
     * Method to initialize view components
     */
    private void initializeGUI() {
        // The cast assumes the manifest declares UltraFitnessApplication as the application class;
        // any other class throws ClassCastException here.
        app = (UltraFitnessApplication) getApplicationContext();
        ultraText = (TextView) findViewById(R.id.text_ultra);
        cancelText = (TextView) findViewById(R.id.text_cancel);
        submitText = (TextView) findViewById(R.id.text_submit);

        editUsernameText = (EditText) findViewById(R.id.edt_username_register);
        editFirstNameText = (EditText) findViewById(R.id.edt_firstname_register);
        editLastNameText = (EditText) findViewById(R.id.edt_lastname_register);
        editEmailRegister = (EditText) findViewById(R.id.edt_email_register);
        editPasswordText = (EditText) findViewById(R.id.edt_password_register);
        editConfirmPasswordText = (EditText) findViewById(R.id.edt_confirmpass_register);
        editAgeText = (EditText) findViewById(R.id.edt_age_register);
        privacyText = (TextView) findViewById(R.id.text_privacy_check);


        // The text views are bound first, because setFont dereferences each of them.
        setFont();

        privacyCheck = (RadioButton) findViewById(R.id.privacy_check);
        submitRegisterButton = (LinearLayout) findViewById(R.id.ll_button_submit);
        cancelRegisterButton = (LinearLayout) findViewById(R.id.ll_button_cancel);

        submitRegisterButton.setOnClickListener(this);
        cancelRegisterButton.setOnClickListener(this);
        privacyText.setOnClickListener(this);
        // The listener is attached before onResume runs, so the setChecked calls there also update
        // checked and privacyChecked.
        privacyCheck.setOnCheckedChangeListener(this);

        radioGender = (RadioGroup) findViewById(R.id.radioGender);
        radioGender.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Looks up the newly checked button by its id and stores its visible label, so the
                // value sent matches the layout's text.
                genderButton = (RadioButton) findViewById(checkedId);
                gender = genderButton.getText().toString();
            }
        });
    }

    /**
     * Method to validate the user Registration steps taken by the user
     *
     * @return true when all fields are filled in and the privacy policy is accepted
     */
    private Boolean validateRegistrationStepsTakenByUser() {
        Boolean canRegisterThisUser = false;
        // Fields are checked top to bottom and the first empty one stops the chain, so only one
        // error shows at a time. Example: if the username is filled and the first name is empty,
        // only the first name gets an error and false is returned. A field holding only spaces
        // counts as filled.
        if (editUsernameText.getText().toString().equalsIgnoreCase("")) {
            editUsernameText.setError(getString(R.string.enter_user_name_error));
        } else if (editFirstNameText.getText().toString().equalsIgnoreCase("")) {
            editFirstNameText.setError(getString(R.string.enter_first_name_error));
        } else if (editLastNameText.getText().toString().equalsIgnoreCase("")) {
            editLastNameText.setError(getString(R.string.enter_last_name_error));
        } else if (editEmailRegister.getText().toString().equalsIgnoreCase("")) {
            editEmailRegister.setError(getString(R.string.email_error));
        } else if (editPasswordText.getText().toString().equalsIgnoreCase("")) {
            editPasswordText.setError(getString(R.string.password_error));
        } else if (editConfirmPasswordText.getText().toString().equalsIgnoreCase("")) {
            editConfirmPasswordText.setError(getString(R.string.confirm_password_error));
        } else if (editAgeText.getText().toString().equalsIgnoreCase("")) {
            editAgeText.setError(getString(R.string.enter_age_error));
        } else if (!editConfirmPasswordText.getText().toString().equals(editPasswordText.getText().toString())) {
            editConfirmPasswordText.setError(getString(R.string.password_mismatch));
        } else if (checked == 0) {
            // The policy alert shows only when every field passes and the box is unticked.
            displayReadPolicyAlert();
        } else {
            canRegisterThisUser = true;
        }
        return canRegisterThisUser;
    }

    /**
     * Method to get the register data entered by the user
     */
    private void getRegistrationData() {
        if (validateRegistrationStepsTakenByUser()) {
            userName = editUsernameText.getText().toString();
            firstName = editFirstNameText.getText().toString();
            lastName = editLastNameText.getText().toString();
            // Only the email is trimmed, so surrounding spaces do not fail the format check; the
            // other fields are sent exactly as typed.
            email = editEmailRegister.getText().toString().trim();
            // Taken from the confirm field, which validation has already shown to equal the
            // password field.
            password = editConfirmPasswordText.getText().toString();
            age = editAgeText.getText().toString();

            // The format check comes after validation, so "required" errors always appear before a
            // bad-address error.
            if (!isValidEmail(email)) {
                editEmailRegister.setError(getString(R.string.valid_email_error));
            } else {
                isInternet = Utils.isConnectingToInternet(getApplicationContext());
                if (isInternet) {
                    registerUser();
                } else {
                    Toast.makeText(getBaseContext(), getString(R.string.no_network_available_error_message), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Displays an alert when user not read the privacy policy
     */
    private void displayReadPolicyAlert() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        // set title
        alertDialogBuilder.setTitle("Alert");
        // set dialog message
        alertDialogBuilder
                .setMessage(getString(R.string.read_policy_error))
                .setCancelable(false)
                .setPositiveButton(getString(R.string.ok_text), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();
        // show it
        alertDialog.show();
    }

    /**
     * Method to register a new user to the server
     */
    private void registerUser() {
        RegisterUserApi registerUserApi = new RegisterUserApi();
        // The argument's constructor order differs from the field order here: username, password,
        // first name, email, age, gender, privacy flag, last name.
        registerUserApi.registerUser(new RegisterUserArgument(userName, password, firstName, email, age, gender, privacyChecked, lastName), new RegisterUserApi.RegisterUserApiListener() {
            @Override
            public void onSuccessfullyRegistered(RegisterUserApiResponse response) {

                // The success callback can still carry server-side errors, so the reply goes
                // through saveRegisterResponse instead of going straight home.
                saveRegisterResponse(response);
            }

            @Override
            public void onRegisterUserFailed(String error) {
                Toast.makeText(RegisterActivity.this, getString(R.string.register_api_fail_error_message), Toast.LENGTH_LONG).show();
            }

            @Override
            public void displayLoading() {
                // The loading callbacks drive the dialog inherited from BaseActivity, which
                // onDestroy also dismisses.
                displayDialog();
            }

            @Override
            public void dismissLoading() {
                dismissDialog();
            }
        });
    }

    /**
     * Method to process the response parse the response save the same to preference and navigate to home screen
     */
    private void saveRegisterResponse(RegisterUserApiResponse response) {
        // A non-empty error map means the server rejected the sign-up, and nothing is saved.
        if ((response.getError() != null) && (response.getError().size() != 0)) {
            if ((response.getError() != null) && (response.getError().size() != 0)) {
                // Shows the message stored under the first key the map's key set returns.
                Toast.makeText(this, response.getError().get(response.getError().keySet().toArray()[0]), Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(this, getString(R.string.registration_error), Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(this, getString(R.string.registration_success_message), Toast.LENGTH_LONG).show();
            // The IsLoggedIn flag is the one SplashActivity reads to skip the welcome screen on
            // later launches.
            AppPreferences.saveBooleanToPreferences("IsLoggedIn", true);
            // Each saved value is taken from the nested response; this chain assumes every level
            // is present when no errors come back.
            AppPreferences.savePreferences("AuthToken", response.getResponse().getApi().getRegisterResponse().getRegisterData().getAuthToken());
            AppPreferences.savePreferences("FirstName", response.getResponse().getApi().getRegisterResponse().getRegisterData().getFirstName());
            AppPreferences.savePreferences("gender", response.getResponse().getApi().getRegisterResponse().getRegisterData().getGender());
            AppPreferences.savePreferences("userId", response.getResponse().getApi().getRegisterResponse().getRegisterData().getUserId());
            goToHome();
        }
    }


}
