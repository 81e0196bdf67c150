/*
 * Shows recipes in a RecyclerView as a title, an image and a lock icon. The constructor copies the
 * given list into the adapter's own list, and onBindViewHolder fills each row from it. The
 * ViewHolder forwards row taps to the listener set through SetOnItemClickListener, passing the
 * row's position. getRecipesList returns that internal list itself, so changes made through it
 * alter what is shown once the RecyclerView is notified.
 */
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
import com.sb.common.model.webservice.response.Recipe;
import com.sb.common.utils.FontManager;
import com.sb.common.utils.Utils;
import com.sb.fitness.R;
import com.sb.fitness.UltraFitnessApplication;

import java.util.ArrayList;
import java.util.List;

public class RecipesListAdapter extends RecyclerView.Adapter<RecipesListAdapter.ViewHolder> {

	public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
		public TextView recipeTitle;
		public ImageView recipeImage, recipeLock;

		public ViewHolder(View v) {
			super(v);
			recipeTitle = (TextView) v.findViewById(R.id.meal_title);
			recipeImage = (ImageView) v.findViewById(R.id.meal_image);
			recipeLock = (ImageView) v.findViewById(R.id.lock_image);

			v.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			// Taps arriving before a listener is set are ignored.
			if (mItemClickListener != null) {
				mItemClickListener.onItemClick(v, getPosition());
			}

		}
	}

	/**
	 * Adapter-owned copy; a null list passed to the constructor leaves it empty.
	 */
	ArrayList<Recipe> recipesList = new ArrayList<Recipe>();
	String appType = "";

	private Context context;
	UltraFitnessApplication app;

	public interface OnItemClickListener {
		public void onItemClick(View view, int position);
	}

	OnItemClickListener mItemClickListener;

	public RecipesListAdapter(Context context, String appType, UltraFitnessApplication app, ArrayList<Recipe> recipesList) {
		this.context = context;
		if (recipesList != null) {
			this.recipesList.addAll(recipesList);
		}
		// appType and app are stored but never read in this class.
		this.appType = appType;
		this.app = app;
	}

	public List<Recipe> getRecipesList() {
		return recipesList;
	}

	public void SetOnItemClickListener(final OnItemClickListener mItemClickListener) {
		this.mItemClickListener = mItemClickListener;
	}

	@SuppressLint("InflateParams")
	@Override
	public RecipesListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// attachToRoot is false because RecyclerView attaches the row itself.
		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.meal_plans_list_item, parent, false);
		ViewHolder vh = new ViewHolder(v);
		return vh;
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		holder.recipeTitle.setText(recipesList.get(position).getTitle());
		// A recycled row drops the picture, and any late answer, of the recipe it showed.
		holder.recipeImage.setImageDrawable(null);
		holder.recipeImage.setTag(null);
		ImageLoad imageLoad = ImageLoad.getImageLoader();
		imageLoad.loadImage(recipesList.get(position).getImage(), holder.recipeImage);

		holder.recipeTitle.setTypeface(FontManager.getInstance(context).loadFont("fonts/OpenSans-Semibold.ttf"));

		// setting lock icon in case of paid recipe for free user
		if (Utils.isItemLocked(recipesList.get(position).getPaid())) {
			holder.recipeLock.setVisibility(View.VISIBLE);
		} else {
			holder.recipeLock.setVisibility(View.GONE);
		}
	}

	@Override
	public int getItemCount() {
		return recipesList.size();
	}

	@Override
	public long getItemId(int position) {
		// Every item reports id 0.
		return 0;
	}

}
