/*
 * Walks the exercise details screen reached through Exercises, then Arms. It is a pager of
 * exercise pages with next and previous, and a video card that downloads a clip once through
 * DownloadVideoService and then plays it in a MediaPlayer or hands it to an external viewer. The
 * tests also cover the failed and offline branches of that download, and an ad banner that depends
 * on the purchased preference. Helpers read the current pager page, answer the player dialog, pull
 * the started download intent from the activity's shadow, and run the service by idling its worker
 * looper.
 */
package com.sb.fragments;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.sb.fitness.ExerciseActivity;
import com.sb.fitness.ExerciseActivityTest;
import com.sb.fitness.R;
import com.sb.fragments.Dialogs.OpenExternalPlayerDialog;
import com.sb.service.DownloadVideoService;
import com.sb.testing.AppTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ExerciseDetailsFragmentTest {

	/** Taps Arms, then the exercise, as a user does. */
	private static ExerciseDetailParentFragment details(ExerciseActivity a, String exercise) {
		// The subcategory list fills only after its data arrives, so the exercise is tapped once
		// the adapter has rows.
		ExerciseActivityTest.tap((ListView) a.findViewById(R.id.list_exercise_excercise), "Arms", false);
		final ListView list = (ListView) a.findViewById(R.id.exercise_subcat_list);
		AppTest.waitFor(() -> list.getAdapter().getCount() > 0);
		ExerciseActivityTest.tap(list, exercise, true);
		return (ExerciseDetailParentFragment) a.getSupportFragmentManager().findFragmentById(R.id.rl_frag);
	}

	private static ExerciseDetailsFragment page(ExerciseDetailParentFragment p) {
		// The pager's own adapter is asked for the item at the current position, so after a page
		// turn this follows the new page.
		return (ExerciseDetailsFragment) p.pagerAdapter.instantiateItem(p.pager, p.pager.getCurrentItem());
	}

	private static String text(ExerciseDetailsFragment f, int id) {
		return ((TextView) f.root.findViewById(id)).getText().toString();
	}

	/** Taps the video card and answers the player question (yes = external player). */
	private static void play(ExerciseActivity a, ExerciseDetailsFragment f, boolean external) {
		// The idle lets the dialog's transaction run before the dialog is looked up by its tag.
		f.root.findViewById(R.id.card_view).performClick();
		AppTest.idleFor(100);
		OpenExternalPlayerDialog d = (OpenExternalPlayerDialog) f.getFragmentManager().findFragmentByTag("ExternalPlayerDialog");
		d.getDialog().findViewById(external ? R.id.yes_button : R.id.cancel_button).performClick();
		AppTest.idleFor(100);
	}

	private static Intent startedDownload(ExerciseActivity a) {
		// Drains the activity's queue of started services, skipping other services, and returns
		// the first DownloadVideoService intent or null. Each call consumes what it reads, so a
		// later call sees only newer starts.
		for (Intent i = shadowOf(a).getNextStartedService(); i != null; i = shadowOf(a).getNextStartedService()) {
			if (i.getComponent().getClassName().equals(DownloadVideoService.class.getName())) return i;
		}
		return null;
	}

	/** Runs the service as Android does: onStartCommand hands the intent to its worker looper. */
	private static void run(Intent intent) {
		// startCommand(0, 1) passes no flags and start id 1. Idling the looper held in
		// mServiceLooper runs the queued download to its end before this returns.
		ServiceController<DownloadVideoService> c = Robolectric.buildService(DownloadVideoService.class, intent).create().startCommand(0, 1);
		shadowOf((Looper) ReflectionHelpers.getField(c.get(), "mServiceLooper")).idle();
	}

	private static void clearVideos() {
		File[] files = ExerciseDetailsFragment.Dir.listFiles();
		// listFiles gives null when the directory does not exist yet, which counts as already
		// empty.
		if (files != null) for (File f : files) f.delete();
	}

	@Test
	public void anExerciseShowsItsDetailsAndPagesToItsNeighbours() {
		AppTest.signIn("Female");
		ExerciseActivity a = ExerciseActivityTest.open();
		ExerciseDetailParentFragment p = details(a, "Shoulder Press");
		assertEquals("Details", ((TextView) a.findViewById(R.id.nav_title)).getText().toString());
		ExerciseDetailsFragment f = page(p);
		assertEquals("Shoulder Press", text(f, R.id.exercise_title));
		assertTrue(text(f, R.id.tv_exerciseDescription).startsWith("Press the weights"));
		// The image tags hold the paths the pictures were loaded from, so the end of each path
		// tells which picture it shows.
		assertTrue(((String) f.root.findViewById(R.id.first_image).getTag()).endsWith("/files/pink.png"));
		assertTrue(((String) f.root.findViewById(R.id.second_image).getTag()).endsWith("/files/purple.png"));

		// Shoulder Press sits between Bicep Curl and Tricep Dips, so one step forward reaches the
		// last page and two steps back reach the first.
		f.root.findViewById(R.id.img_next).performClick();
		// The fixed idle lets the pager finish its page change before the page is read.
		AppTest.idleFor(500);
		f = page(p);
		assertEquals("Tricep Dips", text(f, R.id.exercise_title));
		assertEquals(View.INVISIBLE, f.root.findViewById(R.id.img_next).getVisibility());
		f.root.findViewById(R.id.ll_previous).performClick();
		AppTest.idleFor(500);
		f.root.findViewById(R.id.ll_previous).performClick();
		AppTest.idleFor(500);
		f = page(p);
		assertEquals("Bicep Curl", text(f, R.id.exercise_title));
		assertEquals(View.INVISIBLE, f.root.findViewById(R.id.img_previous).getVisibility());

		// Back from a screen put over the details: the same three pages.
		FragmentManager fm = a.getSupportFragmentManager();
		// Replacing, running the pending transaction and popping at once tears down and rebuilds
		// the details view while the fragment p stays, so its adapter count is read after the
		// rebuild.
		fm.beginTransaction().replace(R.id.rl_frag, new Fragment()).addToBackStack(null).commit();
		fm.executePendingTransactions();
		fm.popBackStackImmediate();
		assertEquals(3, p.pagerAdapter.getCount());
	}

	@Test
	public void theVideoDownloadsOnceThenPlaysInTheAppOrAnExternalPlayer() {
		// Every data source reports a 100000 ms clip with no preparation delay, so the shadow
		// player can prepare and start at once.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100000, 0));
		clearVideos();
		AppTest.signIn("Male");
		ExerciseActivity a = ExerciseActivityTest.open();
		final ExerciseDetailsFragment f = page(details(a, "Bicep Curl"));

		// Playing in the app with no local file starts a download instead of the player.
		play(a, f, false);
		run(startedDownload(a));
		// The player field is set once the downloaded file goes to playback, so waiting on it
		// waits for the whole chain.
		AppTest.waitFor(() -> f.mediaPlayer != null);
		File[] files = ExerciseDetailsFragment.Dir.listFiles();
		assertEquals(1, files.length);
		// The file's size matches the stub server's male.mp4, the clip for the male user signed in
		// above.
		assertEquals(new File("stubs/server/files/male.mp4").length(), files[0].length());
		SurfaceView surface = (SurfaceView) f.root.findViewById(R.id.surfaceView);
		assertEquals(View.VISIBLE, surface.getVisibility());
		// No real surface exists under Robolectric, so the test calls every registered
		// surfaceCreated itself, and the STARTED check below relies on it.
		for (SurfaceHolder.Callback cb : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) cb.surfaceCreated(surface.getHolder());
		AppTest.idleFor(10);
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(f.mediaPlayer).getState());

		// Now it is on the device: the external player gets it, with nothing downloaded again.
		play(a, f, true);
		// The file is already in Dir, so no download starts and the viewer intent points at that
		// file with the mp4 type.
		assertNull(startedDownload(a));
		Intent viewer = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, viewer.getAction());
		assertEquals(Uri.fromFile(files[0]), viewer.getData());
		assertEquals("video/mp4", viewer.getType());

		// Leaving the screen stops the player and frees it.
		MediaPlayer player = f.mediaPlayer;
		a.findViewById(R.id.linear_back).performClick();
		AppTest.idleFor(100);
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
	}

	@Test
	public void videoBranches() {
		clearVideos();
		// In a new process the service may be the first to ask for the local broadcaster.
		ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
		// The activity opens only after this, so it gets whatever broadcaster instance the service
		// created.
		Robolectric.buildService(DownloadVideoService.class).create();
		AppTest.signIn("Female");
		ExerciseActivity a = ExerciseActivityTest.open();
		ExerciseDetailsFragment f = page(details(a, "Tricep Dips"));

		// A failed download of this page's video leaves no file and tells the user.
		String path = ReflectionHelpers.callInstanceMethod(f, "getFilePath");
		Intent missing = new Intent(a, DownloadVideoService.class)
				.setData(Uri.parse(AppTest.server().baseUrl().replaceAll("index.php.*", "files/missing.mp4")))
				.putExtra("FILEPATH", path);
		run(missing);
		AppTest.waitFor(() -> a.getString(R.string.download_video_error).equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(new File(ExerciseDetailsFragment.Dir, path).exists());
		// The failed URL must also be gone from the in-progress record.
		assertFalse(DownloadVideoService.isDownLoadInProgress(missing.getDataString()));

		// Without a network nothing is started.
		shadowOf((ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		play(a, f, false);
		assertEquals(a.getString(R.string.please_connect_to_network), ShadowToast.getTextOfLatestToast());
		assertNull(startedDownload(a));
	}

	@Test
	public void theAdBannerShowsOnlyForTheFreeUnpurchasedApp() {
		AppTest.signIn("Female");
		ExerciseDetailsFragment f = page(details(ExerciseActivityTest.open(), "Bicep Curl"));
		ViewGroup banner = (ViewGroup) f.root.findViewById(R.id.linear_admob_main);
		assertEquals(View.VISIBLE, banner.getVisibility());
		// A free user who has not bought the app gets an AdView as the banner's first child.
		assertTrue(banner.getChildAt(0) instanceof AdView);

		// commit writes at once, so the screen opened next sees purchased as true and hides the
		// banner.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("purchased", true).commit();
		f = page(details(ExerciseActivityTest.open(), "Bicep Curl"));
		assertEquals(View.GONE, f.root.findViewById(R.id.linear_admob_main).getVisibility());
	}
}
