package com.sb.common.adapters;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * The imperial heights of the profile; position 0 is the "Select height" placeholder.
 */
public class HeightSelectorAdapter extends ArrayAdapter<String> {

	public HeightSelectorAdapter(Context context, int resource, String[] heights, int textViewResourceId) {
		super(context, resource, textViewResourceId, heights);
	}
}
