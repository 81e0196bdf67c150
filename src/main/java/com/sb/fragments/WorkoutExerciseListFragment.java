package com.sb.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.sb.common.adapters.WorkoutExerciseDescriptionListAdapter;
import com.sb.common.adapters.WorkoutExerciseListAdapter;
import com.sb.common.model.webservice.response.ExerciseData;
import com.sb.common.model.webservice.response.SetData;
import com.sb.common.utils.ConstantsUtil;
import com.sb.common.utils.FontManager;
import com.sb.common.utils.Utility;
import com.sb.fitness.CountDownTimerActivity;
import com.sb.fitness.R;
import com.sb.fitness.RestTimeActvity;
import com.sb.fitness.WorkoutCompleteActivity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * One set's page in a workout day (or, in daily mode, every set of the day): its exercises, what
 * each round asks for, previous/next, and the button that starts the set's timer.
 */
public class WorkoutExerciseListFragment extends Fragment implements View.OnClickListener {

	static final int TIMER_REQUEST = 1;

	/**
	 * Seconds chosen in SelectTimerDialog; 0 lets the timer screens use the set's own time.
	 */
	public int selectedTimerValue;

	SetData setData;
	ArrayList<ExerciseData> exercises = new ArrayList<>();
	int position, setCount;
	boolean isLastSet;

	BroadcastReceiver timerReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			selectedTimerValue = intent.getIntExtra(ConstantsUtil.SELECTED_TIMER_VALUE, 0);
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		position = bundle.getInt("exercisePosition");
		setCount = bundle.getInt("setCount");
		isLastSet = bundle.getBoolean("hideNext", false);
		if (bundle.getBoolean("categoryDailyExerciseType", false)) {
			// Daily mode: the whole day's map; its sets run in key order "1".."N".
			HashMap<String, SetData> sets = (HashMap<String, SetData>) Utility.getObjectFromJsonString(
					bundle.getString("exerciseSetData"), new TypeToken<HashMap<String, SetData>>() {
					}.getType());
			for (int i = 1; i <= sets.size(); i++) {
				setData = sets.get(String.valueOf(i));
				exercises.addAll(setData.getExerciseList());
			}
		} else {
			setData = (SetData) Utility.getObjectFromJsonString(bundle.getString("exerciseSetData"), SetData.class);
			exercises.addAll(setData.getExerciseList());
		}
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(timerReceiver,
				new IntentFilter(ConstantsUtil.COUNTDOWN_TIMER_SELECTED_BROADCAST_ACTION));
	}

	@Override
	public void onDestroy() {
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(timerReceiver);
		super.onDestroy();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.workout_exercise_list_page, container, false);
		Bundle bundle = getArguments();
		TextView setName = (TextView) view.findViewById(R.id.txt_set_name);
		setName.setTypeface(FontManager.getInstance(getActivity()).loadFont("fonts/UnitedSansRgMd.otf"));
		if (bundle.getBoolean("categoryDailyExerciseType", false)) {
			setName.setText(getString(R.string.sets_in_day, setCount));
		} else {
			setName.setText(getString(R.string.set_of_sets, position + 1, setCount, setData.getType()));
		}
		((ListView) view.findViewById(R.id.exercise_list)).setAdapter(new WorkoutExerciseListAdapter(getActivity(), exercises));
		((ListView) view.findViewById(R.id.set_description_list)).setAdapter(new WorkoutExerciseDescriptionListAdapter(getActivity(), exercises));

		View previous = view.findViewById(R.id.btn_previous);
		previous.setVisibility(bundle.getBoolean("hidePrevious", false) ? View.INVISIBLE : View.VISIBLE);
		previous.setOnClickListener(this);
		View next = view.findViewById(R.id.btn_next);
		next.setVisibility(isLastSet ? View.INVISIBLE : View.VISIBLE);
		next.setOnClickListener(this);
		view.findViewById(R.id.btn_timer).setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		WorkoutExerciseListParentFragment parent = (WorkoutExerciseListParentFragment) getParentFragment();
		if (v.getId() == R.id.btn_previous) {
			parent.previous();
		} else if (v.getId() == R.id.btn_next) {
			parent.next();
		} else if (v.getId() == R.id.btn_timer) {
			startTimer();
		}
	}

	/**
	 * A set with an active recovery exercise gets the countdown, any other the rest timer.
	 */
	private void startTimer() {
		Class<?> timer = RestTimeActvity.class;
		for (ExerciseData exercise : setData.getExerciseList()) {
			if (exercise.getType().equalsIgnoreCase("Active Recovery")) {
				timer = CountDownTimerActivity.class;
			}
		}
		Intent intent = new Intent(getActivity(), timer);
		intent.putExtra("selectedTime", selectedTimerValue);
		intent.putExtra("exerciseSetData", Utility.getJsonStringForObject(setData));
		intent.putExtra("isLastSet", isLastSet);
		startActivityForResult(intent, TIMER_REQUEST);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The timers only finish, so any return from the last set's timer ends the workout.
		if (requestCode == TIMER_REQUEST && isLastSet) {
			Intent intent = new Intent(getActivity(), WorkoutCompleteActivity.class);
			intent.putExtra("exerciseSetData", Utility.getJsonStringForObject(setData));
			startActivity(intent);
		}
	}
}
