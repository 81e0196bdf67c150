/*
 * AppTest.server() runs first so that the app's base URL property already points at the stub
 * server when the splash activity is built. The test then drives the main looper through AppTest
 * until registration stores a secret token, follows at most one activity the splash starts, and
 * renders whichever screen it ends on into a fixed 480 x 800 bitmap.
 */
package com.sb.start;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.sb.testing.AppTest;
import com.sb.ultrafitnessnew.FreeSplashActvity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: runs the app from its launcher activity against the replacement server, the way
 * Android would, then prints the screen reached with its visible texts and writes it as a PNG
 * (system property "screen", default target/screen.png).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		AppTest.server();
		Activity activity = Robolectric.buildActivity(FreeSplashActvity.class, new Intent(Intent.ACTION_MAIN))
				.setup().get();
		// The registration answer comes back on Volley's threads, so waitFor keeps running the
		// main looper until the default preferences hold a non-empty SecretToken, and fails after
		// 15 seconds.
		AppTest.waitFor(() -> !android.preference.PreferenceManager
				.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getString("SecretToken", "").isEmpty());
		// Advancing the main looper's clock by 2 seconds lets delayed work such as the splash
		// timer run, and that work may start the next screen.
		AppTest.idleFor(2000);
		Intent next = shadowOf(activity).getNextStartedActivity();
		// Only one hop is followed; if the splash started nothing, the splash itself is captured.
		if (next != null) {
			// asSubclass throws ClassCastException if the class named in the intent is not an
			// Activity.
			ActivityController<?> controller = Robolectric.buildActivity(
					Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup();
			activity = controller.get();
			AppTest.idleFor(1000);
		}
		View root = activity.getWindow().getDecorView();
		System.out.println("Screen: " + activity.getClass().getName());
		for (String text : AppTest.visibleTexts(root)) System.out.println("  " + text);
		// Exact specs force a 480 x 800 layout whatever Robolectric's display size is, so the
		// drawn views match the bitmap's size.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File png = new File(System.getProperty("screen", "target/screen.png"));
		png.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(png);
		// PNG is lossless, so Android ignores the quality value 100.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("PNG: " + png.getAbsolutePath());
	}
}
