/*
 * Renders navigation drawer rows from NavDrawerItem titles, each with an icon picked by row
 * position from one of two icon arrays, chosen by whether the purchase flag is set in preferences.
 * The row whose title matches the upgrade_premium string gets its own styling: two text spans, a
 * heavier font, a light blue background, no icon container and a left margin. Two view types keep
 * that restyled row from being recycled into an ordinary one, and only the first row shows the top
 * padding view.
 */
package com.sb.common.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sb.common.model.NavDrawerItem;
import com.sb.common.utils.AppPreferences;
import com.sb.common.utils.FontManager;
import com.sb.fitness.R;
import com.sb.fitness.UltraFitnessApplication;

import java.util.ArrayList;

public class NavDrawerListAdapter extends BaseAdapter {
	
	private Context context;
    private ArrayList<NavDrawerItem> navDrawerItems;
    
    public NavDrawerListAdapter(Context context, ArrayList<NavDrawerItem> navDrawerItems){
        this.context = context;
        this.navDrawerItems = navDrawerItems;
    }
 
    @Override
    public int getCount() {
        return navDrawerItems.size();
    }
 
    @Override
    public Object getItem(int position) {      
        return navDrawerItems.get(position);
    }
 
    @Override
    public long getItemId(int position) {
        return position;
    }

    // The upgrade row restyles its view, so it is recycled only as an upgrade row.
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 is the row whose title equals the upgrade_premium string, ignoring case, and
        // every other row is type 0.
        return navDrawerItems.get(position).getTitle().equalsIgnoreCase(context.getResources().getString(R.string.upgrade_premium)) ? 1 : 0;
    }
 
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater mInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = mInflater.inflate(R.layout.drawer_list_item, null);
        }
        
        LinearLayout padding = (LinearLayout) convertView.findViewById(R.id.padding_for_first_row);
         
        String text = navDrawerItems.get(position).getTitle();
        TextView txtTitle = (TextView) convertView.findViewById(R.id.title);
        ImageView icon = (ImageView) convertView.findViewById(R.id.icon);
        
        txtTitle.setText(text);
		
        txtTitle.setTypeface(FontManager.getInstance(context).loadFont("fonts/OpenSans-Regular.ttf"));
      
        Resources res = context.getResources();
        TypedArray icons;
        
        @SuppressWarnings("unused")
		UltraFitnessApplication applicationContext = (UltraFitnessApplication) context.getApplicationContext(); 
        
        /**
         * If user purchased the application show the pro menu icons 
         */
        if(AppPreferences.readBooleanPreferences("purchased", false)){
        	// Both icon arrays must list one drawable per drawer item in the same order, since the
        	// icon is looked up by row position.
        	icons = res.obtainTypedArray(R.array.menu_icons_pro);        	
        }
        else {
        	icons = res.obtainTypedArray(R.array.menu_icons_free);
        }
        	
        
        /**
        *******************************************
                ADD ICONS IN NAVIGATION AREA
        *******************************************
        */	
        Drawable drawable = icons.getDrawable(position);
        // The TypedArray is recycled as soon as the drawable is read, because it is not used
        // again.
        icons.recycle();
        icon.setImageDrawable(drawable);
        
        if(text.equalsIgnoreCase(context.getResources().getString(R.string.upgrade_premium))){
        	SpannableString spanText = new SpannableString(text);
     	   	// The spans use fixed character offsets, 0 to 10 and 11 to 18, so the upgrade_premium
     	   	// text must be at least 18 characters long or setSpan throws.
     	   	spanText.setSpan(new TextAppearanceSpan(context, R.style.white_font), 0, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        	spanText.setSpan(new TextAppearanceSpan(context, R.style.black_font), 11, 18, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        	
        	txtTitle.setText(spanText, TextView.BufferType.SPANNABLE);
        	txtTitle.setTypeface(FontManager.getInstance(context).loadFont("fonts/UnitedSansRgHv.otf"));
        	convertView.setBackgroundColor(context.getResources().getColor(R.color.blue_light));
        	((LinearLayout) convertView.findViewById(R.id.image_container)).setVisibility(View.GONE);
        	LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        	// The integer resource is applied as raw pixels, since setMargins takes pixel values.
        	params.setMargins(context.getResources().getInteger(R.integer.nav_drawer_item_margin), 0, 0, 0);
        	txtTitle.setLayoutParams(params);
        }
        
        // The padding visibility is set on every bind, so a view recycled from the first row loses
        // its padding when reused lower down.
        if(position == 0)
        	padding.setVisibility(View.VISIBLE);
        else
        	padding.setVisibility(View.GONE);
        
        return convertView;
    }
}
