package com.sb.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdView;
import com.sb.common.adapters.AllWorkoutsExpandableListAdapter;
import com.sb.common.model.WorkoutCategory;
import com.sb.common.model.webservice.response.Category;
import com.sb.common.model.webservice.response.GetSingleWorkoutDataResponse;
import com.sb.common.model.webservice.response.SingleWorkoutResponse;
import com.sb.common.utils.AnalyticsManager;
import com.sb.common.utils.AppPreferences;
import com.sb.common.utils.FontManager;
import com.sb.common.utils.Utility;
import com.sb.common.utils.Utils;
import com.sb.common.webservices.GetSingleWorkoutDataApi;
import com.sb.fitness.R;
import com.sb.fitness.UltraFitnessApplication;
import com.sb.fitness.WorkoutsActivity;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;

/**
 * Lists one workout's days as an expandable list of categories, fetched ten at a time and appended
 * as the user scrolls down.
 */
public class AllWorkoutsFragment extends BaseFragment {
	ExpandableListView listView;
	Boolean isLastPage;
	int itemPosition;
	ArrayList<Category> categories;
	ArrayList<WorkoutCategory> workouts = null;
	AllWorkoutsExpandableListAdapter workoutsExpandableListAdapter;
	int gender = 0, genderType = 1, currentPage = 1, totalPages;
	String workoutId = "", workoutName = "", workoutTitle = "";
	SharedPreferences preferences;
	GetSingleWorkoutDataResponse getSingleWorkoutDataResponse = null;
	TextView textWorkoutName;
	private AdView adView;
	private LinearLayout admobContainer;

	@Override
	public void onCreate( final Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		UltraFitnessApplication.getEventBus().register( this );
		readFromSavedBundle( savedInstanceState );

		// Arguments are read after the saved state, so when present they override the restored id
		// and name.
		if( getArguments() != null ) {
			workoutId = getArguments().getString( "workoutId" );
			workoutName = ( getArguments().getString( "workoutNameKey" ) );
		}
		// The fetch starts before the view exists; initializeUiComponents applies a response that
		// has already arrived.
		getSingleWorkoutData( true, currentPage, true );
		String str = AppPreferences.readPreferences( "gender", "").concat( " " );
		AnalyticsManager.sendScreenToGoogleAnalytics(" - workout day list page for ".concat( str ).concat( workoutName ));
	}

	@Override
	public View onCreateView( final LayoutInflater inflater, final ViewGroup container,
			final Bundle savedInstanceState ) {
		final View view = inflater.inflate( R.layout.all_workouts_fragment, container, false );
		initializeUiComponents( view );
		return view;
	}

	@Override
	public void onActivityCreated( final Bundle savedInstanceState ) {
		super.onActivityCreated( savedInstanceState );
		WorkoutsActivity tActivity = ( WorkoutsActivity )getActivity();
		tActivity.displayTraineeSettings( false );
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onSaveInstanceState( final Bundle outState ) {
		outState.putString( "workoutId", workoutId );
		outState.putString( "workoutNameKey", workoutName );
		outState.putString( "workoutTitle", workoutTitle );
		super.onSaveInstanceState( outState );
	}

	/**
	 * Undoes the activity changes made while this fragment was shown and stops event delivery.
	 */
	@Override
	public void onDestroy() {
		WorkoutsActivity tActivity = ( WorkoutsActivity )getActivity();
		tActivity.showSideMenuImage();
		tActivity.displayTraineeSettings( true );
		UltraFitnessApplication.getEventBus().unregister( this );
		super.onDestroy();
	}

	/**Reads data from bundle
	 * @param savedInstanceState -the saved bundle
	 */
	private void readFromSavedBundle( final Bundle savedInstanceState ) {
		if( savedInstanceState != null ) {
			workoutId = savedInstanceState.getString( "workoutId" );
			workoutName = savedInstanceState.getString( "workoutNameKey" );
			workoutTitle = savedInstanceState.getString( "workoutTitle" );
		}
	}

	/**
	 * On purchase completed successfully.
	 *
	 * @param item the item
	 */
	@Subscribe
	@Override
	public void purchaseCompletedSuccessfully( final String item ) {
		// Only this exact message, in any letter case, triggers a refresh.
		if( item.equalsIgnoreCase( "Purchase successful." ) ) {
			refreshToLoadPurchaseChanges();
		}
	}

	/**
	 * Refreshes the list to show purchase changes.
	 */
	@Override
	public void refreshToLoadPurchaseChanges() {
		refreshList();
	}

	/**
	 * Shows the purchase alert.
	 */
	private void launchInAppPurchase() {
		Utils.displayPurchaseAlert(getActivity());
	}

	/**
	 * On group click listener.
	 */
	ExpandableListView.OnGroupClickListener onGroupClickListener = new ExpandableListView.OnGroupClickListener() {

		/* (non-Javadoc)
		 * @see android.widget.ExpandableListView.OnGroupClickListener#onGroupClick(android.widget.ExpandableListView, android.view.View, int, long)
		 */
		@Override
		public boolean onGroupClick( final ExpandableListView parent, final View v, final int groupPosition, final long id ) {
			final Category category = categories.get( groupPosition );

			final Boolean isLocked = Utils.isItemLocked( category.getPaid() );

			// Returning true consumes the click, so a locked group never expands; a locked REST
			// group shows no purchase alert either.
			if( isLocked ) {
				if (!category.getTitle().equalsIgnoreCase("REST")) {
					launchInAppPurchase();
				}
				return true;
			} else {
				return false;
			}
		}

	};

	/**
	 * The Getter For Property 'workouts'.
	 *
	 * @return Value for property 'workouts'.
	 */
	public ArrayList<WorkoutCategory> getWorkouts() {
		return workouts;
	}

	/**
	 * Sets the Value for Property 'workouts'.
	 *
	 * @param workouts the workouts to set
	 */
	public void setWorkouts( final ArrayList<WorkoutCategory> workouts ) {
		this.workouts = workouts;
	}

	/**
	 * Initializes instances of UI controls and sets their attributes
	 * @param view -view
	 */
	private void initializeUiComponents( final View view ) {
		WorkoutsActivity tActivity = ( WorkoutsActivity )getActivity();
		tActivity.setTitle(getString(R.string.workouts));

		preferences = getActivity().getSharedPreferences( "SHARED_PREFERENCE", Context.MODE_PRIVATE);
		listView = ( ExpandableListView )view.findViewById( R.id.expandableListView );
		textWorkoutName = ( TextView )view.findViewById( R.id.txt_workout_name );
		admobContainer = (LinearLayout) view.findViewById( R.id.linear_admob_main );

		textWorkoutName.setTypeface( FontManager.getInstance( getActivity() ).loadFont( "fonts/UnitedSansRgMd.otf" ) );
		// The adapter is set here only when data came back before the view was created; otherwise
		// the callback sets it.
		if( getSingleWorkoutDataResponse != null ) {
			textWorkoutName.setText( getSingleWorkoutDataResponse.getResponse().getApi()
					.getWorkoutData().getTitle() );
			listView.setAdapter( new AllWorkoutsExpandableListAdapter( getActivity(), categories, workoutId ) );
		}

		listView.setOnGroupClickListener( onGroupClickListener );
		listView.setOnChildClickListener( onChildClickListener );
		listView.setOnScrollListener( onScrollListener );
		genderType = preferences.getInt("GENDER", 1);
		// Any stored value other than 0 is treated as gender 1.
		if (genderType == 0) {
			gender = 0;
		} else {
			gender = 1;
		}

		if (Utility.shouldShowAds()) {
			displayAd();
		} else {
			admobContainer.setVisibility(View.GONE);
		}
	}

	/**
	 * on child click listener
	 */
	ExpandableListView.OnChildClickListener onChildClickListener = new ExpandableListView.OnChildClickListener() {
		@Override
		public boolean onChildClick( final ExpandableListView parent, final View v, final int groupPosition,
				final int childPosition, final long id ) {
			final WorkoutExerciseListParentFragment fragment = new WorkoutExerciseListParentFragment();
			final Bundle args = new Bundle();
			final Category category = categories.get( groupPosition );
			args.putString( "categoryId", category.getCategoryId() );
			args.putString( "categoryName", category.getTitle() );
			args.putInt("exercisePosition",childPosition);
			fragment.setArguments( args );

			final FragmentActivity activity = AllWorkoutsFragment.this.getActivity();
                final FragmentManager fm = activity.getSupportFragmentManager();
                final FragmentTransaction ft = fm.beginTransaction();
                ft.replace( R.id.rl_frag, fragment ).addToBackStack( "WorkoutExerciseListFragment" ).commit();


			return false;
		}
	};

	/*Starts displaying ads*/
	private void displayAd() {
		adView  = Utility.getAdView(getActivity());
		admobContainer.addView(adView);
		admobContainer.setVisibility(View.VISIBLE);
		adView.setVisibility(View.VISIBLE);
	}

	/**
	 * on scroll listener
	 * when the user scrolls to bottom of page automatically next page is loaded.
	 */
	AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {

		@Override
		public void onScrollStateChanged( final AbsListView view, final int scrollState ) {
			// The next page is requested once scrolling stops at the last row, and only while pages
			// remain.
			if (scrollState == SCROLL_STATE_IDLE && listView.getLastVisiblePosition() >= listView.getCount() - 1 && currentPage < totalPages) {
				// The page is advanced before the request; the failure callback steps it back so
				// the same page is retried on the next scroll.
				currentPage++;
				getSingleWorkoutData(true, currentPage, true);
			}
		}

		@Override
		public void onScroll( final AbsListView view, final int firstVisibleItem, final int visibleItemCount,
				final int totalItemCount ) {
		}
	};

	/**
	 * on event from event bus to reload data;
	 * it finds the page of the workout and refresh the page.
	 *
	 * @param object the day
	 */
	@Subscribe
	public void reloadData( final Object object ) {
		// Otto delivers every posted event to an Object subscriber, so only Integer events (day
		// numbers) are handled.
		if( object.getClass().equals( Integer.class ) ) {
			// The day number is one-based, so day 15 selects list row 14 once its page has been
			// refetched.
			itemPosition = ( ( ( Integer )object ).intValue() - 1 );
			getSingleWorkoutData( true, findPage((Integer)object), false );
		}
	}

	/**Makes a service call to fetch workout details
	 * @param showLoading
	 * @param pageNum
	 * @param isNewPage
	 */
	private void getSingleWorkoutData( final Boolean showLoading, final int pageNum, final Boolean isNewPage ) {
		GetSingleWorkoutDataApi getSingleWorkoutDataApi = new GetSingleWorkoutDataApi();
		getSingleWorkoutDataApi.getSingleWorkoutData(workoutId,pageNum+"", new GetSingleWorkoutDataApi.GetSingleWorkoutDataApiListener() {
			@Override
			public void displayLoading() {
				WorkoutsActivity activity = ( WorkoutsActivity )getActivity();
				// The dialog is shown only on request, while dismissLoading always dismisses it.
				if(showLoading){
					activity.displayDialog();
				}
			}

			// The answer may come after the user has left this screen: its activity has then
			// dismissed the dialog, and there is nothing left to show.
			@Override
			public void dismissLoading() {
				WorkoutsActivity activity = ( WorkoutsActivity )getActivity();
				if( activity != null )
					activity.dismissDialog();
			}

			@Override
			public void onSingleWorkoutDataReceived( GetSingleWorkoutDataResponse singleWorkoutDataResponse ) {
				if( getActivity() == null )
					return;
				getSingleWorkoutDataResponse = singleWorkoutDataResponse;
				setAllWorkoutsAdapter(pageNum,isNewPage);
			}

			@Override
			public void onSingleWorkoutDataFailed( String errorMessage ) {
				if( getActivity() == null )
					return;
				// Only scroll paging advanced the page; the first load and reloads did not.
				if( isNewPage && pageNum > 1 )
					currentPage--;
				Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_LONG).show();
			}
		});
	}

	/**Displays data
	 * @param pageNum
	 * @param isNewPage
	 */
	private void setAllWorkoutsAdapter(int pageNum, boolean isNewPage) {
		try{
			SingleWorkoutResponse singleWorkoutResponse =  getSingleWorkoutDataResponse.getResponse().getApi().getWorkoutData();
			isLastPage  = singleWorkoutResponse.isLastpage();
			// isNewPage is true for the first load and for scroll paging, and false for an
			// event-bus reload that refetches one page in place.
			if (isNewPage){
				// Page 1 replaces the list and sets totalPages and the title; later pages only
				// append to it.
				if(currentPage==1)
				{
					totalPages = singleWorkoutResponse.getTotalPages();
					categories = singleWorkoutResponse.getCategories();
					textWorkoutName.setText(singleWorkoutResponse.getTitle());
					refreshList();
				} else {
					categories.addAll( singleWorkoutResponse.getCategories() );
					refreshList();
					// This scrolls back near the join after appending: for page 2 it selects row
					// 6, four rows above the first new row.
					listView.setSelection((pageNum - 1) * 10 - 4);
				}
			} else {
				int categoriesCount = singleWorkoutResponse.getCategories().size();
				// The in-place reload assumes ten categories per page: page 3 overwrites indices
				// 20 to 29 of the loaded list.
				int counter = (pageNum-1)*10;
				for (int loop=0;loop<categoriesCount;loop++){
					categories.set(counter + loop, singleWorkoutResponse.getCategories().get(loop));
				}
				refreshList();
				listView.setSelection(itemPosition);
			}
		}catch(NullPointerException | IndexOutOfBoundsException e){
			// Out of bounds: a reload for a day whose page has not been appended yet, so nothing
			// shown is stale.
		}
	}

	/**
	 * refresh list
	 */
	private void refreshList() {
		// A new adapter is built on every refresh over the same categories list.
		workoutsExpandableListAdapter = new AllWorkoutsExpandableListAdapter( getActivity(), categories, workoutId );
		//hide day string for body circuit type workout
		if(getSingleWorkoutDataResponse.getResponse().getApi().getWorkoutData().getTitle().equalsIgnoreCase(getString(R.string.body_circuit_type))) {
			workoutsExpandableListAdapter.setHideDayString(true);
		} else {
			workoutsExpandableListAdapter.setHideDayString(false);
		}
		listView.setAdapter( workoutsExpandableListAdapter );
	}

	/**Finds pageno for given day
	 * @param day
	 * @return the page number
	 */
	private int findPage(int day){
		// One-based page for a day at ten days per page: days 11 to 20 are on page 2.
		return ((day - 1) / 10) + 1;
	}
}
