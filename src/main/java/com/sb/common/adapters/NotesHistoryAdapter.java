/*
 * Renders past exercise notes as read-only rows, one per NoteHistory entry. getView inflates a new
 * row on every call and ignores the recycled view. It looks up the row's five text fields into the
 * adapter's own fields, and displayNotes then writes reps, sets and weight through those same
 * fields. So displayNotes gives correct output only after getView has looked them up for the
 * current row. The weight unit is fixed by the constructor, while the reps and sets units are read
 * from string resources on each getView.
 */
package com.sb.common.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;

import com.sb.common.model.webservice.response.NoteHistory;
import com.sb.common.utils.FontManager;
import com.sb.fitness.R;

import java.util.ArrayList;

public class NotesHistoryAdapter extends BaseAdapter {

	private final Context context;
	/**
	 * The caller's list is held by reference, so changes to it show up the next time rows are
	 * drawn.
	 */
	private final ArrayList<NoteHistory> values;
	/**
	 * These point at the most recently built row, which is how displayNotes reaches it without
	 * parameters.
	 */
	EditText date, reps, set, weight, note;
	/**
	 * repsUnit and setsUnit stay empty until the first getView loads them from resources.
	 */
	String repsUnit = "", setsUnit = "", weightUnit;

	public NotesHistoryAdapter(Context context, ArrayList<NoteHistory> values, String weightUnit) {
		this.context = context;
		this.values = values;
		this.weightUnit = weightUnit;
	}

	@Override
	public int getCount() {
		return values.size();
	}

	@Override
	public Object getItem(int position) {
		return values.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View rowView, ViewGroup parent) {
		NoteHistory notes = values.get(position);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The row is inflated against the parent for layout params but not attached. It is never
		// reused, so each call builds a new view.
		View viewItem = inflater.inflate(R.layout.notes_history_item, parent, false);

		repsUnit = context.getString(R.string.reps_after_space);
		setsUnit = context.getString(R.string.set_after_space);

		date = (EditText) viewItem.findViewById(R.id.txt_date);
		reps = (EditText) viewItem.findViewById(R.id.txt_reps);
		set = (EditText) viewItem.findViewById(R.id.txt_sets);
		weight = (EditText) viewItem.findViewById(R.id.txt_weight);
		note = (EditText) viewItem.findViewById(R.id.txt_notes);

		date.setTypeface(FontManager.getInstance(context).loadFont("fonts/OpenSans-Regular.ttf"));
		reps.setTypeface(FontManager.getInstance(context).loadFont("fonts/OpenSans-Regular.ttf"));
		set.setTypeface(FontManager.getInstance(context).loadFont("fonts/OpenSans-Regular.ttf"));
		weight.setTypeface(FontManager.getInstance(context).loadFont("fonts/OpenSans-Regular.ttf"));
		note.setTypeface(FontManager.getInstance(context).loadFont("fonts/OpenSans-Regular.ttf"));

		date.setText(notes.getDate());

		displayNotes(notes);

		note.setText(notes.getNote());

		// disabling all fields so that if the user clicks on the EditText, virtual keyboard doesn't open(to avoid confusion of editable fields)
		date.setEnabled(false);
		reps.setEnabled(false);
		set.setEnabled(false);
		weight.setEnabled(false);
		note.setEnabled(false);
		return viewItem;
	}

	/**
	 * Comparison is on the exact text. For example, repetitions "10" becomes "10" + repsUnit +
	 * s_suffix, "1" gets no suffix, and "" shows the no_reps placeholder. A null value throws
	 * NullPointerException at equalsIgnoreCase.
	 */
	private void displayNotes(NoteHistory notes) {

		// showing a placeholder for empty values, otherwise the value with its unit (plural suffix unless it is 1)
		if (notes.getRepetitions().equalsIgnoreCase("")) {
			reps.setText(context.getString(R.string.no_reps));
		} else if (notes.getRepetitions().equalsIgnoreCase("1")) {
			reps.setText(notes.getRepetitions().concat(repsUnit));
		} else {
			reps.setText(notes.getRepetitions().concat(repsUnit.concat(context.getString(R.string.s_suffix))));
		}

		if (notes.getSetNumber().equalsIgnoreCase("")) {
			set.setText(context.getString(R.string.no_sets));
		} else if (notes.getSetNumber().equalsIgnoreCase("1")) {
			set.setText(notes.getSetNumber().concat(setsUnit));
		} else {
			set.setText(notes.getSetNumber().concat(setsUnit.concat(context.getString(R.string.s_suffix))));
		}

		// Weight puts the space resource between the value and weightUnit. For example, "20"
		// becomes "20" + space + weightUnit + s_suffix.
		if (notes.getWeight().equalsIgnoreCase("")) {
			weight.setText(context.getString(R.string.no_weight));
		} else if (notes.getWeight().equalsIgnoreCase("1")) {
			weight.setText(notes.getWeight().concat(context.getString(R.string.space).concat(weightUnit)));
		} else {
			weight.setText(notes.getWeight().concat(
					context.getString(R.string.space).concat(weightUnit.concat(context.getString(R.string.s_suffix)))));
		}
	}

}
