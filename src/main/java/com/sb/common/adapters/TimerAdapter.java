/*
 * Lists the timer choices from the timer_values string array, one text row each. The array is read
 * once in the constructor, so the count and items stay fixed for the adapter's life. getView
 * reuses recycled rows through the TimeHolder kept in the view's tag.
 */
package com.sb.common.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sb.common.utils.FontManager;
import com.sb.fitness.R;

public class TimerAdapter extends BaseAdapter {
	Context context;
	String[] selectTimer;

	public TimerAdapter(Context context) {
		this.context = context;
		selectTimer = this.context.getResources().getStringArray(R.array.timer_values);

	}

	@Override
	public int getCount() {
		return selectTimer.length;
	}

	@Override
	public Object getItem(int position) {
		return selectTimer[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View rowView, ViewGroup parent) {
		String timerString = (String) getItem(position);

		TimeHolder timeHolder;
		// Only new rows inflate and look up their TextView. Recycled rows take the holder from the
		// tag, so every row's tag must be a TimeHolder.
		if (rowView == null) {
			timeHolder = new TimeHolder();
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			rowView = inflater.inflate(R.layout.timer_cell, null);
			timeHolder.timerValue = (TextView) rowView.findViewById(R.id.timer_value);
			rowView.setTag(timeHolder);
		} else {
			timeHolder = (TimeHolder) rowView.getTag();
		}
		timeHolder.timerValue.setText(timerString);
		timeHolder.timerValue.setTypeface(FontManager.getInstance(context).loadFont("fonts/OpenSans-Regular.ttf"));
		return rowView;
	}

	/**
	 * Caches the row's text view so recycled rows skip findViewById.
	 */
	static class TimeHolder {
		TextView timerValue;
	}
}
