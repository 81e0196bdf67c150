/*
 * Shows the note history of an exercise, either directly for a single exercise or through a
 * spinner that picks one of several. The exercise list arrives as JSON in the arguments, under the
 * same key used to save it in state, and onCreateView picks between the two modes from the list's
 * size. fetchNotes requests the notes and, on a good answer, binds them with the weight unit
 * chosen in setUnitSystem. displayList and hideList then toggle the list and the name card. The
 * host is treated as a WorkoutsActivity throughout, for the title, top bar, loading dialog and
 * list enabling.
 */
package com.sb.fragments;

import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.sb.common.adapters.NotesHistoryAdapter;
import com.sb.common.adapters.NothingSelectedSpinnerAdapter;
import com.sb.common.model.webservice.response.ExerciseData;
import com.sb.common.model.webservice.response.GetNotesApiResponse;
import com.sb.common.model.webservice.response.NoteHistory;
import com.sb.common.utils.AnalyticsManager;
import com.sb.common.utils.AppPreferences;
import com.sb.common.utils.FontManager;
import com.sb.common.utils.Utility;
import com.sb.common.webservices.GetNotesApi;
import com.sb.fitness.ExerciseActivity;
import com.sb.fitness.R;
import com.sb.fitness.WorkoutsActivity;

import java.util.ArrayList;
import java.util.List;

public class NotesHistoryFragment extends BaseFragment implements View.OnClickListener {
	CardView cardName,selection;
	Boolean singleWorkout;
	ListView listView;
	ArrayList<NoteHistory> notes;
	ArrayList<ExerciseData> exerciseData = new ArrayList<ExerciseData>();
	TextView exerciseTitle;
	String weightUnit;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(savedInstanceState!=null){
			// Saved state is read first, then the arguments clear and replace it. When arguments
			// exist they win, and the list is not doubled.
			exerciseData.addAll((ArrayList<ExerciseData>)Utility.getObjectFromJsonString(savedInstanceState.getString("exercise list for notes"), new TypeToken<ArrayList<ExerciseData>>() {
			}.getType()));
		}
		if(getArguments()!=null){
			exerciseData.clear();
			exerciseData.addAll((ArrayList<ExerciseData>)Utility.getObjectFromJsonString(getArguments().getString("exercise list for notes"), new TypeToken<ArrayList<ExerciseData>>() {
			}.getType()));
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.notes_history, container, false);
		WorkoutsActivity activity = (WorkoutsActivity)getActivity();
		activity.setTitle(getString(R.string.notes));
		activity.setTopBar(true);
		//implements options menu 
		setHasOptionsMenu(true);
		listView = (ListView) view.findViewById(R.id.list_history);
		exerciseTitle = (TextView) view.findViewById(R.id.txt_exercise_name);
		exerciseTitle.setTypeface(FontManager.getInstance(getActivity()).loadFont("fonts/UnitedSansRgMd.otf"));
		cardName = (CardView) view.findViewById(R.id.card_view_exercise_name);
		LinearLayout bodyLayout = (LinearLayout) view.findViewById(R.id.ll_body);
		bodyLayout.setOnClickListener(this);
		// Must run before any fetch, because the adapter built in onGetNotesSuccess takes
		// weightUnit.
		setUnitSystem();
		// With at most one exercise, its notes are fetched at once using the first entry. With
		// more than one, the spinner is shown and nothing is fetched until a choice is made.
		singleWorkout = exerciseData.size() > 1?false:true;
		if(singleWorkout){
			fetchNotes(exerciseData.get(0).getEntryId(), exerciseData.get(0).getName());
		}else{
			view = setSpinner(view);
		}
		String gaTag = " - notes history page";
		AnalyticsManager.sendScreenToGoogleAnalytics(gaTag);
		return view;
	}
	//state of exerciseData saved
	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putString("exercise list for notes", Utility.getJsonStringForObject(exerciseData));
		super.onSaveInstanceState(outState);
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		WorkoutsActivity activity = (WorkoutsActivity)getActivity();
		// Trainee settings are hidden while notes show; onDestroy calls enableList on the same
		// activity.
		activity.displayTraineeSettings(false);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// The host is checked by class name; inside an ExerciseActivity its nav view is made
		// visible again.
		if(getActivity().getClass().getName().contains("ExerciseActivity")){
			((ExerciseActivity) getActivity()).nav.setVisibility(View.VISIBLE);
		}
		WorkoutsActivity activity = (WorkoutsActivity)getActivity();
		activity.enableList();
	}

	/**
	 * fetch notes for given exercise
	 * @param entryId
	 * @param exerciseName
	 */
	private void fetchNotes(String entryId, final String exerciseName){
		//fetch notes for given exercise entry id
		GetNotesApi api = new GetNotesApi();
		api.getNotes(entryId, new GetNotesApi.GetNotesApiListener() {

			@Override
			public void onGetNotesSuccess(GetNotesApiResponse response) {
				// An answer that comes after the user has left this screen has nothing to show.
				if (getActivity() == null) return;
				// Only a non-null, empty error list counts as success. Any other answer is dropped
				// with no list change and no toast.
				if(response.getError() !=null && response.getError().size()==0){
					try {
						// A non-empty history replaces notes with a fresh list and binds a new
						// adapter. An empty history, or a missing level that raises
						// NullPointerException, hides the list and shows the same toast.
						if(response.getResponse().getApi().getNoteHistory().size()!=0){
							notes = new ArrayList<NoteHistory>();
							notes.addAll(response.getResponse().getApi().getNoteHistory());
							listView.setAdapter(new NotesHistoryAdapter(getActivity(),notes,weightUnit));
							displayList(exerciseName);
						}
						else{
							hideList();
							Toast.makeText(getActivity(), "There are no notes for this exercise", Toast.LENGTH_LONG).show();
						}
					} catch (NullPointerException e) {
						hideList();
						Toast.makeText(getActivity(), "There are no notes for this exercise", Toast.LENGTH_LONG).show();
					}
				}
			}

			@Override
			public void onGetNotesFailed() {
				if (getActivity() == null) return;
				Toast.makeText(getActivity(), "Fetching Notes failed", Toast.LENGTH_LONG).show();
			}

			@Override
			public void displayLoading() {
				WorkoutsActivity activity = (WorkoutsActivity)getActivity();
				activity.displayDialog();
			}

			@Override
			public void dismissLoading() {
				WorkoutsActivity activity = (WorkoutsActivity)getActivity();
				if (activity != null) activity.dismissDialog();
			}
		});
	}

	/**
	 * sets spinner for exercise selection 
	 * @param view
	 * @return view
	 */
	public View setSpinner(View view){
		selection =  (CardView) view.findViewById(R.id.card_view_exercise_selection);
		// The selection card is made visible here, in spinner mode only.
		selection.setVisibility(View.VISIBLE);							
		List<String>exerciseNames = new ArrayList<String>();				
		for(int i=0;i<exerciseData.size();i++){
			exerciseNames.add(exerciseData.get(i).getName());
		}
		Spinner dropdown = (Spinner)view.findViewById(R.id.spinner);
		final ArrayAdapter<String> spinnerMenuList = new ArrayAdapter<String>(
				getActivity(),R.layout.spinner_item_selected, exerciseNames);
		spinnerMenuList.setDropDownViewResource(R.layout.spinner_item);

		// Wrapping the names adds a placeholder row at position 0, shifting every exercise down by
		// one.
		NothingSelectedSpinnerAdapter nothingSelectedAdapter = new NothingSelectedSpinnerAdapter(spinnerMenuList, R.layout.spinner_default, getActivity());
		dropdown.setAdapter(nothingSelectedAdapter);
		dropdown.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// position 0 is the "nothing selected" placeholder
				if(position!=0){
					// Spinner row p maps to exerciseData index p-1. For example, choosing the
					// third name (position 3) fetches the notes of exerciseData.get(2).
					fetchNotes(exerciseData.get(position-1).getEntryId(), exerciseData.get(position-1).getName());
				}
			}
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
		return view;
	}

	@Override
	public void onClick(View v) {

	}
	public void displayList(String exerciseName){
		listView.setVisibility(View.VISIBLE);
		// The name card is toggled only in single-exercise mode. In spinner mode the chosen name
		// is still written to the title text.
		if(singleWorkout)
			cardName.setVisibility(View.VISIBLE);
		exerciseTitle.setText(exerciseName);
	}
	public void hideList(){
		if(singleWorkout)
			cardName.setVisibility(View.GONE);
		listView.setVisibility(View.GONE);
	}
	public void setUnitSystem(){
		// "metric" in any case gives "kg"; any other value, including an unset preference, gives
		// "lb".
		if(AppPreferences.readPreferences("unitSystem", "").equalsIgnoreCase("metric")){
			weightUnit = "kg";
		}
		else
			weightUnit = "lb";
	}

}
