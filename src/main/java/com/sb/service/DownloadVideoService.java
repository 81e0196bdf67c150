/*
 * Downloads one video per queued intent on the IntentService worker thread: the URL comes from the
 * intent data and the file name from the FILEPATH extra, resolved under
 * ExerciseDetailsFragment.Dir. While a download runs its URL sits in a static list that
 * isDownLoadInProgress checks, so screens can avoid queuing the same video twice. The result goes
 * out through BroadcastNotifier as completed or failed with the same file name.
 */
package com.sb.service;

import android.app.IntentService;
import android.content.Intent;

import com.sb.fragments.ExerciseDetailsFragment;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

public class DownloadVideoService extends IntentService {
	private BroadcastNotifier notifier;

	public final static int STATE_ACTION_COMPLETED = 1;
	public final static int STATE_ACTION_FAILED = 0;
	/**
	 * Shared across all service instances and callers; every exit path of onHandleIntent removes
	 * the URL it added, and a URL queued twice appears twice.
	 */
	public static ArrayList<String> videoDownloadsInProgress;

	static {
		videoDownloadsInProgress = new ArrayList<String>();
	}

	public DownloadVideoService() {
		super("DownloadVideoService");
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Not in the constructor: the broadcaster needs the base context, attached only after it.
		notifier = new BroadcastNotifier(this);
	}

	public static boolean isDownLoadInProgress(String url) {
		return videoDownloadsInProgress.contains(url);
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		String urlToDownload = intent.getDataString();
		String filepath = intent.getStringExtra(BroadcastNotifier.FILEPATH);
		try {
			videoDownloadsInProgress.add(urlToDownload);
			URL url = new URL(urlToDownload);
			long startTime = System.currentTimeMillis();
			URLConnection ucon = url.openConnection();
			ucon.setReadTimeout(300000000);
			ucon.setConnectTimeout(300000000);

			File file = new File(ExerciseDetailsFragment.Dir, filepath);
			// Returns -1 when the server sends no length, which turns off the size check below.
			int totalByte = ucon.getContentLength();

			DataInputStream stream = new DataInputStream(url.openStream());

			DataOutputStream fos = null;
			boolean complete = false;
			try {
				fos = new DataOutputStream(new FileOutputStream(file));
				byte[] buffer = new byte[8192];
				long written = 0;
				int read;
				while ((read = stream.read(buffer)) != -1) {
					fos.write(buffer, 0, read);
					written += read;
				}
				// Example: the header says 1000 bytes but the stream ends after 900, so this
				// throws, the finally block deletes the partial file, and the IOException handler
				// broadcasts a failure.
				if (totalByte >= 0 && written != totalByte) {
					throw new EOFException();
				}
				fos.flush();
				complete = true;
			} finally {
				stream.close();
				if (fos != null) fos.close();
				if (!complete) {
					file.delete();
				}
			}
			notifier.broadcastIntentWithStateAndFilePath(
					STATE_ACTION_COMPLETED, filepath);
			videoDownloadsInProgress.remove(urlToDownload);
		} catch (MalformedURLException e) {
			notifier.broadcastIntentWithStateAndFilePath(STATE_ACTION_FAILED,
					filepath);
			videoDownloadsInProgress.remove(urlToDownload);
			e.printStackTrace();
		} catch (IOException e) {
			notifier.broadcastIntentWithStateAndFilePath(STATE_ACTION_FAILED,
					filepath);
			videoDownloadsInProgress.remove(urlToDownload);
			e.printStackTrace();
		} catch (Exception e) {
			videoDownloadsInProgress.remove(urlToDownload);
		}
	}
}
