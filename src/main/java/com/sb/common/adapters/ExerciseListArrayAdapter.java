/*
 * Fills exercise list rows from a list of ExerciseData, caching each row's views in an
 * ExerciseHolder kept as the row's tag so that recycled rows skip the lookups. Each bind sets the
 * type label, the title and the first picture for the user's gender. It also points the details
 * button at ExerciseDetailParentFragment, passing the whole list as JSON plus the tapped position.
 * The gender comes from stored preferences, and a workout-specific gender takes over only for
 * purchased trainee users.
 */
package com.sb.common.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.sb.common.imageloader.ImageLoad;
import com.sb.common.model.webservice.response.ExerciseData;
import com.sb.common.utils.AppPreferences;
import com.sb.common.utils.FontManager;
import com.sb.common.utils.Utility;
import com.sb.fitness.R;
import com.sb.fragments.ExerciseDetailParentFragment;

import java.util.List;

public class ExerciseListArrayAdapter extends ArrayAdapter<ExerciseData> implements Filterable {

	private Context context;
	private List<ExerciseData> values;

	public ExerciseListArrayAdapter(Context context, List<ExerciseData> values) {
		super(context, R.layout.exercise_subcategory_list_item, values);
		this.context = context;
		this.values = values;
	}

	@Override
	public int getCount() {
		return (values.size());
	}

	@Override
	public ExerciseData getItem(int position) {

		return (values.get(position));
	}

	@Override
	public long getItemId(int position) {
		// The id is the item's hashCode, so items that hash alike share an id.
		return (values.get(position).hashCode());
	}

	@SuppressLint("NewApi")
    @Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ExerciseHolder viewHolder;

		final int pos = position;
		if (convertView == null) {
			viewHolder = new ExerciseHolder();
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.exercise_subcategory_list_item, parent, false);

			// Traversing all the views.
			viewHolder.exerciseTitle = (TextView) convertView.findViewById(R.id.exerciseRowItemName);
			viewHolder.exerciseType = (TextView) convertView.findViewById(R.id.exercise_type);
			viewHolder.exerciseImage = (ImageView) convertView.findViewById(R.id.exerciseRowImage);
			viewHolder.detailsButton = (Button) convertView.findViewById(R.id.details_btn);
			// The font is set only when a row is first inflated, and recycled rows keep it.
			viewHolder.exerciseTitle.setTypeface(FontManager.getInstance(
					context).loadFont("fonts/OpenSans-Semibold.ttf"));
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ExerciseHolder) convertView.getTag();
		}

		final ExerciseData exercise = values.get(position);
		// The listener is replaced on every bind, so a recycled row opens the exercise it now
		// shows rather than the one it was built for.
		viewHolder.detailsButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ExerciseDetailParentFragment exerciseDetailParentFragment = new ExerciseDetailParentFragment();

				Bundle bundle = new Bundle();
				// The full list goes along with the tapped index, so the detail screen gets every
				// exercise; with an empty list the bundle stays empty.
				if(values.size() != 0) {
					String jsonString = Utility.getJsonStringForObject(values);
					bundle.putString("exerciseArray",jsonString);
					bundle.putString("exercisePosition", String.valueOf(pos));
				}
				
				exerciseDetailParentFragment.setArguments(bundle);

				// The adapter must be built with a FragmentActivity as its context, or this cast
				// fails on click.
				FragmentManager fragmentManager = ((FragmentActivity) context).getSupportFragmentManager();
				FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
				fragmentTransaction.replace(R.id.rl_frag, exerciseDetailParentFragment).addToBackStack("WorkoutExerciseListFragment").commit();
			}
		});

		// The layout may lack the type view, and then the type is simply not shown.
		if(viewHolder.exerciseType!=null){
		    // The type label is shown trimmed for any type except "Normal" (ignoring case); that
		    // or a null type hides it.
		    if(exercise.getType()!=null&&!exercise.getType().equalsIgnoreCase("Normal")){
		        viewHolder.exerciseType.setVisibility(View.VISIBLE);
                viewHolder.exerciseType.setText(exercise.getType().trim());
            }else{
                viewHolder.exerciseType.setVisibility(View.GONE);
            }
        }
        // The title is trimmed without a null check, so it must be present.
        viewHolder.exerciseTitle.setText(exercise.getTitle().trim());

		ImageLoad imageLoad = ImageLoad.getImageLoader();

		// Gender defaults to an empty string, which falls to the male pictures below.
		String userGender = AppPreferences.readPreferences("gender", "");

        // The workout gender overrides the profile gender only when the purchase flag is set and
        // the stored trainee value matches the true string resource; the profile gender remains
        // its fallback.
        if(AppPreferences.readBooleanPreferences("purchased", false) && AppPreferences.readPreferences("trainee", context.getString(R.string.false_boolean_value)).equalsIgnoreCase(context.getString(R.string.true_boolean_value))) {
            userGender  = AppPreferences.readPreferences("workoutSelectedGender", userGender);
        }

		// A recycled row drops the picture, and any late answer, of the exercise it showed.
		viewHolder.exerciseImage.setImageDrawable(null);
		viewHolder.exerciseImage.setTag(null);
		// Any gender other than Female, ignoring case, uses the male list; only the first picture
		// is loaded, and a missing or empty list leaves the image cleared.
		if(userGender.equalsIgnoreCase("Female")){
            if(exercise.getPictures()!=null&&exercise.getPictures().getFemale().size()!=0) {
                imageLoad.loadImage(exercise.getPictures().getFemale().get(0), viewHolder.exerciseImage);
            }
        }else{
            if(exercise.getPictures()!=null&&exercise.getPictures().getMale().size()!=0){
                imageLoad.loadImage(exercise.getPictures().getMale().get(0), viewHolder.exerciseImage);
            }
        }


		return convertView;
	}

	/**
	 * Holds the four views found when a row is inflated, and is reused through the row's tag.
	 */
	static class ExerciseHolder {
		public TextView exerciseTitle;
        public TextView exerciseType;
		public ImageView exerciseImage;
		public Button detailsButton;

	}

}
