/*
 * Shows a workout category's exercise sets as pages in a pager and keeps the hosting
 * WorkoutsActivity told which exercises the current page holds. onCreate reads the starting
 * position, the category and the daily flag, then requests the category's exercises. The reply
 * fills exercisesList, and initialize builds a fresh adapter once both the data and the view
 * exist. In per-set mode each page shows one set; in daily mode a single page carries every set.
 * Each page selection gathers that page's exercises and passes them to the activity through
 * ExerciseListSetListener.
 */
package com.sb.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.sb.common.model.webservice.response.ExerciseData;
import com.sb.common.model.webservice.response.GetExerciseListResponse;
import com.sb.common.model.webservice.response.SetData;
import com.sb.common.utils.MyViewPager;
import com.sb.common.utils.Utility;
import com.sb.common.webservices.GetExercisesForCategoryApi;
import com.sb.fitness.R;
import com.sb.fitness.WorkoutsActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class WorkoutExerciseListParentFragment extends BaseFragment {

    /**
     * Null until initialize runs with a view, so next and previous may only be called once the
     * view is built.
     */
    public MyViewPager pager;

    PagerAdapter pagerAdapter;

    /**
     * Page to show first; stays 0 when no arguments are given.
     */
    int currentPosition = 0;

    View root;

    String categoryId = "";

    /**
     * True puts every set on one page; false gives each set its own page.
     */
    boolean dailyExerciseType;

    /**
     * Keyed by the 1-based set number as a string: page 0 reads "1" and page 1 reads "2".
     */
    HashMap<String, SetData> exercisesList = new HashMap<>();

    /**
     * The latest page fragment the adapter built for each position; getItem fills it.
     */
    private Map<Integer, WorkoutExerciseListFragment> pageFragments;

    /**
     * Exercises of the selected page, cleared and refilled on each selection and handed to the
     * activity.
     */
    private ArrayList<ExerciseData> exerciseData = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageFragments = new HashMap<>();
        WorkoutsActivity workoutsActivity = (WorkoutsActivity) getActivity();
        // Hide the detailBar.
        workoutsActivity.setDetailBar(false);

        Bundle bundle = getArguments();
        if (bundle != null) {
            currentPosition = bundle.getInt("exercisePosition");
            categoryId = bundle.getString("categoryId");
            dailyExerciseType = bundle.getBoolean("categoryDailyExerciseType", false);
        }
        // The request starts before any view exists, so the reply may arrive before or after
        // onCreateView; both paths call initialize, which builds the pager only once root is set.
        getExerciseList();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        WorkoutsActivity activity = (WorkoutsActivity) getActivity();
        // The title is the categoryName argument supplied by whoever opens this fragment.
        activity.setTitle(getArguments().getString("categoryName"));
        root = inflater.inflate(R.layout.new_workout_details, container, false);
        initialize();
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A late answer must not rebuild the pager on a view that is gone; onCreateView builds it
        // again if the view comes back.
        root = null;
        WorkoutsActivity workoutsActivity = (WorkoutsActivity) getActivity();
        // Un-hide the topBar
        workoutsActivity.setTopBar(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        WorkoutsActivity workoutsActivity = (WorkoutsActivity) getActivity();
        // Hide the detailBar.
        workoutsActivity.setDetailBar(false);
    }

    private void getExerciseList() {
        GetExercisesForCategoryApi getExercisesForCategoryApi = new GetExercisesForCategoryApi();
        getExercisesForCategoryApi.getExerciseListForCategory(categoryId, new GetExercisesForCategoryApi.GetExercisesForCategoryApiListener() {
            @Override
            public void onExerciseListReceived(GetExerciseListResponse getExerciseListResponse) {
                setupDataForDisplay(getExerciseListResponse);
            }

            // The answer may come after the user has left this screen: its activity has then
            // dismissed the dialog, and there is nothing left to show.
            @Override
            public void onExerciseListFetchFailed() {
                if (getActivity() != null)
                    Toast.makeText(getActivity(), getString(R.string.failed_to_fetch_exercises_message),
                            Toast.LENGTH_LONG).show();
            }

            @Override
            public void displayLoading() {
                WorkoutsActivity workoutsActivity = (WorkoutsActivity) getActivity();
                // The progress dialog belongs to the activity, which shows and hides it.
                workoutsActivity.displayDialog();
            }

            @Override
            public void dismissLoading() {
                WorkoutsActivity workoutsActivity = (WorkoutsActivity) getActivity();
                if (workoutsActivity != null)
                    workoutsActivity.dismissDialog();
            }
        });
    }

    private void setupDataForDisplay(GetExerciseListResponse getExerciseListResponse) {
        exercisesList.clear();
        // The whole map is replaced with the reply's sets, so a repeated fetch leaves no old sets
        // behind.
        exercisesList.putAll(getExerciseListResponse.getResponse().getApi().getExercisesListData());
        initialize();
    }

    private void initialize() {
        if (root != null) {
            pager = (MyViewPager) root.findViewById(R.id.viewpage);
            // A new adapter each time, so pages are rebuilt from the current map rather than
            // reused.
            pagerAdapter = new PagerAdapter(getChildFragmentManager());
            if (pager != null) {
                pager.setAdapter(pagerAdapter);
                // Jumps only to a page that exists: with 3 sets, position 2 is shown, but position
                // 3 leaves the pager on page 0.
                if (exercisesList.size() > currentPosition)
                    pager.setCurrentItem(currentPosition);
                // The listener is attached after this, so for page 0 the selection handler is run
                // directly to send the first page's exercises to the activity.
                if (currentPosition == 0) {
                    onPageChangeListener.onPageSelected(currentPosition);
                }
                pager.setOnPageChangeListener(onPageChangeListener);
            }
        }
    }

    public WorkoutExerciseListFragment getFragment(int position) {
        // Null for a position whose page the adapter has not built yet.
        WorkoutExerciseListFragment fragment = pageFragments.get(position);
        return fragment;
    }

    ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            // Reset exercise pager Data.
            exerciseData.clear();

            // Set exercise list for Notes Fragment
            setExerciseListForNotes(position);
            WorkoutExerciseListFragment workoutExerciseListFragment = getFragment(position);
            if (workoutExerciseListFragment != null) {
                // Resets the timer value on the newly selected page, if that page has been built.
                workoutExerciseListFragment.selectedTimerValue = 0;

            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

    };

    /**
     * Adapter for the viewpager
     */
    class PagerAdapter extends FragmentStatePagerAdapter {

        public PagerAdapter(FragmentManager fm) {
            super(fm);
        }


        @Override
        public Fragment getItem(int pos) {
            WorkoutExerciseListFragment workoutExerciseListFragment = new WorkoutExerciseListFragment();
            Bundle bundle = new Bundle();
            // Page pos shows set pos+1; in per-set mode only that set is sent, as JSON.
            SetData data = exercisesList.get(String.valueOf(pos + 1));
            if (!dailyExerciseType) {
                bundle.putString("exerciseSetData", Utility.getJsonStringForObject(data));
            } else {
                // Daily mode sends the whole map as JSON, so the single page gets every set.
                bundle.putString("exerciseSetData", Utility.getJsonStringForObject(exercisesList));
            }
            // setCount is the number of sets in both modes, even in daily mode, where there is one
            // page.
            bundle.putInt("setCount", exercisesList.size());
            bundle.putBoolean("categoryDailyExerciseType", dailyExerciseType);
            bundle.putInt("exercisePosition", pos);
            if (pos == 0) {
                bundle.putBoolean("hidePrevious", true);
            }
            // The last page hides next; with a single page, page 0 gets both hidePrevious and
            // hideNext (daily mode has one page, however many sets).
            if (pos == (getCount() - 1)) {
                bundle.putBoolean("hideNext", true);
            }
            workoutExerciseListFragment.setArguments(bundle);
            pageFragments.put(pos, workoutExerciseListFragment);
            return workoutExerciseListFragment;
        }

        @Override
        public int getCount() {
            // Daily mode gives 1 page if any sets exist, else 0; per-set mode gives one page per
            // set. For example, 4 sets give 4 pages, or 1 page in daily mode.
            return dailyExerciseType? (exercisesList.size()>0) ? 1 : 0 :exercisesList.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE tells the pager that no existing page keeps its place, so pages are
            // rebuilt when the data set changes.
            return POSITION_NONE;
        }

    }

    private void setExerciseListForNotes(int position) {

        if (!dailyExerciseType) {
            // Uses the same 1-based key rule as getItem; a missing key adds nothing.
            SetData data = exercisesList.get(String.valueOf(position + 1));
            if (data!=null)
                exerciseData.addAll(data.getExerciseList());
        } else {
            // Daily mode joins sets "1" to "n" in order: three sets give set 1's exercises, then
            // set 2's, then set 3's, and a missing number is skipped.
            for (int i = 0; i < exercisesList.size(); i++) {
                SetData data = exercisesList.get(String.valueOf(i + 1));
                if (data!=null)
                exerciseData.addAll(data.getExerciseList());
            }
        }
        // The hosting activity must implement ExerciseListSetListener, or this cast throws
        // ClassCastException.
        ExerciseListSetListener exerciseListSetListener = (ExerciseListSetListener) getActivity();
        if (exerciseData != null) {
            exerciseListSetListener.onExerciseListSet(exerciseData);
        }
    }

    /**
     * Pager swipe to next.
     */
    public void next() {
        // Moves one page forward with smooth scrolling.
        pager.setCurrentItem(pager.getCurrentItem() + 1, true);
    }


    /**
     * Pager swipe to previous.
     */
    public void previous() {
        // Moves one page back with smooth scrolling.
        pager.setCurrentItem(pager.getCurrentItem() - 1, true);
    }

    /**
     * Exercise load interface.
     */
    public interface ExerciseListSetListener {
        /**
         * Receives the selected page's exercises; it is the same list object that is cleared and
         * refilled on the next selection.
         */
        void onExerciseListSet(ArrayList<ExerciseData> exerciseDataArrayList);
    }

}
