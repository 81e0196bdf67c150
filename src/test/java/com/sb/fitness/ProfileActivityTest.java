/*
 * Robolectric tests for the profile screen, run against a server whose data it loads and saves.
 * `loaded` builds a `ProfileActivity` and returns only once the first-name field has text, so
 * every assertion reads fields after the profile arrived. The first test comes in from the main
 * screen's button, edits fields, picks a gallery photo through a fake content resolver, saves, and
 * checks that the drawer and a fresh screen show the saved data and photo URL. The second test
 * checks validation messages, the switch to feet and pounds, and that a spinner height and the
 * trainer toggle survive a reload.
 */
package com.sb.fitness;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.*;

import com.sb.testing.AppTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.io.*;

import static com.sb.fitness.SignedInUser.*;
import static com.sb.testing.AppTest.click;
import static com.sb.testing.AppTest.prefs;
import static com.sb.testing.AppTest.signIn;
import static org.junit.Assert.*;
import static org.robolectric.Robolectric.buildActivity;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProfileActivityTest {

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/**
	 * A null intent builds the screen as if launched with no extras; the wait guards against
	 * reading fields before the asynchronous profile load fills them.
	 */
	private static ProfileActivity loaded(Intent intent) {
		ProfileActivity profile = buildActivity(ProfileActivity.class, intent).setup().get();
		AppTest.waitFor(() -> !text(profile, R.id.edt_firstname_profile).isEmpty());
		return profile;
	}

	/** A real PNG, as a gallery gives. */
	private static byte[] photo() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(400, 300, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", out);
		return out.toByteArray();
	}

	@Test
	public void profileShowsTheServersDataAndSavesEditsWithAGalleryPhoto() throws Exception {
		signIn("Male");
		MainActivity main = buildActivity(MainActivity.class).setup().get();
		click(main.findViewById(R.id.button_view_profile));
		// The profile is built from the intent the main screen started, proving the button leads
		// here.
		ProfileActivity profile = loaded(shadowOf(main).getNextStartedActivity());
		assertEquals("Doe", text(profile, R.id.edt_lastname_profile));
		assertEquals("30", text(profile, R.id.edt_age_profile));
		assertTrue(((RadioButton) profile.findViewById(R.id.radioGenderProfile_0)).isChecked());
		assertEquals("cm", text(profile, R.id.height_unit));
		assertEquals(View.GONE, profile.findViewById(R.id.ll_trainer).getVisibility());

		click(profile.findViewById(R.id.ll_profile_edit));
		assertEquals(View.VISIBLE, profile.findViewById(R.id.ll_buttons).getVisibility());
		type(profile, R.id.edt_lastname_profile, "Smith");
		type(profile, R.id.edt_height_cm, "180");
		type(profile, R.id.edt_weight_profile, "80");
		type(profile, R.id.edt_fat_profile, "15");
		Uri picked = Uri.parse("content://media/external/images/media/7");
		// The stream must be registered before the pick result arrives, because the screen reads
		// the image through the content resolver under this URI.
		shadowOf(profile.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(photo()));
		click(profile.findViewById(R.id.img_profile_profile));
		// Item 1 of the chooser dialog is the gallery choice; the assertion that follows checks it
		// started an ACTION_PICK intent for a result.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Intent gallery = shadowOf(profile).peekNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, gallery.getAction());
		shadowOf(profile).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picked));
		click(profile.findViewById(R.id.btn_save_profile));
		// Saving is asynchronous, so the screen finishing marks that the server answered before
		// the toast is read.
		AppTest.waitFor(profile::isFinishing);
		assertEquals("Profile updated", ShadowToast.getTextOfLatestToast());

		// The server keeps the photo and answers its URL, which the drawer now shows.
		String url = prefs().getString("profileImage", "");
		// The expected prefix is the serverUrl property with everything from "index.php" onward
		// replaced by "files/photo-"; the URL is the assertion message, so a failure shows what
		// was stored.
		assertTrue(url, url.startsWith(System.getProperty("serverUrl").replaceAll("index.php.*", "files/photo-")));
		ImageView drawerPicture = (ImageView) main.findViewById(R.id.img_profile_menu);
		// The drawer must carry the new URL as its tag and show a bitmap not built from a
		// resource, so a placeholder image does not count.
		AppTest.waitFor(() -> url.equals(drawerPicture.getTag()) && drawerPicture.getDrawable() instanceof BitmapDrawable
				&& shadowOf(drawerPicture.getDrawable()).getCreatedFromResId() <= 0);

		ProfileActivity again = loaded(null);
		assertEquals("Smith", text(again, R.id.edt_lastname_profile));
		assertEquals("180", text(again, R.id.edt_height_cm));
		assertEquals(url, again.findViewById(R.id.img_profile_profile).getTag());
	}

	@Test
	public void emptyFieldsAreRefusedAndImperialHeightAndTrainerAreSaved() {
		signIn("Female");
		prefs().edit().putBoolean("purchased", true).commit();
		ProfileActivity profile = loaded(null);
		click(profile.findViewById(R.id.ll_profile_edit));
		// Blanking the first name must block the save with an error on that field instead of
		// finishing.
		type(profile, R.id.edt_firstname_profile, "");
		click(profile.findViewById(R.id.btn_save_profile));
		assertEquals("Please enter your first name", ((EditText) profile.findViewById(R.id.edt_firstname_profile)).getError().toString());
		type(profile, R.id.edt_firstname_profile, "Ann");

		// Choosing the first unit button switches height to feet and shows the spinner in place of
		// the centimetre field, so height is empty until a spinner row is chosen.
		click(profile.findViewById(R.id.radioUnitProfile_0));
		assertEquals("ft", text(profile, R.id.height_unit));
		assertEquals(View.VISIBLE, profile.findViewById(R.id.ll_spinner).getVisibility());
		type(profile, R.id.edt_weight_profile, "150");
		type(profile, R.id.edt_fat_profile, "20");
		click(profile.findViewById(R.id.btn_save_profile));
		assertEquals("Please enter your height", ShadowToast.getTextOfLatestToast());
		((Spinner) profile.findViewById(R.id.spinner)).setSelection(23);
		click(profile.findViewById(R.id.switch_trainer));
		click(profile.findViewById(R.id.btn_save_profile));
		AppTest.waitFor(profile::isFinishing);

		ProfileActivity again = loaded(null);
		// Weight comes back in pounds, showing the imperial choice was stored with the profile.
		assertEquals("5'10", ((Spinner) again.findViewById(R.id.spinner)).getSelectedItem());
		assertEquals("lbs", text(again, R.id.weight_unit));
		assertTrue(((ToggleButton) again.findViewById(R.id.switch_trainer)).isChecked());
	}
}
