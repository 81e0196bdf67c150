/*
 * Builds one row per BodyPart, showing its title and its image loaded from the body part's image
 * URL. Each row also has a details button that opens ExerciseListFragment for that body part.
 * Every getView call inflates a new row instead of reusing convertView, so nothing carries over
 * between rows.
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
import android.widget.TextView;

import com.sb.common.imageloader.ImageLoad;
import com.sb.common.model.webservice.response.BodyPart;
import com.sb.common.utils.FontManager;
import com.sb.fitness.R;
import com.sb.fragments.ExerciseListFragment;

import java.util.ArrayList;

/**
 * This is a list view adapter for lists in exercise list section of application
 * 
 */ 
public class ExerciseViewArrayAdapter extends BaseAdapter {

	private final Context context;
	private final ArrayList<BodyPart> values;
	/**
	 * These fields point at the views of the most recently built row; each getView call overwrites
	 * them, and the click listener does not read them.
	 */
	private TextView bodypartText;
	private ImageView bodypartImage;
	private Button detailsButton;

	/**
	 * Constructor to initialize values for this adapter.
	 * 
	 * @param context
	 *            Context of the application
	 * @param values
	 *            Body parts to display
	 */
	public ExerciseViewArrayAdapter(Context context, ArrayList<BodyPart> values) {
		this.context = context;
		this.values = values;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		final int pos = position;
		
		 
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rowView = inflater.inflate(R.layout.exercise_row, parent, false);
 
        // The cast back from Object needs values to hold a BodyPart at each position.
        final BodyPart category = (BodyPart) getItem(position);
 
        bodypartText = (TextView) rowView.findViewById(R.id.title);
        bodypartText.setText(category.getTitle());
        bodypartText.setTypeface(FontManager.getInstance(context).loadFont("fonts/OpenSans-Semibold.ttf"));
        bodypartImage = (ImageView) rowView.findViewById(R.id.list_image);
        
        /**
		 * Retrieve the image by using image URL present in category data.
		 */
        ImageLoad imageLoad = ImageLoad.getImageLoader();
		// Loading goes through the shared ImageLoad instance, which fills this row's image view
		// from the body part's URL.
		imageLoad.loadImage(category.getBodyPartImage(), bodypartImage);
        
        
        detailsButton = (Button) rowView.findViewById(R.id.details_btn);
        // pos captures this row's position, so the click reads the title and entry id of the body
        // part shown in it.
        detailsButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
            	ExerciseListFragment exerciseListFragment= new ExerciseListFragment();
                
                Bundle bundle = new Bundle();
                // These two keys carry the tapped body part's title and entry id to the list
                // fragment.
                bundle.putString("categoryTitle", values.get(pos).getTitle());
                bundle.putString("categoryId", values.get(pos).getEntryId());
                
                exerciseListFragment.setArguments(bundle);
                // The click needs the context to be a FragmentActivity; the new fragment replaces
                // whatever fills rl_frag and goes on the back stack under an empty name, so Back
                // returns to this list.
                FragmentManager fragmentManager = ((FragmentActivity) context).getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.rl_frag, exerciseListFragment).addToBackStack("").commit();
            }
        });
        
		return (rowView);
	}
}
