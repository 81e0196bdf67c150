package com.sb.common.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sb.common.imageloader.ImageLoad;
import com.sb.common.model.MealPlansProgram;
import com.sb.common.utils.FontManager;
import com.sb.common.utils.Utils;
import com.sb.fitness.R;

import java.util.ArrayList;

/**
 * This is a list view adapter for lists in meal section of application
 * 
 */
public class MealsListAdapter extends RecyclerView.Adapter<MealsListAdapter.ViewHolder> {
	
	ArrayList<MealPlansProgram> mealPlansPrograms = null;
	private Context context;
	OnItemClickListener mItemClickListener;
	
	public MealsListAdapter(Context context, ArrayList<MealPlansProgram> meals) {
		this.context = context;
		this.mealPlansPrograms = meals;
	}
	
	/**
	 * The listener is optional; without one, taps on rows do nothing.
	 */
	public void SetOnItemClickListener(final OnItemClickListener mItemClickListener) {
	    this.mItemClickListener = mItemClickListener;
	}
	
	public MealPlansProgram getItem(int position) {
	    return mealPlansPrograms.get(position);
	}
	
	
	// Create new views (invoked by the layout manager)
		@SuppressLint("InflateParams")
		@Override
		public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

			// Inflate a new view from the XML describing what the individual item looks like.
			View view = LayoutInflater.from(parent.getContext())
					.inflate(R.layout.meal_plans_list_item, parent, false);
			
			// Create a new data holder for this view and store links
			// to important GUI components now so that we don't
			// have to perform these operations later.
			ViewHolder vh = new ViewHolder(view);

			return vh;

		} // end onCreateViewHolder()
		
		// Replace the contents of a view with the meal plan at this position.
		@Override
	    public void onBindViewHolder(ViewHolder viewHolder, int position) {
			viewHolder.mealPlan.setText(mealPlansPrograms.get(position).getTitle());
			viewHolder.mealPlan.setTypeface(FontManager.getInstance(context).loadFont("fonts/OpenSans-Semibold.ttf"));
			
			/**
			 * Retrieve the image by using image URL present in meal plan data.
			 */
			if(mealPlansPrograms.get(position).getImage() != null && !mealPlansPrograms.get(position).getImage().equalsIgnoreCase("")) {
			ImageLoad imageLoad = ImageLoad.getImageLoader();
			imageLoad.loadImage(mealPlansPrograms.get(position).getImage(), viewHolder.mealImage);
			} else {
				// A recycled row drops the previous plan's picture and any load still on its way.
				viewHolder.mealImage.setTag(null);
				viewHolder.mealImage.setImageDrawable(null);
			}
			
			// A true result from Utils.isItemLocked shows the lock icon; false hides it.
			boolean free = Utils.isItemLocked(mealPlansPrograms.get(position).getMealPlanPaid());
			if(free) {
				viewHolder.mealLock.setVisibility(View.VISIBLE);
			} else {
				viewHolder.mealLock.setVisibility(View.GONE);
			}
	    }
		
		// Return the size of dataset (invoked by the layout manager)
		@Override
		public int getItemCount() {

			return (null != mealPlansPrograms ? mealPlansPrograms.size() : 0);

		}
		
		@Override
	    public long getItemId(int position) {
	        // Every item reports id 0, so ids never tell items apart.
	        return 0;
	    }
		
		/**
		 * Interface for passing onclick listener to the activity.
		 */
		public interface OnItemClickListener {
		    public void onItemClick(View view, int position);
		}
		
		/**
		 * Non-static so that onClick reads the adapter's current listener, including one set after
		 * this holder was created.
		 */
		public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
			
			public TextView mealPlan;
			public ImageView mealImage;
			public ImageView mealLock;

		    public ViewHolder(View view) {
		        
		        super(view);
		        mealPlan = (TextView) view.findViewById(R.id.meal_title);
		        mealImage = (ImageView) view.findViewById(R.id.meal_image);
		        mealLock = (ImageView) view.findViewById(R.id.lock_image);
		        view.setOnClickListener(this);
		    }

		    @Override
		    public void onClick(View v) {
		    	if(mItemClickListener != null) {
		    		// The position is read at click time, not bind time, so it follows the row if
		    		// items move.
		    		mItemClickListener.onItemClick(v, getPosition());
		    	}
		    	
		    }

		
	}
	
	
}
