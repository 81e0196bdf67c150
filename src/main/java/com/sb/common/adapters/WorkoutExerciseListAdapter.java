/*
 * Lists a workout's exercises, each row holding a name, the first picture for the chosen gender, a
 * detail button and a separator hidden on the last row. Rows are recycled through the SetHolder
 * kept in the view's tag. Tapping the detail button serializes the whole exercise list to JSON. It
 * then replaces the rl_frag container with ExerciseDetailParentFragment, passing the tapped
 * position and adding the step to the back stack. The gender used for pictures is read from
 * preferences on each bind.
 */
package com.sb.common.adapters;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sb.common.imageloader.ImageLoad;
import com.sb.common.model.webservice.response.ExerciseData;
import com.sb.common.utils.AppPreferences;
import com.sb.common.utils.FontManager;
import com.sb.common.utils.Utility;
import com.sb.common.viewholder.SetHolder;
import com.sb.fitness.R;
import com.sb.fragments.ExerciseDetailParentFragment;

import java.util.ArrayList;

public class WorkoutExerciseListAdapter extends BaseAdapter {

	/**
	 * Adapter-owned copy of the list; it stays empty for a null list or the one-argument
	 * constructor.
	 */
	ArrayList<ExerciseData> exercises = new ArrayList<ExerciseData>();
	Context context;

	
	public WorkoutExerciseListAdapter(Context context) {
		this.context=context;
	}
	public WorkoutExerciseListAdapter(Context context, ArrayList<ExerciseData> values) {
		if (values != null) {
			this.exercises.addAll(values);
		}

		this.context = context;
	}

	@Override
	public int getCount() {
		return exercises.size();
	}

	@Override
	public Object getItem(int position) {
		return exercises.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View rowView, ViewGroup grp) {

		SetHolder holder;
		if (rowView == null) {
			holder = new SetHolder();
			LayoutInflater li = LayoutInflater.from(context);
			rowView = li.inflate(R.layout.workout_exercise_list_item, null);
			holder.exerciseName = (TextView) rowView.findViewById(R.id.exercise_name);
			holder.exerciseType = (TextView) rowView.findViewById(R.id.exerciseTypeText);
			holder.exerciseImage = (ImageView) rowView.findViewById(R.id.exercise_image);
			holder.detailButton = (Button) rowView.findViewById(R.id.details_btn);
			holder.separator = (LinearLayout) rowView.findViewById(R.id.separator);
			rowView.setTag(holder);
		} else {
			holder = (SetHolder) rowView.getTag();
		}
		ExerciseData exercise = (ExerciseData) getItem(position);

		// The button is re-bound on every call, so a recycled row carries its current position.
		setDetailButtonProperties(holder, position);

		holder.exerciseName.setTypeface(FontManager.getInstance(context).loadFont("fonts/OpenSans-Regular.ttf"));
		holder.exerciseType.setTypeface(FontManager.getInstance(context).loadFont("fonts/OpenSans-Regular.ttf"));

		// The name and picture are set only when the exercise and its type are present.
		if (exercise != null && exercise.getType() != null) {
			String exerciseName;
			// Example: type "Superset" with name "Squat" gives "Superset: Squat", while type
			// "normal" in any case gives just "Squat".
			if (!exercise.getType().equalsIgnoreCase("Normal")) {
				exerciseName = exercise.getType().concat(": ").concat(exercise.getName());
			} else {
				exerciseName = exercise.getName();
			}
			holder.exerciseName.setText(exerciseName);

			ImageLoad imageLoad = ImageLoad.getImageLoader();
			// The default is "Male"; any value other than "Female" uses the male pictures.
			String gender = AppPreferences.readPreferences("gender", "Male");
			// load image according to trainee selected gender if current user is trainer
			if (AppPreferences.readBooleanPreferences("purchased", false) && AppPreferences.readPreferences("trainee", "false").equalsIgnoreCase("true")) {
				gender = AppPreferences.readPreferences("workoutSelectedGender", gender);
			}

			// A recycled row drops the picture, and any late answer, of the exercise it showed.
			holder.exerciseImage.setImageDrawable(null);
			holder.exerciseImage.setTag(null);
			if (gender.equalsIgnoreCase("Female")) {
				// only the first picture is loaded; an empty list shows none.
				if (exercise.getPictures() != null && exercise.getPictures().getFemale().size() != 0)
					imageLoad.loadImage(exercise.getPictures().getFemale().get(0), holder.exerciseImage);
			} else {
				if (exercise.getPictures() != null && exercise.getPictures().getMale().size() != 0)
					imageLoad.loadImage(exercise.getPictures().getMale().get(0), holder.exerciseImage);
			}
		}

		// The last row hides its separator so no line follows the final exercise.
		if (position == exercises.size() - 1) {
			holder.separator.setVisibility(View.GONE);
		} else {
			holder.separator.setVisibility(View.VISIBLE);
		}

		return rowView;
	}

	private void setDetailButtonProperties(SetHolder holder, final int position) {

		holder.detailButton.setTypeface(FontManager.getInstance(context).loadFont("fonts/OpenSans-Regular.ttf"));

		// The position is stored as a string tag, and the listener reads it at click time.
		holder.detailButton.setTag(String.valueOf(position));

		holder.detailButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String position = (String) v.getTag();
				ExerciseDetailParentFragment exerciseDetailParentFragment = new ExerciseDetailParentFragment();
				Bundle bundle = new Bundle();
				// An empty list sends an empty bundle, with no exercise array or position.
				if (exercises.size() != 0) {
					String jsonString = Utility.getJsonStringForObject(exercises);
					bundle.putString("exerciseArray", jsonString);
					bundle.putString("exercisePosition", position);
				}
				exerciseDetailParentFragment.setArguments(bundle);
				// The context must be a FragmentActivity, or this cast throws ClassCastException.
				FragmentActivity activity = (FragmentActivity) context;
				FragmentManager fragmentManager = activity.getSupportFragmentManager();
				FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
				// The transaction is added to the back stack under "WorkoutExerciseListFragment",
				// so pressing back returns to this list.
				fragmentTransaction.replace(R.id.rl_frag, exerciseDetailParentFragment).addToBackStack("WorkoutExerciseListFragment").commit();
			}
		});
	}

}
