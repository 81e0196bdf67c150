/*
 * Confirms starting a workout, then reports the start to the server and opens the exercise list
 * for the workout's category. onCreate copies the category, workout, completion and day values
 * from the arguments, and the prompt uses the same layout as the mark-as-complete dialog. A yes
 * click dismisses the prompt, fires WorkoutStartedApi with a listener that ignores every callback,
 * and puts a WorkoutExerciseListParentFragment in the activity's R.id.rl_frag container on the
 * back stack. Cancel only dismisses.
 */
package com.sb.fragments.Dialogs;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.sb.common.model.webservice.response.BaseResponse;
import com.sb.common.utils.FontManager;
import com.sb.common.webservices.WorkoutStartedApi;
import com.sb.fitness.R;
import com.sb.fragments.WorkoutExerciseListParentFragment;

public class StartWorkoutDialog extends DialogFragment implements View.OnClickListener {

    /**
     * A missing argument key leaves the field as an empty string; categoryId and categoryName are
     * passed on to the exercise list, and the other values go only to the start request.
     */
    String categoryId = "", categoryName = "", workoutId = "", completed = "", day = "", message = "";

    public static StartWorkoutDialog newInstance() {
        StartWorkoutDialog dialog = new StartWorkoutDialog();
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set here because a style only applies to a dialog not yet created.
        setStyle(DialogFragment.STYLE_NO_FRAME, 0);
        Bundle bundle = getArguments();
        categoryId = bundle.getString("categoryId", "");
        categoryName = bundle.getString("categoryName", "");
        workoutId = bundle.getString("workoutId", "");
        completed = bundle.getString("completed", "");
        day = bundle.getString("day", "");
        // The prompt is fixed, unlike the mark-as-complete dialog, whose text depends on the
        // completed flag.
        message = getString(R.string.start_workout_alert);
        if (getDialog() == null)
            return;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Window window = getDialog().getWindow();
        window.requestFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.mark_as_complete, container, false);
        setViews(view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

        // safety check
        if (getDialog() == null)
            return;

        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        getDialog().setCancelable(false);

    }


    private void setViews(View v) {
        TextView alertMessage = (TextView) v.findViewById(R.id.alert_message);
        alertMessage.setText(message);
        alertMessage.setTypeface(FontManager.getInstance(getActivity()).loadFont("fonts/OpenSans-Regular.ttf"));
        Button cancelButton = (Button) v.findViewById(R.id.cancel_button);
        cancelButton.setTypeface(FontManager.getInstance(getActivity()).loadFont("fonts/OpenSans-Regular.ttf"));
        cancelButton.setOnClickListener(this);
        Button yesButton = (Button) v.findViewById(R.id.yes_button);
        yesButton.setTypeface(FontManager.getInstance(getActivity()).loadFont("fonts/OpenSans-Regular.ttf"));
        yesButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.yes_button) {
            this.dismiss();
            // The list opens without waiting for the start request, so it opens whether or not
            // that request succeeds.
            startWorkout();
            loadWorkoutExerciseListFragment();
        } else if (v.getId() == R.id.cancel_button) {
            this.dismiss();
        }
    }

    private void startWorkout() {
        WorkoutStartedApi workoutStartedApi = new WorkoutStartedApi();
        // Every callback is empty: no progress dialog is shown and neither success nor failure is
        // reported.
        workoutStartedApi.startWorkout(categoryId, workoutId, completed, day, new WorkoutStartedApi.WorkoutStartedApiListener() {
            @Override
            public void onWorkoutStartedSuccess(BaseResponse baseResponse) {

            }

            @Override
            public void onWorkoutStartedFailed() {

            }

            @Override
            public void displayLoading() {

            }

            @Override
            public void dismissLoading() {

            }
        });
    }

    private void loadWorkoutExerciseListFragment() {
        WorkoutExerciseListParentFragment exercisesListParentFragment = new WorkoutExerciseListParentFragment();
        Bundle bundle = new Bundle();
        // Only these two keys are set, so the list fragment reads exercisePosition as 0 from
        // getInt and the daily flag as false, which opens a per-set pager on its first page.
        bundle.putString("categoryId", categoryId);
        bundle.putString("categoryName", categoryName);
        exercisesListParentFragment.setArguments(bundle);
        FragmentActivity fragmentActivity = getActivity();
        FragmentManager fragmentManager = fragmentActivity.getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Replacing rl_frag and adding the transaction to the back stack lets the back button
        // return to the screen that was in that container.
        fragmentTransaction.replace(R.id.rl_frag, exercisesListParentFragment)
                .addToBackStack("WorkoutExerciseListFragment").commit();
    }

}
