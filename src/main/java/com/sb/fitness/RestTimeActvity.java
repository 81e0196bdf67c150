package com.sb.fitness;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.sb.common.model.webservice.response.SetData;
import com.sb.common.utils.Utility;
import com.sb.common.views.FilledCircleView;

/**
 * Class description: After completion of workout previous screen this screen will provide the how much rest time they will take for all the workous
 */
public class RestTimeActvity extends BaseActivity implements FilledCircleView.AnimationListner {
    // Views
    LinearLayout nextButton, actionBar, backButton;
    FilledCircleView restTimeView;
    //Vairables
    int restTime = 0;
    SetData setData;
    Boolean isLastSet = false;
    View.OnClickListener setNextClickListner = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            finish();
        }
    };

	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rest_timer);
        setUpData();
    }

	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onResume()
	 */
    @Override
    protected void onResume() {
        super.onResume();
        restTimeView.start(restTime);
    }

	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onPause()
	 */
    @Override
    protected void onPause() {
        super.onPause();
        restTimeView.stop();
    }

        /*
         * (non-Javadoc)
         * @see android.app.Activity#onBackPressed()
         */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /* (non-Javadoc)
     * @see com.sb.common.views.FilledCircleView.AnimationListner#startedCounterAnimation()
     */
    @Override
    public void startedCounterAnimation() {

    }

    /* (non-Javadoc)
     * @see com.sb.common.views.FilledCircleView.AnimationListner#stoppedCounterAnimation()
     */
    @Override
    public void stoppedCounterAnimation() {

    }

    /* (non-Javadoc)
     * @see com.sb.common.views.FilledCircleView.AnimationListner#finishedCounterAnimation()
     */
    @Override
    public void finishedCounterAnimation() {
        finish();
    }

    /**
     * Binds the views and reads the rest time from the intent, falling back to the set's resting time
     */
    private void setUpData() {
        isLastSet = getIntent().getBooleanExtra("isLastSet", false);
        restTimeView = (FilledCircleView) findViewById(R.id.resttime_timer);
        actionBar = (LinearLayout) findViewById(R.id.actionbar_layout);
        actionBar.setBackgroundColor(getResources().getColor(R.color.red_rest_chrono));
        nextButton = (LinearLayout) findViewById(R.id.next_button);
        nextButton.setOnClickListener(setNextClickListner);
        backButton = (LinearLayout) findViewById(R.id.img_back_timer);
        backButton.setOnClickListener(setNextClickListner);
        restTimeView.setAnimationListner(this);
        restTime = getIntent().getIntExtra("selectedTime", 0);
        setData = (SetData) Utility.getObjectFromJsonString(getIntent().getStringExtra("exerciseSetData"), SetData.class);
        if(setData != null) {
            if (setData != null && restTime == 0) {
                restTime = Integer.valueOf(setData.getRestingTime());
            }
        }
    }
}
