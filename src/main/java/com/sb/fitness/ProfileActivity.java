/*
 * Shows the signed-in user's profile and lets them edit and resubmit it. onCreate builds the views
 * with editing off, fetches the profile when a network is available, and displayProfile fills the
 * fields, radio groups and some preferences from the response. The edit control turns editing on.
 * Save validates the inputs, copies them into the user-info fields and sends them through
 * UpdateProfileApi; on success saveProfileData writes preferences, posts on the event bus and
 * closes the screen. A new picture from the camera or gallery is reduced, shown, and held
 * Base64-encoded in the "tempProfileImage" preference until a successful update promotes it.
 */
package com.sb.fitness;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.sb.common.adapters.HeightSelectorAdapter;
import com.sb.common.imageloader.ImageLoad;
import com.sb.common.model.webservice.response.GetProfileResponse;
import com.sb.common.model.webservice.response.ProfileData;
import com.sb.common.model.webservice.response.UpdateProfileResponse;
import com.sb.common.utils.AnalyticsManager;
import com.sb.common.utils.AppPreferences;
import com.sb.common.utils.ImageLoadingUtils;
import com.sb.common.utils.Utility;
import com.sb.common.utils.Utils;
import com.sb.common.views.CircularImageView;
import com.sb.common.webservices.GetProfileApi;
import com.sb.common.webservices.UpdateProfileApi;
import com.sb.fragments.NavigationDrawerFragment;
import com.squareup.otto.Subscribe;

import java.io.ByteArrayOutputStream;
import java.io.File;

public class ProfileActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener {
	
	/**
	 * Name of the camera output file inside the PATH_NAME folder; launchCamera asks the camera to
	 * write here and saveImageFromCamera reads the same file back.
	 */
	private static final String PROFILE_IMAGE_FILE_NAME = "profile_camera.jpg";
	/**
	 * Has a leading and trailing slash so it can be concatenated directly between the external
	 * storage root path and a file name.
	 */
	private static final String PATH_NAME = "/Ultra Fitness/";
	
	// user info
	private String userName;
	private String password;
	private String firstName;
	private String lastName;
	private String email;
	private String gender;
	private String age;
	/**
	 * Overwritten from several places: by onItemSelected with the dotted spinner label, by
	 * displayHeightDetails with the server value, and by saveProfileChanges just before the update
	 * request.
	 */
	private String height = "0.0";
	private String weight;
	private String fatPercentage;
	/**
	 * Holds "true" or "false" from String.valueOf in the toggle listener; stays empty until the
	 * switch actually changes state.
	 */
	private String trainer = "";
	/**
	 * Any value other than "metric" (ignoring case) is treated as feet and pounds by every unit
	 * check in this class.
	 */
	private String unit = "";
	private Boolean isInternet = false;
	
	//Request codes
	static final int PICK_IMAGE_REQUEST_CODE = 100;
	/**
	 * Lets onActivityResult tell the gallery result apart from the camera result.
	 */
	static final int CAPTURE_IMAGE_REQUEST_CODE = 101;
	
	private RadioGroup radioGender;
	private RadioButton genderButton;
	private RadioButton unitButton;
	private RadioGroup radioUnit;
	
	/**
	 * Set only by saveImageFromCamera, so non-null means a camera photo was taken on this screen;
	 * saveProfileChanges then stores the image and records this path in the application.
	 */
	private String path;
	/**
	 * Previous slide offset, used as the start of each pre-Honeycomb TranslateAnimation so every
	 * zero-length animation continues from where the last one ended.
	 */
	private float lastTranslate = 0.0f;
	
	//UI elements
	private ToggleButton trainerSwitch;
	TextView emailText;
	TextView usernameText;
	TextView heightUnit;
	TextView weightUnit;
	TextView titleText;
	EditText firstNameEditText;
	EditText lastNameEditText;
	EditText ageEditText;
	EditText emailEditText;
	EditText userNameEditText;
	EditText heightEditTextCm;
	EditText weightEditText;
	EditText fatEditText;
	
	private LinearLayout editProfileImageButton;
	private CircularImageView profileImage;
	private ImageView editButtonImage;
	private LinearLayout bottomButtons;
	private LinearLayout spinnerLayout;
	private LinearLayout usernameLayout;
	private LinearLayout trainerLayout;
	private LinearLayout saveButton;
	private LinearLayout cancelButton;
	private LinearLayout sideMenuHome; // side menu
	private LinearLayout menuButton; // side menu button on the screen
	
	private FrameLayout frame_container;
	
	// side menu initialization
	private DrawerLayout mDrawerLayout;
	private ActionBarDrawerToggle mDrawerToggle;
	private NavigationDrawerFragment navigationDrawerFragment;
	
	private Spinner spinner;
	
	/**
	 * Static, so it is shared by every instance of this activity; holds the latest reduced
	 * picture, which saveProfileChanges hands to Utility.storeImage.
	 */
	private static Bitmap bitmap;
	
	/**
	 * Stays null until getProfile succeeds; setProfileImage checks for null, but displayProfile
	 * and displayHeightDetails expect it set.
	 */
	private ProfileData profileData;
	private UltraFitnessApplication app;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView; Android throws if
		// requestFeature comes after the content is set.
		this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// no title
        setContentView(R.layout.activity_profile);
        initializeGUI();
        
        // Without a network only the toast appears, and the fields keep their layout defaults
        // because nothing is fetched.
        isInternet = Utils.isConnectingToInternet(getApplicationContext());
        if (isInternet) 
        	getProfile();
        else
        	Toast.makeText(getBaseContext(), getString(R.string.no_network_available_error_message), Toast.LENGTH_SHORT).show();
        
        // validateFields treats spinner position 0 as "no height chosen", so the first array entry
        // acts as a placeholder.
        HeightSelectorAdapter adapter = new HeightSelectorAdapter(this, R.layout.height_spinner_item, getResources().getStringArray(R.array.height_spinner_values), 0);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(this);
        
        AnalyticsManager.sendScreenToGoogleAnalytics(" - profile page"); // google Analytics
	}

	@Override
	protected void onDestroy() {
		// Dismisses any loading dialog left by an API callback before the window goes away.
		dismissDialog();
		super.onDestroy();
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The label's apostrophes are replaced with dots, so a label written 5'10 becomes 5.10; in
        // imperial mode saveProfileChanges later replaces this with the raw label anyway.
        ArrayAdapter<String> adapter = (ArrayAdapter<String>) parent.getAdapter();
        if (adapter != null)
        	height = adapter.getItem(position).replace("'", ".");;
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
		super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
		// Results other than RESULT_OK, such as the user backing out of the picker or camera, are
		// ignored and the current picture stays.
		switch(requestCode) {
		case PICK_IMAGE_REQUEST_CODE:
			if(resultCode == RESULT_OK){
				saveImageFromGallery(imageReturnedIntent);
			}
			break;
		case CAPTURE_IMAGE_REQUEST_CODE:
			if (resultCode == RESULT_OK)
				saveImageFromCamera();
			break;
		}
	}
	
	@Override
	public void onClick(View v) {
		// One listener serves several views (registered in setListenersToButtons), so the source
		// is matched by reference.
		if (v == menuButton) {
			mDrawerLayout.openDrawer(sideMenuHome);
		} else if (v == cancelButton) {
			finish();
		} else if (v == profileImage) {
			selectImageDialog();
		} else if (v == editProfileImageButton) {
			// Shows save and cancel and enables the inputs; within this class nothing switches the
			// screen back to read-only except leaving it.
			bottomButtons.setVisibility(View.VISIBLE);
			enableUIComponentsForUpdateProfile(true);
		} else if (v == saveButton) {
			saveProfileChanges();
		}
	}
	
	@Subscribe
	public void closeProfile(String action) {
		if (action.equalsIgnoreCase("closeProfile")) {
			finish();
		}
	}
	
	/**
	 * Checked in order: with a Facebook login, no server image and a stored Facebook image URL,
	 * that URL is loaded; otherwise a non-empty server image URL is loaded; otherwise the default
	 * image follows the "gender" preference, where "Male" picks the male image and anything else,
	 * including empty, picks the female one.
	 */
	public void setProfileImage() {
		if (AppPreferences.readBooleanPreferences("IsFacebookLoggedIn", false)
				&& (profileData == null || profileData.getProfileImageUri() == null || profileData.getProfileImageUri().isEmpty())
				&& !AppPreferences.readPreferences("facebookProfileImage", "").isEmpty()) {
			ImageLoad imageLoad = ImageLoad.getImageLoader();
			imageLoad.loadImage(AppPreferences.readPreferences("facebookProfileImage", ""), profileImage);
		} else if (profileData != null && profileData.getProfileImageUri() != null && !(profileData.getProfileImageUri().equalsIgnoreCase(""))) {
			ImageLoad imageLoad = ImageLoad.getImageLoader();
			imageLoad.loadImage(profileData.getProfileImageUri(), profileImage);
		} else if (AppPreferences.readPreferences("gender", "").equalsIgnoreCase("Male")) {
			profileImage.setImageDrawable(getResources().getDrawable(R.drawable.profile_image_default_m));
		} else {
			profileImage.setImageDrawable(getResources().getDrawable(R.drawable.profile_image_default_f));
		}
	}
	
	/*
	 * Method to initialize the UI components on the screen
	 */
	private void initializeGUI() {
		// The cast requires the application class to be UltraFitnessApplication; otherwise it
		// throws ClassCastException.
		app = (UltraFitnessApplication) getApplicationContext();
		frame_container = (FrameLayout) findViewById(R.id.frame_container_profile);
		titleText = (TextView) findViewById(R.id.nav_title);
		menuButton = (LinearLayout) findViewById(R.id.ll_menu);
		profileImage = (CircularImageView) findViewById(R.id.img_profile_profile);
		usernameText = (TextView) findViewById(R.id.txt_user_name);
		emailText = (TextView) findViewById(R.id.txt_email);
		
		heightUnit = (TextView) findViewById(R.id.height_unit);
		weightUnit = (TextView) findViewById(R.id.weight_unit);
		
		editProfileImageButton = (LinearLayout) findViewById(R.id.ll_profile_edit);
		
		editButtonImage = (ImageView) findViewById(R.id.img_profile_edit);
		bottomButtons = (LinearLayout) findViewById(R.id.ll_buttons);
		spinnerLayout = (LinearLayout) findViewById(R.id.ll_spinner);
		trainerLayout = (LinearLayout) findViewById(R.id.ll_trainer);
		usernameLayout = (LinearLayout) findViewById(R.id.ll_username);
		
		userNameEditText = (EditText) findViewById(R.id.edt_username_profile);
		firstNameEditText = (EditText) findViewById(R.id.edt_firstname_profile);
		lastNameEditText = (EditText) findViewById(R.id.edt_lastname_profile);
		emailEditText = (EditText) findViewById(R.id.edt_email_profile);
		ageEditText = (EditText) findViewById(R.id.edt_age_profile);
		weightEditText = (EditText) findViewById(R.id.edt_weight_profile);
		fatEditText = (EditText) findViewById(R.id.edt_fat_profile);
		heightEditTextCm = (EditText) findViewById(R.id.edt_height_cm);
		
		spinner = (Spinner) findViewById(R.id.spinner);
		trainerSwitch= (ToggleButton) findViewById(R.id.switch_trainer);
		
		// Must come before enableUIComponentsForUpdateProfile, which uses saveButton, radioGender
		// and radioUnit; those are only looked up inside setListenersToButtons.
		setListenersToButtons();
		
		// The trainer row appears only when the "purchased" flag is set.
		if (AppPreferences.readBooleanPreferences("purchased", false))
			trainerLayout.setVisibility(View.VISIBLE);
		else
			trainerLayout.setVisibility(View.GONE);
		
		if (AppPreferences.readBooleanPreferences("IsFacebookLoggedIn", false))
			usernameLayout.setVisibility(View.GONE);
		else
			usernameLayout.setVisibility(View.VISIBLE);
		
		// The screen starts read-only; only the edit control enables input.
		enableUIComponentsForUpdateProfile(false);
		setupSideMenu();
	}
	
	private void saveImageFromCamera() {
    	// Records the name the picture is treated as having, while the photo itself is decoded
    	// from the separate camera file path below.
    	path = Environment.getExternalStorageDirectory().getPath() + PATH_NAME + "profile" + ".jpg";
    	String cameraPath = Environment.getExternalStorageDirectory().getPath() + PATH_NAME + PROFILE_IMAGE_FILE_NAME;
    	Uri selectedImage = Uri.fromFile(new File(cameraPath));
    	// A null result from compress leaves both the shown picture and the temporary preference
    	// unchanged.
    	bitmap = new ImageLoadingUtils(this).compress(selectedImage, 300.0f, 300.0f);
    	if (bitmap != null) {
    		profileImage.setImageBitmap(bitmap);
			updateTempProfilePicInAppPreference(bitmap);
    	}
	}

	private void saveImageFromGallery(Intent imageReturnedIntent) {
    	// The picker returns the chosen image as a content URI in the result intent's data.
    	Uri selectedImage = imageReturnedIntent.getData();
    	// Only IllegalStateException is turned into an error toast; any other exception from
    	// compress propagates.
    	try {
    		bitmap = new ImageLoadingUtils(this).compress(selectedImage, 300.0f, 300.0f);
    		if (bitmap != null) {
    			profileImage.setImageBitmap(bitmap);
    			updateTempProfilePicInAppPreference(bitmap);
        	}
    	} catch (IllegalStateException e) {
    		Toast.makeText(this, getString(R.string.fetch_image_error), Toast.LENGTH_SHORT).show();
		}
	}
	
	/*
	 * Method to validate the fields
	 */
	private Boolean validateFields() {
        
		// Fields are checked top to bottom, and only the first empty one is flagged, so a form
		// with several gaps needs several save attempts. The height check follows the unit: metric
		// needs the centimetre text, while feet needs a spinner item past the placeholder and
		// reports by toast. Age is not checked, and text made only of spaces passes, because only
		// an exactly empty string fails.
		Boolean canSaveData = false;
        if (firstNameEditText.getText().toString().equalsIgnoreCase(""))
            firstNameEditText.setError(getString(R.string.enter_first_name_error));
        else if (lastNameEditText.getText().toString().equalsIgnoreCase(""))
            lastNameEditText.setError(getString(R.string.enter_last_name_error));
        else if (emailEditText.getText().toString().equalsIgnoreCase(""))
            emailEditText.setError(getString(R.string.email_error));
        else if (heightEditTextCm.getText().toString().equalsIgnoreCase("") && unit.equalsIgnoreCase("metric"))
            heightEditTextCm.setError(getString(R.string.enter_height_error));
        else if (spinner.getSelectedItemPosition() == 0 && !unit.equalsIgnoreCase("metric"))
         	Toast.makeText(this, getString(R.string.enter_height_error), Toast.LENGTH_SHORT).show();
        else if (weightEditText.getText().toString().equalsIgnoreCase(""))
            weightEditText.setError(getString(R.string.enter_weight_error));
        else if (fatEditText.getText().toString().equalsIgnoreCase(""))
            fatEditText.setError(getString(R.string.enter_fat_error));
        else
        	canSaveData = true;
        return canSaveData;
	}
	
	/**
	 * A camera photo is written to local storage before validation, so it is stored even when
	 * validation then fails.
	 */
	private void saveProfileChanges() {
    	// if not logged in with Facebook and a new picture was taken, store it locally
    	if (!AppPreferences.readBooleanPreferences("IsFacebookLoggedIn", false)
    			&& path != null)
    		Utility.storeImage(bitmap, "profile.jpg");

		if (validateFields()) {
			// These fields are what updateProfile reads when it builds the request; gender and
			// trainer are already kept current by their listeners.
			userName = userNameEditText.getText().toString();
			firstName = firstNameEditText.getText().toString();
			email = emailEditText.getText().toString();
			age = ageEditText.getText().toString();
			weight = weightEditText.getText().toString();
			fatPercentage = fatEditText.getText().toString();
			lastName = lastNameEditText.getText().toString();
			// Metric sends the centimetre text; otherwise the raw spinner label is sent,
			// apostrophe included, not the dotted form from onItemSelected.
			if (unit.equalsIgnoreCase("metric"))
				height = heightEditTextCm.getText().toString();
			else
				height = spinner.getSelectedItem().toString();
			
			// Connectivity is checked again here because it may have changed since onCreate.
			isInternet = Utils.isConnectingToInternet(getApplicationContext());
			// The update request carries the stored password, empty unless a Facebook login stored one.
			password = AppPreferences.readPreferences("password", "");
			
			if (isInternet)
				updateProfile();
			else
				Toast.makeText(getBaseContext(), getString(R.string.no_network_available_error_message), Toast.LENGTH_SHORT).show();
		}
		// Outside the validation branch, so the camera path is recorded even when validation fails
		// or there is no network.
		if (path != null)
			app.setProfilePicPath(path);
	}
	
	// setting listeners to the buttons
	private void setListenersToButtons() {
		// Save and cancel are looked up here, while menuButton, profileImage and
		// editProfileImageButton must already be assigned by initializeGUI.
		saveButton = (LinearLayout) findViewById(R.id.btn_save_profile);
		saveButton.setOnClickListener(this);
		 
		cancelButton = (LinearLayout) findViewById(R.id.btn_cancel_profile);
		cancelButton.setOnClickListener(this);
				 
		menuButton.setOnClickListener(this);
		profileImage.setOnClickListener(this);
		editProfileImageButton.setOnClickListener(this);
		editProfileImageButton.setVisibility(View.VISIBLE);
		
		// trainer switch setup
		trainerSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
	        public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
	        	trainer = String.valueOf(isChecked);
	        }}
		);
		
		radioGender = (RadioGroup) findViewById(R.id.radioGenderProfile);
		// The first gender value comes from the preference, not from the checked button, so the
		// stored value is sent unless the radio selection changes.
		genderButton = (RadioButton) findViewById(radioGender.getCheckedRadioButtonId());
		gender = AppPreferences.readPreferences("gender", "");
		
		// Also fires when displayProfile checks a button in code, so gender then takes the
		// button's label text rather than the server's string.
		radioGender.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
	        public void onCheckedChanged(RadioGroup group, int checkedId) { 
	        	genderButton = (RadioButton) findViewById(checkedId);
	        	gender = genderButton.getText().toString();
	        }
		});
		
		// Read before displayHeightDetails runs, which replaces it with the profile's unit when
		// the server sends one.
		unit = AppPreferences.readPreferences("unitSystem", "");
		radioUnit = (RadioGroup) findViewById(R.id.radioUnitProfile);
		unitButton = (RadioButton) findViewById(radioUnit.getCheckedRadioButtonId());
	}
	
	/**
	 * Labels are always updated. changeLayout is true only from the unit radio listener; it then
	 * clears weight, and for metric also clears the centimetre text and returns the spinner to the
	 * placeholder, so a number entered for one unit is not read as the other.
	 */
	private void setUnitSystem(Boolean changeLayout) {
		if (unit.equalsIgnoreCase("metric")) {
			heightUnit.setText("cm");
			weightUnit.setText("kgs");
			if (changeLayout) {
				spinnerLayout.setVisibility(View.GONE);
				heightEditTextCm.setVisibility(View.VISIBLE);
				heightEditTextCm.setText("");
				weightEditText.setText("");
				spinner.setSelection(0);
			}
		} else {
			heightUnit.setText("ft");
			weightUnit.setText("lbs");
			if (changeLayout) {
				spinnerLayout.setVisibility(View.VISIBLE);
				heightEditTextCm.setVisibility(View.GONE);
				weightEditText.setText("");
			}
		}
	}
	/*
	 * Method to enable or disable the UI elements laced on the Profile Activity
	 */
	private void enableUIComponentsForUpdateProfile(boolean enabled) {
		// Expects each radio group to have at least two children; getChildAt returns null for a
		// missing index.
		profileImage.setClickable(enabled);
		ageEditText.setEnabled(enabled);
		weightEditText.setEnabled(enabled);
		fatEditText.setEnabled(enabled);
		spinner.setEnabled(enabled);
		saveButton.setClickable(enabled);
		firstNameEditText.setEnabled(enabled);
		lastNameEditText.setEnabled(enabled);
		trainerSwitch.setEnabled(enabled);
		heightEditTextCm.setEnabled(enabled);
		
		// enabling radio buttons for sex and units
		radioGender.getChildAt(0).setEnabled(enabled);
		radioGender.getChildAt(1).setEnabled(enabled);
		
		radioUnit.getChildAt(0).setEnabled(enabled);
		radioUnit.getChildAt(1).setEnabled(enabled);
		
		// enabling the text fields
		if (enabled)
			enableTextFields();
	}
	
	/**
	 * Gives the editable fields a blue border with centred text, swaps the edit icon to a tick,
	 * and shows only the height input that matches the current unit.
	 */
	private void enableTextFields() {
		ageEditText.setBackgroundResource(R.drawable.blue_border);
		ageEditText.setGravity(Gravity.CENTER);
		
		weightEditText.setBackgroundResource(R.drawable.blue_border);
		weightEditText.setGravity(Gravity.CENTER);
		
		fatEditText.setBackgroundResource(R.drawable.blue_border);
		fatEditText.setGravity(Gravity.CENTER);
		
		firstNameEditText.setBackgroundResource(R.drawable.blue_border);
		firstNameEditText.setGravity(Gravity.CENTER);
		
		lastNameEditText.setBackgroundResource(R.drawable.blue_border);
		lastNameEditText.setGravity(Gravity.CENTER);
		
		lastNameEditText.setBackgroundResource(R.drawable.blue_border);
		lastNameEditText.setGravity(Gravity.CENTER);
		
		heightEditTextCm.setBackgroundResource(R.drawable.blue_border);
		heightEditTextCm.setGravity(Gravity.CENTER);
		
		editButtonImage.setImageResource(R.drawable.profile_tick);
		if (unit.equalsIgnoreCase("metric")) {
			spinnerLayout.setVisibility(View.GONE);
			heightEditTextCm.setVisibility(View.VISIBLE);
		} else {
			spinnerLayout.setVisibility(View.VISIBLE);
			heightEditTextCm.setVisibility(View.GONE);
		}
	}
	
	/**
	 * On each drawer slide the content frame moves by the drawer list width times the slide
	 * offset; for example a 300px list at offset 0.5 shifts it 150px. Honeycomb and later use
	 * setTranslationX, while older versions use a zero-length TranslateAnimation with fillAfter.
	 */
	private void setupSideMenu() {
		sideMenuHome = (LinearLayout) findViewById(R.id.side_menu);
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout_profile);
		mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, 
				R.mipmap.ic_launcher, 0, 0) {
			@Override
			public void onDrawerSlide(android.view.View drawerView, float slideOffset) {
				// navigationDrawerFragment is assigned near the end of this method, so slide
				// callbacks rely on that assignment having already happened.
				float moveFactor = (navigationDrawerFragment.getmDrawerList().getWidth() * slideOffset);
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					frame_container.setTranslationX(moveFactor);
				} else {
					TranslateAnimation anim = new TranslateAnimation(lastTranslate, moveFactor, 0.0f, 0.0f);
					anim.setDuration(0);
					anim.setFillAfter(true);
					frame_container.startAnimation(anim);

					lastTranslate = moveFactor;
				}
			};
		};
		
		mDrawerLayout.setDrawerListener(mDrawerToggle);         //set the drawer listener  
		navigationDrawerFragment = NavigationDrawerFragment.getNavigationDrawerFragmentInstance(mDrawerLayout, sideMenuHome);
    	FragmentManager fragmentManager = getSupportFragmentManager();
    	FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
    	// Places the drawer fragment in the side_menu container, replacing anything already there.
    	fragmentTransaction.replace(R.id.side_menu, navigationDrawerFragment).commit();
	}
		
	/**
	 * Requires profileData to be non-null. setProfileImage runs before the "gender" preference is
	 * overwritten below, so any default image follows the previously stored gender.
	 */
	private void displayProfile(){
		
		setProfileImage();
		usernameText.setText(profileData.getFirstName() + " " + (profileData.getLastName()));
		emailText.setText(profileData.getEmail());
		userNameEditText.setText(profileData.getUsername());
		firstNameEditText.setText(profileData.getFirstName());
		lastNameEditText.setText(profileData.getLastName());
		emailEditText.setText(profileData.getEmail());
		
		AppPreferences.savePreferences("trainee", profileData.getTrainer());
		AppPreferences.savePreferences("gender", profileData.getGender());
		AppPreferences.savePreferences("profileImage", profileData.getProfileImageUri());
		
		ageEditText.setText(profileData.getAge());
		displayHeightDetails();
		
		// "Female" checks the second gender button and any other non-null value checks the first;
		// a null gender leaves the layout's default.
		if (profileData.getGender() != null) {
			if (profileData.getGender().equalsIgnoreCase("Female"))
				radioGender.check(radioGender.getChildAt(1).getId());
			else
				radioGender.check(radioGender.getChildAt(0).getId());
		}
		if (profileData.getTrainer() != null) {
			if (profileData.getTrainer().equalsIgnoreCase("true"))
				trainerSwitch.setChecked(true);
			else
				trainerSwitch.setChecked(false);
		}
		// Attached only after displayHeightDetails has checked the unit button in code, so that
		// check does not call setUnitSystem(true), which would clear the height and weight just
		// filled in.
		enableUnitChangeListner();
	}
	
	private void displayHeightDetails() {
		// A height containing an apostrophe is read as feet'inches and mapped to spinner index
		// 12*(feet-4)+inches+1; for example 5'10 gives 12*1+10 = 22, so the spinner selects 23. A
		// value with no apostrophe, such as 170, leaves the spinner alone. Both parts must be
		// plain integers for Integer.parseInt.
		height = profileData.getHeight();
		
		if (height != null && !height.isEmpty()) {
			String[] heightComponents = height.split("'");
			if (heightComponents.length > 1) {
				// spinner entries start at 4'0" after a placeholder item
				int selectedIndex = 12 * (Integer.parseInt(heightComponents[0]) - 4) + (Integer.parseInt(heightComponents[1]));
				spinner.setSelection(selectedIndex + 1);
			}
		} else {
			height = "";
		}
		// The same raw string also goes into the centimetre field, whichever unit is in use.
		heightEditTextCm.setText(height);
		weightEditText.setText(profileData.getWeight());
		fatEditText.setText(profileData.getFat());
		// "metric" checks the second unit button and anything else checks the first; if the server
		// sends no unit, the preference value read earlier is kept.
		if (profileData.getUnit() != null) {
			if (profileData.getUnit().equalsIgnoreCase("metric"))
				radioUnit.check(radioUnit.getChildAt(1).getId());
			else
				radioUnit.check(radioUnit.getChildAt(0).getId());
			unit = profileData.getUnit();
		}
		setUnitSystem(false);
	}
	
	private void enableUnitChangeListner() {
		// A button labelled "pounds" (any case) selects imperial; any other label selects metric.
		radioUnit.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
	        public void onCheckedChanged(RadioGroup group, int checkedId) { 
	        	unitButton = (RadioButton) findViewById(checkedId);
	        	if (unitButton.getText().toString().toLowerCase().equalsIgnoreCase("pounds"))
	        		unit = "imperial"; 
	        	else 
	        		unit = "metric";
	        	setUnitSystem(true);
	        }
		});
	}
	
	/**
	 * The API drives the loading dialog through the listener. A NullPointerException from the
	 * nested getters or from displayProfile is only printed, leaving the fields unfilled.
	 */
	private void getProfile() {
		GetProfileApi getProfileApi = new GetProfileApi();
		getProfileApi.getProfile(new GetProfileApi.GetProfileApiListener() {
			
			@Override
			public void onSuccessfullyGotProfile(GetProfileResponse response) {
				try {
					profileData = response.getResponse().getApi().getLoginData();
					displayProfile();
				} catch (NullPointerException e) {
					System.out.println("NPE encountered in body");
				}
			}
			
			@Override
			public void onGetProfileFailed(String error) {
				Toast.makeText(ProfileActivity.this, error, Toast.LENGTH_LONG).show();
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
	
	// api call to update profile
	private void updateProfile() {
		// The ProfileData is built from the user-info fields as they are when this runs, so
		// saveProfileChanges must fill them first. Success goes to saveProfileData; failure shows
		// either the server's message or the generic update error.
		UpdateProfileApi updateProfileApi = new UpdateProfileApi();
		updateProfileApi.updateProfile(new UpdateProfileApi.UpdateProfileApiListener() {
			
			@Override
			public void onSuccessfullyUpdateProfile(
					UpdateProfileResponse updateProfileResponse) {
				saveProfileData(updateProfileResponse);
			}

			@Override
			public void onUpdateProfileFailed(String error) {
				Toast.makeText(ProfileActivity.this, error, Toast.LENGTH_LONG).show();
			}

			@Override
			public void onUpdateProfileFailed() {
				Toast.makeText(ProfileActivity.this, getString(R.string.update_profile_error_message), Toast.LENGTH_LONG).show();
			}

			@Override
			public void displayLoading() {
				displayDialog();
			}

			@Override
			public void dismissLoading() {
				dismissDialog();
			}
		}, new ProfileData(userName, password, firstName, email, firstName, lastName, gender, age, height, weight, fatPercentage, unit, trainer));
	}
	
	private void saveProfileData(UpdateProfileResponse response) {
		// An empty error map means success. Otherwise the message under the first key, in the
		// map's key order, is shown and the screen stays open.
		if (response.getError().size() == 0) {
			// save data to app preferences
			AppPreferences.savePreferences("gender", gender);
			AppPreferences.savePreferences("unitSystem", unit);
			AppPreferences.savePreferences("weight", weight);
			AppPreferences.savePreferences("trainee", trainer);
			AppPreferences.savePreferences("FirstName", firstName);
			
			// Non-null when a picture was chosen but not yet promoted by a successful save,
			// including one left over from an earlier visit.
			String updatedProfilePic = AppPreferences.readPreferences("tempProfileImage", null);
			if (updatedProfilePic != null) {
				AppPreferences.savePreferences("updatedProfileImage", updatedProfilePic);
				// The server's returned image URI is stored under both image keys, so
				// setProfileImage's first two cases find it afterwards.
				AppPreferences.savePreferences("facebookProfileImage", response.getResponse().getApi().getLoginData().getProfileImageUri());
				AppPreferences.savePreferences("profileImage", response.getResponse().getApi().getLoginData().getProfileImageUri());
				AppPreferences.removePreferences("tempProfileImage");	
			}
			
			Toast.makeText(this, getString(R.string.update_profile_success_message), Toast.LENGTH_LONG).show();
			
			// The success message text itself is the event posted on the bus.
			UltraFitnessApplication.getEventBus().post(getString(R.string.update_profile_success_message));
			finish();
		} else if (response.getError() != null && response.getError().size() != 0) {
			Toast.makeText(this, response.getError().get(response.getError().keySet().toArray()[0]), Toast.LENGTH_LONG).show();
		} else {
			Toast.makeText(this, getString(R.string.update_profile_error_message), Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * JPEG at quality 100, then Base64 with the DEFAULT flag, which breaks the output into lines.
	 */
	void updateTempProfilePicInAppPreference(Bitmap bitmap) {
		// ByteArrayOutputStream class implements an output stream  
  		ByteArrayOutputStream baos = new ByteArrayOutputStream();  
  		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);  
  		String encodedImage = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
  		AppPreferences.savePreferences("tempProfileImage", encodedImage);
	}
	
	private void selectImageDialog() {
		// The array's item order must match ImageSelectionType: index 0 is the camera and index 1
		// is the gallery.
		String[] arr = getResources().getStringArray(R.array.image_selection_types);
		AlertDialog.Builder builder = Utility.getAlertBuilder(this, android.R.style.Theme_Holo_Light_Dialog);
		AlertDialog dialog = builder.setTitle(getString(R.string.select_options_title))
		.setItems(arr, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
				switch (which) {
					case ImageSelectionType.CAMERA:
						launchCamera();
						break;
						
					case ImageSelectionType.GALLERY:
						Intent in = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
						startActivityForResult(in, PICK_IMAGE_REQUEST_CODE);	
					    break;
				}
			}
		}).create();
		// A transparent window background lets the dialog theme's own shape show without the
		// default frame.
		dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		dialog.show();
	}
	
	private void launchCamera() {
		// Creates the folder the camera will write into; the result is ignored, and an existing
		// folder is left as it is.
		new File(Environment.getExternalStorageDirectory().getPath() + PATH_NAME).mkdirs();
		// This local path shadows the field, so the field is set only after the camera result
		// comes back.
		String path = Environment.getExternalStorageDirectory().getPath() + PATH_NAME + PROFILE_IMAGE_FILE_NAME;
		Uri currentUri = Uri.fromFile(new File(path));
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// With EXTRA_OUTPUT the camera writes the full image to this file, which
		// saveImageFromCamera then decodes from the same path.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, currentUri);
		startActivityForResult(intent, CAPTURE_IMAGE_REQUEST_CODE);
	}
	
	/**
	 * Item positions in the image selection dialog, matched against the clicked index.
	 */
	public interface ImageSelectionType {
		int CAMERA = 0;
		int GALLERY = 1;
	}
}
