package com.sb.fragments;

import android.support.v4.app.Fragment;

/**
 * One set's page in a workout day.
 */
public class WorkoutExerciseListFragment extends Fragment {

	public int selectedTimerValue;
}
