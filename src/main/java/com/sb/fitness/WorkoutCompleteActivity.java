/*
 * Shows the completion screen for a workout set. It parses the set from a JSON intent extra,
 * switches the circle view to its completed state and labels the screen with either the set type
 * or an exercise name. Tapping the play button or its surrounding layout closes the screen.
 */
package com.sb.fitness;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sb.common.model.webservice.response.ExerciseData;
import com.sb.common.model.webservice.response.SetData;
import com.sb.common.utils.Utility;
import com.sb.common.views.FilledCircleView;

public class WorkoutCompleteActivity extends BaseActivity {

    FilledCircleView filledCircleView;
    SetData setData = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_workoutcomplete);
        // setData is parsed by the first call and read by displayExerciseName, so the two calls
        // must keep this order.
        setSettingsToDisplayWorkoutCompleteStatus();
        displayExerciseName();
    }

    private void setSettingsToDisplayWorkoutCompleteStatus() {

        // Parsed from the "exerciseSetData" extra; if parsing yields null, setData stays null, and
        // displayExerciseName checks for that case.
        setData = (SetData) Utility.getObjectFromJsonString(getIntent().getStringExtra("exerciseSetData"),
                SetData.class);

        filledCircleView = (FilledCircleView) findViewById(R.id.filled_circle);
        filledCircleView.setShouldDisplayCompletedWorkout(true);
        // Forces a redraw so the view picks up the completed-state flag just set.
        filledCircleView.invalidate();

        findViewById(R.id.play_button_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.play_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void displayExerciseName() {
        TextView setNameTextView = (TextView) findViewById(R.id.set_name);
        if (setData != null) {
            // The checks are not exclusive: a later true flag overwrites the label written by an
            // earlier one, so a set flagged as both super set and drop set shows the drop-set
            // string.
            if (setData.getIsSuperSet()) {
                setNameTextView.setText(getString(R.string.super_set));
            }
            if (setData.getIsTriSet()) {
                setNameTextView.setText(getString(R.string.tri_set));
            }
            if (setData.getIsDropSet()) {
                setNameTextView.setText(getString(R.string.drop_set));
            }
            if (setData.getIsStandardSet()) {
                // Each exercise name replaces the previous one, so only the last stays visible;
                // for exercises [A, B] the label reads B, and an empty list leaves the text
                // unchanged.
                for (ExerciseData data : setData.getExerciseList()) {
                    String exerciseName = data.getName();
                    setNameTextView.setText(exerciseName);
                }
            }
        }
    }
}
