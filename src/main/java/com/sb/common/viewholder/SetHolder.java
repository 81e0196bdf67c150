package com.sb.common.viewholder;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The views of one exercise row in a set's list.
 */
public class SetHolder {
	public TextView exerciseName, exerciseType;
	public ImageView exerciseImage;
	public Button detailButton;
	public LinearLayout separator;
}
