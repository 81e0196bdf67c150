/*
 * Shows the exercises of one category in a list and opens a detail screen for the tapped one.
 * onCreate reads the category id and starts the fetch. onCreateView builds the list over the
 * shared exercises field. The fetch callback fills that same list, sorts it and re-binds the
 * adapter once an answer arrives. Because the list belongs to the fragment and not to its view, a
 * view rebuilt from the back stack shows the loaded exercises without fetching again.
 */
package com.sb.fragments;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.sb.common.adapters.ExerciseListArrayAdapter;
import com.sb.common.model.webservice.response.AllExerciseForCategoryResponse;
import com.sb.common.model.webservice.response.ExerciseData;
import com.sb.common.utils.AnalyticsManager;
import com.sb.common.utils.Utility;
import com.sb.common.webservices.GetAllExerciseForCategoryApi;
import com.sb.fitness.ExerciseActivity;
import com.sb.fitness.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ExerciseListFragment extends BaseFragment implements AdapterView.OnItemClickListener, View.OnClickListener {
	//ListView screen 
	ListView listView;
	/**
	 * Filled only by the fetch callback, and shared by both adapters and the detail screen's
	 * arguments.
	 */
	List<ExerciseData> exercises = new ArrayList<ExerciseData>();
	ExerciseListArrayAdapter adapter;
	/**
	 * A restored value is overridden by the arguments: onCreate calls readFromSavedBundle first,
	 * then overwrites categoryId whenever arguments are present.
	 */
	String categoryId = "";
	ImageView img_back_excercise;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//restore saved state if exists
		readFromSavedBundle(savedInstanceState);
		// The fetch runs only when arguments exist, so an instance without arguments keeps its
		// restored id but loads nothing.
		Bundle bundle = getArguments();
		//get categoryId from arguments
		if(bundle!=null){
			categoryId = bundle.getString("categoryId");
			String gaTag = " - body part exercise list page for ";
			String categoryTitle = bundle.getString("categoryTitle");
			//send tag to Google Analytics
			AnalyticsManager.sendScreenToGoogleAnalytics(gaTag.concat(categoryTitle));
			//fetch exercises for given category
			getExercises(categoryId);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.exercise_subcategory_list, container, false);
		if(getActivity() instanceof ExerciseActivity){
			ExerciseActivity exerciseActivity = (ExerciseActivity)getActivity();
			exerciseActivity.setTitle(getString(R.string.exercise));
		}
		// The back button lives in the activity's layout, not this fragment's, so it is looked up
		// through getActivity(). Its resource is cleared before the back_btn drawable is set.
		img_back_excercise = (ImageView) getActivity().findViewById(R.id.btn_back);
		img_back_excercise.setImageResource(0);
		img_back_excercise.setImageDrawable(getResources().getDrawable(R.drawable.back_btn));
		
		listView = (ListView) view.findViewById(R.id.exercise_subcat_list);
		
		// Exercises are already present when the view is rebuilt after returning from the detail
		// screen. On first creation the list stays invisible until the fetch callback shows it.
		if(exercises!=null && exercises.size()>0)	{
			listView.setVisibility(View.VISIBLE);
		}else {
			listView.setVisibility(View.INVISIBLE);	
		}
		// implements adapter for listview
		
		adapter = new ExerciseListArrayAdapter(getActivity(), exercises);
		listView.setAdapter(adapter);


		return view;

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		//set Listener
		listView.setOnItemClickListener(this);
	}
/**
 * goes to detail fragment representing each exercise  
 */
	@Override
	public void onItemClick(AdapterView<?> parent, View arg1, int position,
			long arg3) {
		ExerciseDetailParentFragment exerciseDetailParentFragment = new ExerciseDetailParentFragment();

		Bundle bundle = new Bundle();
		if(exercises.size() != 0){
			// The detail screen receives the whole list as JSON plus the tapped index as a string,
			// so it can move between exercises. For example, tapping the third row passes "2".
			// With an empty list the bundle stays empty.
			String exerciseArray = Utility.getJsonStringForObject(exercises);
			bundle.putString("exerciseArray", exerciseArray);
			bundle.putString("exercisePosition", String.valueOf(position));
		}
		exerciseDetailParentFragment.setArguments(bundle);
		FragmentActivity activity = getActivity();
		FragmentManager fragmentManager = activity.getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		// Replacing the rl_frag container and adding to the back stack lets Back return here,
		// where onCreateView rebuilds the list from the retained exercises.
		fragmentTransaction.replace(R.id.rl_frag, exerciseDetailParentFragment).addToBackStack("WorkoutExerciseListFragment").commit();	
	}
/**
 * fetch exercises for given categoryId
 * @param categoryId
 */
	private void getExercises(String categoryId) {
		// A null id sends no request, leaving the list empty and invisible.
		if(categoryId!=null){
			GetAllExerciseForCategoryApi allExercise = new GetAllExerciseForCategoryApi();
			allExercise.getAllExerciseForCategory(categoryId, new GetAllExerciseForCategoryApi.GetAllExerciseForCategoryApiListener() {

				@Override
				public void onAllExerciseForCategoryReceived(
						AllExerciseForCategoryResponse response) {
					// An answer that comes after the screen is gone is dropped.
					if (getActivity() == null) return;
					try {
						//response contains exercise for subcategory id
						exercises.addAll(response.getResponse().getApi().getBodyPart().getExercises());

						// The list is sorted by ExerciseData's natural order before display, so
						// row positions and the index sent to the detail screen both refer to this
						// sorted order.
						Collections.sort(exercises);
						// Without its view yet, as on a restored back stack, onCreateView shows them.
						if (listView == null) return;
						listView.setVisibility(View.VISIBLE);	
						adapter = new ExerciseListArrayAdapter(getActivity(), exercises);
						listView.setAdapter(adapter);
					} catch (NullPointerException e) {
						// A missing level anywhere in the response chain lands here as a
						// NullPointerException and is shown as "No exercises".
						Toast.makeText(getActivity(), "No exercises",Toast.LENGTH_LONG).show();
					}
				}

				@Override
				public void onGetAllExerciseForCategoryFailed() {
					if (getActivity() != null) Toast.makeText(getActivity(), "No exercises",Toast.LENGTH_LONG).show();
				}

				@Override
				public void displayLoading() {
					//while fetching exercises show dialog
					ExerciseActivity activity = (ExerciseActivity)getActivity();
					// Treats the host as an ExerciseActivity, which shows the loading dialog.
					activity.displayDialog();
				}

				@Override
				public void dismissLoading() {
					//after fetching response stop showing dialog 
					ExerciseActivity activity = (ExerciseActivity)getActivity();
					// A gone screen's activity dismissed the dialog when it was destroyed.
					if (activity != null) activity.dismissDialog();
				}

			});
		}
	}

	@Override
	public void onClick(View v) {

	}
	@Override
	public void onDestroy() {
		if(getActivity() instanceof ExerciseActivity){
			ExerciseActivity exerciseActivity = (ExerciseActivity)getActivity();
			// Restores the activity's side menu image as this list goes away.
			exerciseActivity.showSideMenuImage();
		}
		super.onDestroy();
	}
	
	//state of categoryId saved
	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Uses the same "categoryId" key that readFromSavedBundle reads in onCreate.
		outState.putString("categoryId", categoryId);
		super.onSaveInstanceState(outState);
	}
	
	/**
	 * restoring state of category id 
	 * @param savedBundle
	 */
	private void readFromSavedBundle(Bundle savedBundle){
		if(savedBundle!=null){
			categoryId = savedBundle.getString("categoryId");
		}
	}
}
