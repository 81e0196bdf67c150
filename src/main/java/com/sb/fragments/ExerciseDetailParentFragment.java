package com.sb.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.reflect.TypeToken;
import com.sb.common.model.webservice.response.ExerciseData;
import com.sb.common.utils.AnalyticsManager;
import com.sb.common.utils.MyViewPager;
import com.sb.common.utils.Utility;
import com.sb.fitness.ExerciseActivity;
import com.sb.fitness.R;
import com.sb.fitness.WorkoutsActivity;

import java.util.ArrayList;

/**
 * The Class ExerciseDetailParentFragment.
 */
public class ExerciseDetailParentFragment extends BaseFragment {
	/**
	 * Pages through the exercises passed as JSON in the arguments, one ExerciseDetailsFragment per
	 * exercise.
	 */
	public MyViewPager pager;
	PagerAdapter pagerAdapter;
	View root;
	ArrayList<ExerciseData> exercises = new ArrayList<ExerciseData>();
	int currentPosition = 0;

	/* (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup, android.os.Bundle)
	 */
	@Override
	public View onCreateView( final LayoutInflater inflater, final ViewGroup container, final Bundle savedBundle ) {
		// The saved state is read first; a position in the arguments applies only without it.
		readFromSavedBundle( savedBundle );
		root = inflater.inflate( R.layout.new_workout_details, container, false );

		if( getActivity() instanceof WorkoutsActivity ) {
			WorkoutsActivity tActivity = ( WorkoutsActivity )getActivity();
			tActivity.setDetailBar( true );
			tActivity.setTitle( getString( R.string.details_title ) );
		}
		if( getActivity() instanceof ExerciseActivity ) {
			ExerciseActivity tActivity = ( ExerciseActivity )getActivity();
			tActivity.setTitle( getString( R.string.details_title ) );
		}
		final Bundle bundle = getArguments();

		// The position travels as a String in both the arguments and the saved state, and is
		// parsed with Integer.valueOf.
		if (savedBundle == null && bundle.getString( "exercisePosition")!=null){
			currentPosition = Integer.valueOf(bundle.getString("exercisePosition"));
		}

		// A view rebuilt from the back stack fills the kept list anew.
		exercises.clear();
		exercises.addAll((ArrayList<ExerciseData>) Utility.getObjectFromJsonString( bundle
				.getString( "exerciseArray" ), new TypeToken<ArrayList<ExerciseData>>(){}.getType()));
		initialize();
		return root;
	}

	/**
	 * Initialize.
	 */
	private void initialize() {
		pagerAdapter = new PagerAdapter( getChildFragmentManager() );
		pager = ( MyViewPager )root.findViewById( R.id.viewpage );
		pager.setAdapter( pagerAdapter );
		pager.setCurrentItem(currentPosition);
		// Selecting item 0 on a new pager reports no page change, so the first page's screen is
		// sent directly.
		if (currentPosition == 0) {
			onPageChangeListener.onPageSelected(currentPosition);
		}
		pager.setOnPageChangeListener( onPageChangeListener );
	}

	/**
	 * On page change listener.
	 */
	ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected( final int position ) {
			currentPosition = position;
			String str = " - exercise detail page of ".concat(exercises.get(position).getName());
			AnalyticsManager.sendScreenToGoogleAnalytics(str);
		}

		@Override
		public void onPageScrolled( final int position, final float positionOffset, final int positionOffsetPixels ) {

		}

		@Override
		public void onPageScrollStateChanged( final int state ) {

		}
	};

	/**
	 * The Class PagerAdapter.
	 */
	class PagerAdapter extends FragmentStatePagerAdapter {

		/**
		 * Instantiates a new pager adapter.
		 *
		 * @param fm the fm
		 */
		public PagerAdapter( final FragmentManager fm ) {
			super( fm );
		}

		@Override
		public int getItemPosition(Object object){
			// POSITION_NONE makes the pager rebuild every page whenever the data set changes.
			return POSITION_NONE;
		}

		@Override
		public Fragment getItem( final int pos ) {
			final ExerciseDetailsFragment fragment = new ExerciseDetailsFragment();
			final Bundle args = new Bundle();
			// With no exercises the page gets no exercise data, only arrow flags.
			if( exercises.size() != 0 ) {
				String data = Utility.getJsonStringForObject(exercises.get(pos));
				args.putString( "exercise", data );
			}
			// A single exercise gets hideBothArrows, and also hidePrevious and hideNext from the
			// checks below.
			if( exercises.size() == 1 ) {
				args.putBoolean( "hideBothArrows", true );
			}
			if( pos == 0 ) {
				args.putBoolean( "hidePrevious", true );
			}
			if( pos == exercises.size() - 1 ) {
				args.putBoolean( "hideNext", true );

			}
			fragment.setArguments( args );
			return fragment;
		}

		@Override
		public int getCount() {
			return exercises.size();
		}

	}

	/**
	 * pager jumps to next workout
	 */
	public void next() {
		// ViewPager clamps the index to the valid range, so calling this on the last page stays on
		// it.
		pager.setCurrentItem( pager.getCurrentItem() + 1, true );
	}

	/**
	 * pager jumps to previous workout
	 */
	public void previous() {
		// At page 0 this stays on page 0, since the index is clamped.
		pager.setCurrentItem( pager.getCurrentItem() - 1, true );
	}

	/**Saves position of currents exercise in bundle
	 * position can be used to jump to current exercise on returning from background or screen rotation
	 * @param outState
	 */
	@Override
	public void onSaveInstanceState( final Bundle outState ) {
		outState.putString( "exercisePosition", String.valueOf( currentPosition ) );
		super.onSaveInstanceState( outState );
	}

	/**Reads data from bundle
	 * @param savedInstanceState -the saved bundle
	 */
	private void readFromSavedBundle( final Bundle savedInstanceState ) {
		if( savedInstanceState != null ) {
			currentPosition = Integer.valueOf(savedInstanceState.getString( "exercisePosition" ));
		}
	}
}
