/*
 * Runs a rest countdown on an arc view, driven by a play/pause checkbox. The duration comes from
 * the selectedTime extra. When that extra is 0 and the passed set contains an active recovery
 * exercise, the duration comes from that exercise's seconds instead. Checking the box at the end
 * of setup starts the timer; the arc's callbacks uncheck the box when it stops and close the
 * screen when it finishes.
 */
package com.sb.fitness;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.neopixl.pixlui.components.checkbox.CheckBox;
import com.sb.common.model.webservice.response.ExerciseData;
import com.sb.common.model.webservice.response.SetData;
import com.sb.common.utils.Utility;
import com.sb.common.views.AnimationArcView;

/**
 * Shows a countdown timer for remaining Rest time 
 */
public class CountDownTimerActivity extends BaseActivity implements AnimationArcView.AnimationListner, CompoundButton.OnCheckedChangeListener {

    AnimationArcView countDownTimerView;
    CheckBox playPauseButton;
    /**
     * Overwritten in initViews from the intent, so 60 only holds until then.
     */
    int timerValue = 60;
    LinearLayout back;
    SetData setData = null;
    Boolean isLastSet = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_timer);
        isLastSet = getIntent().getBooleanExtra("isLastSet", false);
        initViews();
    }

    @Override
    protected void onDestroy() {
        countDownTimerView.stop();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };

    private void initViews() {
        countDownTimerView = (AnimationArcView) findViewById(R.id.countdown_timer);
        LinearLayout actionBar = (LinearLayout) findViewById(R.id.actionbar_layout);
        actionBar.setBackgroundColor(getResources().getColor(R.color.red_rest_chrono));
        playPauseButton = (CheckBox) findViewById(R.id.play_button);
        back = (LinearLayout) findViewById(R.id.img_back_timer);
        back.setOnClickListener(backClickListener);
        countDownTimerView.setAnimationListner(this);
        playPauseButton.setOnCheckedChangeListener(this);
        countDownTimerView.postInvalidate();

        // Zero marks that no time was given; the active recovery loop below replaces only that
        // value.
        timerValue = getIntent().getIntExtra("selectedTime", 0);
        setData = (SetData) Utility.getObjectFromJsonString(getIntent().getStringExtra("exerciseSetData"), SetData.class);
        // When setData is null, the red rest styling, the recovery background and the skip button
        // are not applied, and the timer keeps the selectedTime value.
        if (setData != null) {
            findViewById(R.id.rl_body).setBackgroundColor(getResources().getColor(R.color.red_rest_chrono));
            findViewById(R.id.actionbar_layout).setBackgroundColor(getResources().getColor(R.color.red_rest_chrono));
            findViewById(R.id.active_recovery_background).setVisibility(View.VISIBLE);
            findViewById(R.id.skip_button_layout).setVisibility(View.VISIBLE);

            findViewById(R.id.skip_button_layout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    countDownTimerView.stop();
                    finish();

                }
            });

            // Use the active recovery duration when no time was passed in
            for (ExerciseData exerciseData : setData.getExerciseList()) {
                // Only the first active recovery entry is looked at, and the loop breaks there
                // even when timerValue is already non-zero. Example: selectedTime 0 and seconds
                // "45" give a 45-second timer. A non-numeric seconds string makes Integer.valueOf
                // throw NumberFormatException.
                if (exerciseData.getType().equalsIgnoreCase("Active Recovery")) {
                    if (timerValue == 0) {
                        timerValue = Integer.valueOf(exerciseData.getActiveRecorySeconds());
                    }
                    break;
                }
            }
        }

        // Checking the box fires onCheckedChanged, which starts the countdown, so this must come
        // after the listener is registered and timerValue is settled.
        playPauseButton.setChecked(true);
    }

    @Override
    public void startedCounterAnimation() {

    }

    @Override
    public void stoppedCounterAnimation() {
        // Unchecking calls onCheckedChanged, which pauses the view; the guard avoids that call
        // when the box is already unchecked.
        if (playPauseButton.isChecked())
            playPauseButton.setChecked(false);
    }

    @Override
    public void finishedCounterAnimation() {
        if (playPauseButton.isChecked())
            playPauseButton.setChecked(false);
        finish();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // A paused view resumes from where it stopped; otherwise a fresh countdown of timerValue
        // seconds starts.
        if (playPauseButton.isChecked()) {
            if (!countDownTimerView.isPaused()) {
                countDownTimerView.start(timerValue);
            } else {
                countDownTimerView.resume();
            }
        } else {
            countDownTimerView.pause();
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
