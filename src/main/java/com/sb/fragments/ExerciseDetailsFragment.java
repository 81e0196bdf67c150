/*
 * Shows one exercise's title, description, gender-specific pictures and video thumbnail, and plays
 * its video either on an in-app SurfaceView or in an external viewer. Tapping the card opens a
 * dialog whose result arrives in onActivityResult, which calls playVideo. That method plays a
 * cached file under Dir, or starts DownloadVideoService, whose status broadcast reaches the
 * receiver registered in onCreate, which then plays the file. The cached file name comes from the
 * video URL, and the same name is used to tell this page's broadcasts apart from others. Pictures
 * and video follow genderString, which onCreateView reads before initialize fills the views.
 */
package com.sb.fragments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdView;
import com.sb.common.imageloader.ImageLoad;
import com.sb.common.model.webservice.response.ExerciseData;
import com.sb.common.utils.AppPreferences;
import com.sb.common.utils.ConstantsUtil;
import com.sb.common.utils.FontManager;
import com.sb.common.utils.Utility;
import com.sb.common.utils.Utils;
import com.sb.fitness.BaseActivity;
import com.sb.fitness.R;
import com.sb.fragments.Dialogs.OpenExternalPlayerDialog;
import com.sb.service.DownloadVideoService;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URLConnection;

public class ExerciseDetailsFragment extends BaseFragment implements View.OnClickListener {
    static final File Storage = Environment.getExternalStorageDirectory();
    /**
     * Cached videos are kept here on shared external storage. playVideo creates the folder before
     * looking for a file, and the receiver resolves downloaded names against it.
     */
    public static final File Dir = new File(Storage, "Android/exercise/videos");
    ImageView back;
    BaseActivity baseActivity;
    ImageView videoThumbnail;
    View root;
    /**
     * These are boxed and stay null until the arguments or the saved state set them. initialize
     * and onSaveInstanceState unbox them, so one of those sources must supply them first.
     */
    Boolean hideBothArrows, hideNext, hidePrevious;
    /**
     * gender becomes 0 only when the GENDER preference is 0, and 1 for any other value. The
     * pictures and video are chosen by genderString instead.
     */
    int gender = 0, genderType = 1;
    TextView exerciseTitle, exerciseInstructions;
    ImageView firstImage, secondImage;
    MediaPlayer mediaPlayer;
    SurfaceHolder.Callback surfaceCallback;
    SharedPreferences preferences;
    /**
     * Holds the last service intent started by playVideo; it stays null while every play is served
     * from the cache.
     */
    Intent downloadVideoService = null;
    BroadcastReceiver receiver = null;
    private LinearLayout admobContainer;
    private AdView adView;
    ExerciseData exerciseData = null;
    /**
     * Keeps the dialog's choice so that a download finishing later still opens in the player the
     * user picked.
     */
    Boolean playVideoFileInExternalPlayer = false;
    /**
     * Only "Female" and "Male", in any letter case, select pictures or a video; any other value
     * leaves both empty.
     */
    String genderString = "";

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        // Saved state is read first, so arguments that are present overwrite it below.
        readFromSavedBundle(savedInstanceState);
        baseActivity = (BaseActivity) getActivity();
        genderString = AppPreferences.readPreferences("gender", "");
        // A purchased trainee account uses the gender chosen for the workout, and falls back to
        // the profile gender when none was stored.
        if (AppPreferences.readBooleanPreferences("purchased", false) && AppPreferences.readPreferences("trainee", "false").equalsIgnoreCase("true")) {
            genderString = AppPreferences.readPreferences("workoutSelectedGender", genderString);
        }
        if (bundle != null) {
            hideBothArrows = bundle.getBoolean("hideBothArrows", false);
            if (hideBothArrows) {
                hidePrevious = hideNext = true;
            } else {
                hideNext = bundle.getBoolean("hideNext", false);
                hidePrevious = bundle.getBoolean("hidePrevious", false);
            }

            // The exercise travels as a JSON string under "exercise", the same key
            // onSaveInstanceState writes.
            exerciseData = (ExerciseData) Utility.getObjectFromJsonString(bundle.getString("exercise"), ExerciseData.class);
        }

        // It is inflated without a parent, so the fragment manager attaches the returned view
        // itself.
        root = inflater.inflate(R.layout.exercise_info_view, null);
        admobContainer = (LinearLayout) root.findViewById(R.id.linear_admob_main);
        preferences = getActivity().getSharedPreferences("SHARED_PREFERENCE", Context.MODE_PRIVATE);
        genderType = preferences.getInt("GENDER", 1);
        if (genderType == 0) {
            gender = 0;
        } else gender = 1;
        // initialize runs only after root, exerciseData, genderString and the hide flags are set,
        // because it reads all of them.
        initialize();
        root.findViewById(R.id.rl_main).setOnClickListener(this);
        root.findViewById(R.id.ll_previous).setOnClickListener(this);
        root.findViewById(R.id.ll_next).setOnClickListener(this);

        // The container stays hidden when ads are off, so it takes no space.
        if (Utility.shouldShowAds()) {
            displayAd();
        } else {
            admobContainer.setVisibility(View.GONE);
        }
        return root;
    }


    @Override
    public void onDestroyView() {
        // Without its view the player would play on unseen and hold its resources.
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The receiver lives from onCreate to onDestroy, across any recreation of the view.
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                int status = intent.getIntExtra("com.sb.ultrafitnessnew.STATUS", 0);
                String filePath = intent.getStringExtra("FILEPATH");
                // Every fragment on this broadcast gets each message, so one is acted on only when
                // the path matches this fragment's own file name. A missing status extra reads as
                // 0 and takes the failure branch.
                if (status == DownloadVideoService.STATE_ACTION_COMPLETED && filePath.equals(getFilePath())) {
                    if (baseActivity != null)
                        baseActivity.dismissDialog();
                    // The broadcast carries only the bare file name, so it is resolved against
                    // Dir, the folder playVideo checks.
                    File playFile = new File(Dir, filePath);
                    if (playVideoFileInExternalPlayer) {
                        openExternalPlayer(playFile);
                    } else
                        playFile(playFile);
                } else if (status == DownloadVideoService.STATE_ACTION_FAILED && filePath.equals(getFilePath())) {
                    if (baseActivity != null)
                        baseActivity.dismissDialog();
                    showError(getString(R.string.download_video_error));
                }
            }
        };
        // The filter matches intents that carry no category or only CATEGORY_DEFAULT.
        IntentFilter statusIntentFilter = new IntentFilter(
                "com.sb.ultrafitnessnew.BROADCAST");
        statusIntentFilter.addCategory(Intent.CATEGORY_DEFAULT);
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(
                receiver,
                statusIntentFilter);
    }

    @Override
    public void onDestroy() {
        // playVideo may have left a progress dialog up while waiting for a download, so it is
        // closed here as the page goes away.
        if (baseActivity != null)
            baseActivity.dismissDialog();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
        super.onDestroy();
    }

    /**
     * A fresh AdView is added each time a view is created, and the container is then made visible.
     */
    private void displayAd() {
        adView = Utility.getAdView(getActivity());
        admobContainer.addView(adView);
        admobContainer.setVisibility(View.VISIBLE);
        adView.setVisibility(View.VISIBLE);
    }

    private void initialize() {
        exerciseInstructions = (TextView) root.findViewById(R.id.tv_exerciseDescription);
        exerciseTitle = (TextView) root.findViewById(R.id.exercise_title);
        videoThumbnail = (ImageView) root.findViewById(R.id.img_exercise);
        firstImage = (ImageView) root.findViewById(R.id.first_image);
        secondImage = (ImageView) root.findViewById(R.id.second_image);

        root.findViewById(R.id.card_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OpenExternalPlayerDialog openExternalPlayerDialog = OpenExternalPlayerDialog.newInstance();
                FragmentActivity activity = getActivity();
                // This request code routes the dialog's result to onActivityResult here. RESULT_OK
                // selects the external player, RESULT_CANCELED the in-app one.
                openExternalPlayerDialog.setTargetFragment(ExerciseDetailsFragment.this, ConstantsUtil.EXTERNAL_PLAYER_DIALOG_CODE);
                // Shown in this page's own manager: a target must belong to the dialog's manager.
                openExternalPlayerDialog.show(getFragmentManager(), "ExternalPlayerDialog");
            }
        });

        //set the values to the UI
        if (exerciseData != null) {
            // Without exercise data the title and description keep their layout text.
            exerciseTitle.setText(exerciseData.getName());

            exerciseInstructions.setText(exerciseData.getDescription());
        }
        root.findViewById(R.id.img_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This assumes the fragment is nested in ExerciseDetailParentFragment; a different
                // parent throws ClassCastException on the cast.
                ExerciseDetailParentFragment parentFragment = (ExerciseDetailParentFragment) getParentFragment();
                parentFragment.next();
            }
        });
        root.findViewById(R.id.img_previous).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ExerciseDetailParentFragment parentFragment = (ExerciseDetailParentFragment) getParentFragment();
                parentFragment.previous();

            }
        });
        loadImage();
        // The thumbnail is requested only when a video URL exists, because loadPreviewImage cuts
        // that URL at its last slash and last dot.
        if (!getVideoUrl().equalsIgnoreCase(""))
            loadPreviewImage();

        setFont();
        // INVISIBLE rather than GONE keeps the arrow's space, so the layout does not shift between
        // exercises.
        if (hideNext) {
            root.findViewById(R.id.img_next).setVisibility(View.INVISIBLE);
        }
        if (hidePrevious) {
            root.findViewById(R.id.img_previous).setVisibility(View.INVISIBLE);
        }

    }

    /**
     * exerciseData must be non-null here. The first picture goes to firstImage, and the second
     * goes to secondImage or hides it when there is only one. With no pictures, or an unmatched
     * gender, both views stay as laid out.
     */
    private void loadImage() {
        if (genderString.equalsIgnoreCase("Female")) {
            //Female
            if (exerciseData.getPictures() != null && exerciseData.getPictures().getFemale().size() > 0) {
                ImageLoad imageLoad = ImageLoad.getImageLoader();
                imageLoad.loadImage(exerciseData.getPictures().getFemale().get(0), firstImage);
                if (exerciseData.getPictures().getFemale().size() > 1)
                    imageLoad.loadImage(exerciseData.getPictures().getFemale().get(1), secondImage);
                else secondImage.setVisibility(View.GONE);
            }

        } else if (genderString.equalsIgnoreCase("Male")) {
            //Male
            if (exerciseData.getPictures() != null && exerciseData.getPictures().getMale().size() > 0) {
                ImageLoad imageLoad = ImageLoad.getImageLoader();
                imageLoad.loadImage(exerciseData.getPictures().getMale().get(0), firstImage);
                if (exerciseData.getPictures().getMale().size() > 1)
                    imageLoad.loadImage(exerciseData.getPictures().getMale().get(1), secondImage);
                else secondImage.setVisibility(View.GONE);
            }
        }
    }

    /**
     * This returns the first video URL for the current gender. It returns "" when there is no
     * video object, the list is empty or its first entry is empty.
     */
    private String getVideourl() {
        String videoUrl = "";
        if (genderString.equalsIgnoreCase("Female")) {
            //Female
            if (exerciseData.getVideo() != null && exerciseData.getVideo().getFemale().size() != 0 && exerciseData.getVideo().getFemale().get(0).length() > 0) {
                videoUrl = exerciseData.getVideo().getFemale().get(0);
            }
        } else if (genderString.equalsIgnoreCase("Male")) {
            //Male
            if (exerciseData.getVideo() != null && exerciseData.getVideo().getMale().size() != 0 && exerciseData.getVideo().getMale().get(0).length() > 0) {
                videoUrl = exerciseData.getVideo().getMale().get(0);
            }
        }
        return videoUrl;
    }

    /**
     * The order is: cached file, then no URL, then a download already running, then offline, then
     * a new download. Only the last two return the progress dialog to hidden right away or start
     * the service.
     */
    private void playVideo(Boolean shouldPlayInExternalPlayer) {
        if (exerciseData != null) {
            Dir.mkdirs();
            File file = null;
            String filePath = getFilePath();
            // With an empty name, new File(Dir, "") would point at Dir itself, which exists, so
            // file stays null and the cache check fails.
            if (!filePath.isEmpty())
                file = new File(Dir, getFilePath());

            if (file != null && file.exists()) {
                //We already downloaded so play it.
                if (shouldPlayInExternalPlayer) {
                    openExternalPlayer(file);
                } else
                    playFile(file);
            } else {
                //We didn't download the video in our local data.
                String videoUrl = getVideourl();
                if (videoUrl.isEmpty()) {
                    showError(getString(R.string.no_video_error));
                } else {
                    if (baseActivity != null)
                        baseActivity.displayDialog();
                    //Check if download is already in progress.
                    if (!DownloadVideoService.isDownLoadInProgress(videoUrl)) {
                        if (!Utils.isOnline(getActivity())) {
                            showError(getString(R.string.please_connect_to_network));
                            if (baseActivity != null)
                                baseActivity.dismissDialog();
                        } else {
                            //Start the download
                            downloadVideoService = new Intent(getActivity(), DownloadVideoService.class)
                                    .setData(Uri.parse(videoUrl));
                            // The receiver compares the FILEPATH of each status broadcast with
                            // getFilePath, so this extra uses that same name.
                            downloadVideoService.putExtra("FILEPATH", getFilePath());
                            getActivity().startService(downloadVideoService);
                        }
                    }
                }
            }
        }
    }

    private void openExternalPlayer(File file) {
        Intent tostart = new Intent(Intent.ACTION_VIEW);
        Uri convertedVideoUri = Uri.fromFile(file);
        // The MIME type is guessed from the extension, which getFilePath fixes as .mp4. If nothing
        // is guessed the type stays null and the intent carries data only.
        tostart.setDataAndType(convertedVideoUri, URLConnection.guessContentTypeFromName(convertedVideoUri.toString()));
        startActivity(tostart);
    }

    //Filename is URL with "/" , ":" and "." removed and ".mp4" appended
    private String getFilePath() {
        String filePath = getVideoUrl();
        if (!filePath.isEmpty())
            filePath = filePath.replace("/", "").replace(":", "").replace(".mp4", "").replace(".", "").concat(".mp4");

        return filePath;
    }

    private String getVideoUrl() {
        String videoUrl = "";
        if (genderString.equalsIgnoreCase("Female")) {
            //Female
            if (exerciseData.getVideo() != null && exerciseData.getVideo().getFemale().size() != 0 && exerciseData.getVideo().getFemale().get(0).length() > 0) {
                videoUrl = exerciseData.getVideo().getFemale().get(0);
            }
        } else if (genderString.equalsIgnoreCase("Male")) {
            //Male
            if (exerciseData.getVideo() != null && exerciseData.getVideo().getMale().size() != 0 && exerciseData.getVideo().getMale().get(0).length() > 0) {
                videoUrl = exerciseData.getVideo().getMale().get(0);
            }
        }
        return videoUrl;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_back_meals_image) {
            getActivity().onBackPressed();
            back.setEnabled(false);
        } else if (v.getId() == R.id.ll_next) {
            ExerciseDetailParentFragment parentFragment = (ExerciseDetailParentFragment) getParentFragment();
            parentFragment.next();
        } else if (v.getId() == R.id.ll_previous) {
            ExerciseDetailParentFragment parentFragment = (ExerciseDetailParentFragment) getParentFragment();
            parentFragment.previous();
        }

    }

    private void playFile(final File file) {
        try {
            // Any previous player is released first, so only one player holds the surface.
            if (mediaPlayer != null) {
                mediaPlayer.reset();
                mediaPlayer.release();
                mediaPlayer = null;
            }
            if (mediaPlayer == null) {
                mediaPlayer = getMediaPlayer(getActivity());
                mediaPlayer.setDataSource(getActivity().getApplicationContext(), Uri.fromFile(file));
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mp.start();
                    }
                });
                // On completion the surface is hidden, the card is enabled again and the player is
                // released, so the next tap builds a new one.
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        root.findViewById(R.id.surfaceView).setVisibility(View.GONE);
                        root.findViewById(R.id.card_view).setEnabled(true);
                        mediaPlayer.reset();
                        mediaPlayer.release();
                        mediaPlayer = null;

                    }

                });
                SurfaceView videoPlaySurface = (SurfaceView) root.findViewById(R.id.surfaceView);
                videoPlaySurface.setVisibility(View.VISIBLE);
                // The card is disabled while playing, which blocks a second dialog until
                // completion or failure enables it again.
                root.findViewById(R.id.card_view).setEnabled(false);
                SurfaceHolder placeHolder = videoPlaySurface.getHolder();

                // prepare() runs only once the surface exists, so the display is attached first.
                // onPrepared then starts playback. An earlier play's callback would prepare again.
                placeHolder.removeCallback(surfaceCallback);
                placeHolder.addCallback(surfaceCallback = new SurfaceHolder.Callback() {
                    @Override
                    public void surfaceCreated(SurfaceHolder holder) {
                        mediaPlayer.setDisplay(holder);
                        try {
                            mediaPlayer.prepare();
                        } catch (IOException e) {
                            unplayable(file);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

                    }

                    @Override
                    public void surfaceDestroyed(SurfaceHolder holder) {
                    }
                });

            }
        } catch (IOException e) {
            // This is reached when setDataSource fails, before any surface callback is added.
            unplayable(file);
        }
    }

    /**
     * A cached file that cannot be played is dropped, so that the next tap downloads it again.
     */
    private void unplayable(File file) {
        root.findViewById(R.id.surfaceView).setVisibility(View.GONE);
        root.findViewById(R.id.card_view).setEnabled(true);
        // Both callers reach this just after the player was created, so mediaPlayer is non-null
        // here.
        mediaPlayer.release();
        mediaPlayer = null;
        file.delete();
        showError(getString(R.string.generic_error));
    }

    // Attaches a SubtitleController via reflection to the new player
    static MediaPlayer getMediaPlayer(Context context) {
        MediaPlayer mediaplayer = new MediaPlayer();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                Class<?> cMediaTimeProvider = Class.forName("android.media.MediaTimeProvider");
                Class<?> cSubtitleController = Class.forName("android.media.SubtitleController");
                Class<?> iSubtitleControllerAnchor = Class.forName("android.media.SubtitleController$Anchor");
                Class<?> iSubtitleControllerListener = Class.forName("android.media.SubtitleController$Listener");

                Constructor<?> constructor = cSubtitleController.getConstructor(new Class[]{Context.class, cMediaTimeProvider, iSubtitleControllerListener});

                Object subtitleInstance = constructor.newInstance(context, null, null);

                Field f = cSubtitleController.getDeclaredField("mHandler");

                f.setAccessible(true);
                try {
                    f.set(subtitleInstance, new Handler());
                } catch (IllegalAccessException e) {
                    // If the handler cannot be set, the anchor is skipped and the plain player is
                    // returned; the finally block still runs first.
                    return mediaplayer;
                } finally {
                    // The field's accessibility is reset whether the set succeeded or threw.
                    f.setAccessible(false);
                }

                Method setsubtitleanchor = mediaplayer.getClass().getMethod("setSubtitleAnchor", cSubtitleController, iSubtitleControllerAnchor);

                setsubtitleanchor.invoke(mediaplayer, subtitleInstance, null);
            } catch (Exception e) {
            }
        }

        return mediaplayer;
    }

    void showError(final String err) {
        // Posting through runOnUiThread lets the receiver and other callers use this from any
        // thread; on the UI thread it runs at once.
        getActivity().runOnUiThread(new Runnable() {
            public void run() {
                Toast.makeText(getActivity(), err, Toast.LENGTH_LONG).show();
            }
        });
    }

    private void setFont() {
        // FontManager is asked for each typeface by its asset path.
        exerciseTitle.setTypeface(FontManager.getInstance(getActivity()).loadFont("fonts/UnitedSansRgMd.otf"));
        exerciseInstructions.setTypeface(FontManager.getInstance(getActivity()).loadFont("fonts/OpenSans-Semibold.ttf"));

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // putBoolean unboxes the flags, so they must be non-null by the time state is saved. The
        // keys match those readFromSavedBundle reads.
        outState.putBoolean("hideBothArrows", hideBothArrows);
        outState.putBoolean("hideNext", hideNext);
        outState.putBoolean("hidePrevious", hidePrevious);
        outState.putString("exercise", Utility.getJsonStringForObject(exerciseData));
        super.onSaveInstanceState(outState);
    }

    private void readFromSavedBundle(Bundle savedBundle) {
        if (savedBundle != null) {
            // getBoolean without a default returns false for a missing key.
            hideNext = savedBundle.getBoolean("hideNext");
            hidePrevious = savedBundle.getBoolean("hidePrevious");
            hideBothArrows = savedBundle.getBoolean("hideBothArrows");
            exerciseData = (ExerciseData) Utility.getObjectFromJsonString(savedBundle.getString("exercise"), ExerciseData.class);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the dialog's request code is handled, and within it only OK and CANCELED. Other
        // codes do nothing.
        switch (requestCode) {
            case ConstantsUtil.EXTERNAL_PLAYER_DIALOG_CODE:
                if (resultCode == Activity.RESULT_OK) {
                    // The flag is stored before playVideo runs so that a download finishing later
                    // honours the same choice.
                    playVideoFileInExternalPlayer = true;
                    playVideo(true);
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    playVideoFileInExternalPlayer = false;
                    playVideo(false);
                }

                break;
        }
    }


    private void loadPreviewImage() {
        String url = getVideoUrl();
        // Worked example: a URL ending in "/abc.mp4" gives "/abc.mp4", then "/abc.jpeg". The kept
        // leading slash joins it to the thumbnail base.
        String fileName = url.substring(url.lastIndexOf("/"));
        fileName = fileName.substring(0, fileName.lastIndexOf(".")) + ".jpeg";
        String url2 = "http://www.workout-media.example/uploads/exercise/video/thumbnail" + fileName;
        ImageLoad imageLoad = ImageLoad.getImageLoader();
        imageLoad.loadImage(url2, videoThumbnail);
    }


}
