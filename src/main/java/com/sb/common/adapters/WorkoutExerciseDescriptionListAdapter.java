/*
 * Shows a workout as one row per set, and each row lists the exercises that have that set. Each
 * exercise shows its name and then its repetitions, in different colours. The constructor runs
 * calculateSetNumber to find the largest numeric set count, and getCount returns that value, so
 * the row count is the maximum number of sets, not the number of exercises. For each row,
 * formDescription builds the text and formFormattedString colours it, using the same filter and
 * the same piece lengths. The two methods must stay in step or the colours land on the wrong
 * characters. Exercises whose set count is empty or equals the not_applicable string are skipped
 * by all three methods.
 */
package com.sb.common.adapters;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sb.common.model.webservice.response.ExerciseData;
import com.sb.common.utils.FontManager;
import com.sb.fitness.R;

import java.util.ArrayList;

public class WorkoutExerciseDescriptionListAdapter extends BaseAdapter {

	ArrayList<ExerciseData> exercises = new ArrayList<ExerciseData>();
	Context context;
	/**
	 * This stays 0 for an empty list or the one-argument constructor, giving no rows.
	 */
	int setNumber = 0; // no of workout sets
	 public class DescriptionHolder {
		public TextView setName, setDescription, exerciseName;
		public LinearLayout separator;
	}

	/**
	 * This constructor leaves the list empty and setNumber at 0, so the list shows nothing.
	 */
	public WorkoutExerciseDescriptionListAdapter(Context context) {
		this.context = context;
	}

	public WorkoutExerciseDescriptionListAdapter(Context context, ArrayList<ExerciseData> values) {
		if (values != null) {
			this.exercises.addAll(values);
		}
		this.context = context;
		calculateSetNumber();
	}

	@Override
	public int getCount() {
		return setNumber;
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

		DescriptionHolder holderDescription;
		if (rowView == null) {
			holderDescription = new DescriptionHolder();
			LayoutInflater li = LayoutInflater.from(context);
			rowView = li.inflate(R.layout.workout_exercise_description_list_item, null);
			holderDescription.setName = (TextView) rowView.findViewById(R.id.set_name);
			holderDescription.exerciseName = (TextView) rowView.findViewById(R.id.exercise_name);
			holderDescription.setDescription = (TextView) rowView.findViewById(R.id.set_description);
			holderDescription.separator = (LinearLayout) rowView.findViewById(R.id.separator);
			rowView.setTag(holderDescription);
		} else {
			holderDescription = (DescriptionHolder) rowView.getTag();
		}

		holderDescription.setName.setTypeface(FontManager.getInstance(context).loadFont("fonts/OpenSans-Regular.ttf"));
		holderDescription.setDescription.setTypeface(FontManager.getInstance(context).loadFont("fonts/OpenSans-Regular.ttf"));
		holderDescription.exerciseName.setTypeface(FontManager.getInstance(context).loadFont("fonts/OpenSans-Regular.ttf"));

		// Row labels are 1-based: position 0 shows set_before_space followed by "1".
		String setName = context.getString(R.string.set_before_space).concat(String.valueOf(position + 1));
		holderDescription.setName.setText(setName);

		String descriptionText = formDescription(position);
		Spannable wordToSpan = new SpannableString(descriptionText);
		wordToSpan = formFormattedString(wordToSpan, position);
		holderDescription.setDescription.setText(wordToSpan);

		// hiding the separator after the last set
		if (position == setNumber - 1) {
			holderDescription.separator.setVisibility(View.GONE);
		} else {
			holderDescription.separator.setVisibility(View.VISIBLE);
		}
		return rowView;
	}

	private Spannable formFormattedString(Spannable wordToSpan, int position) {
		int startIndex = 0;
		// Offsets below advance by the length of newLine, while formDescription joins pieces with
		// "\n". The spans line up only when newLine is one character long.
		String newLine = System.getProperty(context.getString(R.string.new_line));
		for (ExerciseData exercise : exercises) {
			if (!exercise.getSetCount().equalsIgnoreCase(context.getString(R.string.not_applicable)) && !exercise.getSetCount().isEmpty()) {
				// An exercise appears in set rows 0 to count-1. For example, with counts 3 and 2,
				// position 2 ("Set 3") shows only the first exercise, while position 1 shows both.
				if (Integer.valueOf(exercise.getSetCount()) > position) {
					wordToSpan.setSpan(
							new ForegroundColorSpan(context.getResources().getColor(R.color.exercise_name_color)),
							startIndex, startIndex + exercise.getName().concat(newLine).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					startIndex = startIndex + exercise.getName().concat(newLine).length();
					// The repetitions are coloured brown, then the offset skips them and the two
					// line breaks to reach the next exercise's name.
					wordToSpan.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.brown_color)),
							startIndex, startIndex + exercise.getRepetition().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					startIndex = startIndex + exercise.getRepetition().concat(newLine.concat(newLine)).length();
				}
			}
		}
		return wordToSpan;
	}

	private String formDescription(int position) {
		String descriptionText = "";
		for (ExerciseData exercise : exercises) {
			if (!exercise.getSetCount().equalsIgnoreCase(context.getString(R.string.not_applicable)) && !exercise.getSetCount().isEmpty()) {
				if (Integer.valueOf(exercise.getSetCount()) > position) {
					// This follows the same name, newline, repetitions, blank-line layout that
					// formFormattedString measures.
					descriptionText = descriptionText.concat(exercise.getName()).concat("\n");
					descriptionText = descriptionText.concat(exercise.getRepetition().concat("\n\n"));
				}
			}
		}
		return descriptionText;
	}

	/**
	 * Example: set counts "4", "" and "3" give setNumber 4. A count that is neither empty,
	 * not_applicable nor an integer makes Integer.valueOf throw NumberFormatException.
	 */
	private void calculateSetNumber() {
		for (ExerciseData exercise : exercises) {
			if (!exercise.getSetCount().equalsIgnoreCase(context.getString(R.string.not_applicable)) && !exercise.getSetCount().isEmpty()) {
				if (Integer.valueOf(exercise.getSetCount()) > setNumber) {
					setNumber = Integer.valueOf(exercise.getSetCount());
				}
			}
		}
	}
}
