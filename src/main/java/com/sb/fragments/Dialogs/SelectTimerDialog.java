package com.sb.fragments.Dialogs;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.sb.common.adapters.TimerAdapter;
import com.sb.common.utils.ConstantsUtil;
import com.sb.common.utils.FontManager;
import com.sb.fitness.R;

/**
 * Lets the user choose the rest timer. The choice goes out as a broadcast that the shown set's
 * page receives.
 */
public class SelectTimerDialog extends DialogFragment implements AdapterView.OnItemClickListener {

	public static SelectTimerDialog newInstance() {
		return new SelectTimerDialog();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		View view = inflater.inflate(R.layout.select_timer_dialog, container, false);
		TextView title = (TextView) view.findViewById(R.id.txt_select_timer);
		title.setTypeface(FontManager.getInstance(getActivity()).loadFont("fonts/OpenSans-Semibold.ttf"));
		ListView list = (ListView) view.findViewById(R.id.timer_list);
		list.setAdapter(new TimerAdapter(getActivity()));
		list.setOnItemClickListener(this);
		return view;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Values read like "45 seconds": the number is the timer in seconds.
		String value = (String) parent.getItemAtPosition(position);
		Intent intent = new Intent(ConstantsUtil.COUNTDOWN_TIMER_SELECTED_BROADCAST_ACTION);
		intent.putExtra(ConstantsUtil.SELECTED_TIMER_VALUE, Integer.parseInt(value.replaceAll("\\D", "")));
		LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
		dismiss();
	}
}
