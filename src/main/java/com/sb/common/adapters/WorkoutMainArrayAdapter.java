/*
 * Shows a list of workout programs in a RecyclerView that must use a StaggeredGridLayoutManager,
 * where each row is either a full-width program header or a workout card. getItemViewType and
 * onBindViewHolder both read getIsParent, so a row's type and its layout always agree. Tapping an
 * unlocked card either opens the day list fragment directly or, for body-circuit workouts, first
 * fetches the workout's data and then opens its exercise list; a locked card shows the purchase
 * alert instead. The context must be a FragmentActivity for the fragment swaps, and a
 * WorkoutsActivity for the loading dialog. setWorkoutList replaces the list without any notify
 * call, so the caller must trigger the refresh.
 */
package com.sb.common.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.sb.common.imageloader.ImageLoad;
import com.sb.common.model.webservice.response.Category;
import com.sb.common.model.webservice.response.GetSingleWorkoutDataResponse;
import com.sb.common.model.webservice.response.WorkoutModel;
import com.sb.common.utils.AnalyticsManager;
import com.sb.common.utils.AppPreferences;
import com.sb.common.utils.FontManager;
import com.sb.common.utils.Utils;
import com.sb.common.webservices.GetSingleWorkoutDataApi;
import com.sb.fitness.R;
import com.sb.fitness.WorkoutsActivity;
import com.sb.fragments.AllWorkoutsFragment;
import com.sb.fragments.WorkoutExerciseListParentFragment;

import java.util.ArrayList;

public class WorkoutMainArrayAdapter extends RecyclerView.Adapter<WorkoutMainArrayAdapter.ViewHolder> {

    /**
     * Every row holds both the header layout and the card layout, and binding shows one and hides
     * the other.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView workoutImage;
        public TextView workoutTitle;
        public TextView workoutCategory;
        public TextView workoutDuration;
        public ImageView workoutLockImage;
        /**
         * parent holds the header text, child holds the card views, and main is the clickable root
         * that also receives the entry animation.
         */
        public RelativeLayout main,parent, child;

        public ViewHolder(View v) {
            super(v);
            workoutImage = (ImageView) v.findViewById(R.id.workout_image);
            workoutLockImage = (ImageView) v.findViewById(R.id.lock_image);
            workoutTitle = (TextView) v.findViewById(R.id.workout_title);
            workoutCategory = (TextView) v.findViewById(R.id.workout_category);
            workoutDuration = (TextView) v.findViewById(R.id.workout_duration);
            parent = (RelativeLayout) v.findViewById(R.id.rl_parent);
            child = (RelativeLayout) v.findViewById(R.id.rl_child);
            main = (RelativeLayout) v.findViewById(R.id.rl_main);
        }
    }

    private final Context context;
    private ArrayList<WorkoutModel> workoutList;
    /**
     * Passed to YoYo as the bounce-in length in milliseconds.
     */
    public final static long ANIMATION_DURATION = 700;
    private String[] values;

    /**
     * Keeps the caller's list itself, so later changes to that list show up at the next bind.
     */
    public WorkoutMainArrayAdapter(Context context,ArrayList<WorkoutModel> workouts) {
        this.context = context;
        this.workoutList = workouts;
    }

    public void setWorkoutList(ArrayList<WorkoutModel> workoutList) {
        this.workoutList = workoutList;
    }

    /**
     * Runs on every bind, asking FontManager for a typeface by its asset path each time.
     */
    private void setFont(WorkoutMainArrayAdapter.ViewHolder viewHolder){
        viewHolder.workoutCategory.setTypeface(FontManager.getInstance(context).loadFont("fonts/UnitedSansRgBd.otf"));
        viewHolder.workoutTitle.setTypeface(FontManager.getInstance(context).loadFont("fonts/OpenSans-Semibold.ttf"));
    }
    @SuppressLint("NewApi")
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.workouts_list_item, parent, false);
        WorkoutMainArrayAdapter.ViewHolder vh = new ViewHolder(v);

        // The animation is decided when the holder is created, from the row type it is made for.
        // It plays only on creation, not on each rebind.
        if (viewType == 0)
        {
            YoYo.with(Techniques.BounceInDown).duration(ANIMATION_DURATION).delay(0).playOn(vh.main);
        }
        return vh;
    }

    @Override
    public int getItemViewType(int position) {
        // Header rows are type 1 and workout rows type 0, so only workout cards get the bounce
        // animation in onCreateViewHolder.
        return workoutList.get(position).getIsParent() ? 1 : 0;
    }


    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        final int pos = position;
        // The cast fails with a ClassCastException unless the RecyclerView's layout manager is a
        // StaggeredGridLayoutManager.
        StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) viewHolder.itemView.getLayoutParams();
        setFont(viewHolder);
        // Both branches set both visibilities and the full-span flag, so a row shows only its own
        // layout.
        if (workoutList.get(position).getIsParent()) {
            viewHolder.workoutCategory.setText(workoutList.get(position).getProgram_name());
            viewHolder.parent.setVisibility(View.VISIBLE);
            viewHolder.child.setVisibility(View.GONE);
            // A full span stretches the header across every column, while cards stay one column
            // wide.
            layoutParams.setFullSpan(true);
        } else {
            viewHolder.parent.setVisibility(View.GONE);
            viewHolder.child.setVisibility(View.VISIBLE);
            layoutParams.setFullSpan(false);

            setWorkoutName(position, viewHolder);

            // Whether a card is locked comes from its paid value, and the lock icon is hidden
            // again for unlocked rows so a recycled row does not keep it.
            if(Utils.isItemLocked(workoutList.get(pos).getWorkout_paid())){
                viewHolder.workoutLockImage.setVisibility(View.VISIBLE);
            }else{
                viewHolder.workoutLockImage.setVisibility(View.GONE);
            }
            // A recycled row drops the picture, and any late answer, of the workout it showed.
            viewHolder.workoutImage.setImageDrawable(null);
            viewHolder.workoutImage.setTag(null);
            ImageLoad imageLoad = ImageLoad.getImageLoader();
            imageLoad.loadImage(workoutList.get(position).getWorkout_image(), viewHolder.workoutImage);

            viewHolder.workoutDuration.setText(workoutList.get(position).getDuration());
            // A new listener replaces the one a recycled row carried, and count holds the index
            // this row was bound at.
            viewHolder.main.setOnClickListener(new View.OnClickListener() {
                int count = pos;
                @Override
                public void onClick(View v) {
                    if (Utils.isItemLocked(workoutList.get(count).getWorkout_paid())) {
                        gotoPurchaseView();
                    } else {
                        // Body-circuit workouts are matched to the string resource ignoring case
                        // and need a network call before navigating; every other type opens the
                        // day list at once.
                        if (workoutList.get(count).getCircuitType().equalsIgnoreCase(context.getString(R.string.body_circuit_type))) {
                            String type = "";
                            if(!workoutList.get(count).getType().equalsIgnoreCase(context.getString(R.string.standard))) {
                                type = " ".concat(workoutList.get(count).getType());
                            }
                            String gender = AppPreferences.readPreferences("gender", "").concat(" ");
                            // The screen name joins the saved gender, the title and any
                            // non-standard type, e.g. gender "female", title "Abs", type
                            // "Advanced" gives " - workout day list page for female Abs Advanced".
                            AnalyticsManager.sendScreenToGoogleAnalytics(" - workout day list page for ".concat(gender).concat(workoutList.get(count).getTitle().concat(type)));
                            performCategoryApiWithWorkoutId(workoutList.get(count).getEntry_id());
                        } else {
                            // The day list is keyed by the workout's entry id and labelled with
                            // its program name.
                            loadWorkoutDaysFragment(workoutList.get(count).getEntry_id(), workoutList.get(count).getProgram_name());
                        }
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return workoutList.size();
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    public String[] getValues() {
        return values;
    }

    public void setValues(String[] values) {
        this.values = values;
    }

    private void gotoPurchaseView(){
        Utils.displayPurchaseAlert(context);
    }

    /**
     * Replaces the rl_frag container with the day list and puts it on the back stack, so Back
     * returns to this list.
     */
    private void loadWorkoutDaysFragment(String workoutId, String workoutName) {
        // The back arrow is shown only when the host is a WorkoutsActivity; the fragment swap
        // below still needs any FragmentActivity.
        if(context instanceof  WorkoutsActivity) {
            WorkoutsActivity workoutsActivity = (WorkoutsActivity) context;
            workoutsActivity.showBackArrow();
        }
        AllWorkoutsFragment dayFragment = new AllWorkoutsFragment();
        Bundle arg = new Bundle();
        arg.putString("workoutId", workoutId);
        arg.putString("workoutNameKey", workoutName);
        dayFragment.setArguments(arg);
        FragmentManager fragmentManager = ((FragmentActivity) context).getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.rl_frag, dayFragment).addToBackStack("").commit();
        // Runs the committed transaction at once instead of waiting for the next main-thread pass.
        fragmentManager.executePendingTransactions();
    }

    /**
     * Fetches one workout's data, then opens its exercise list; the API reports loading, success
     * and failure through the listener.
     */
    private void performCategoryApiWithWorkoutId(String workoutId) {
        final GetSingleWorkoutDataApi getSingleWorkoutDataApi = new GetSingleWorkoutDataApi();
        getSingleWorkoutDataApi.getSingleWorkoutData(workoutId, new GetSingleWorkoutDataApi.GetSingleWorkoutDataApiListener() {
            @Override
            public void onSingleWorkoutDataReceived(GetSingleWorkoutDataResponse response) {
                // Only the first category is used, and the exercise list is opened with its id and
                // the body-circuit name.
                Category category = response.getResponse().getApi().getWorkoutData().getCategories().get(0);
                loadWorkoutExerciseListFragment(category.getCategoryId(), context.getString(R.string.body_circuit_type));
            }
            @Override
            public void onSingleWorkoutDataFailed(String error) {
                // On failure the error text is shown as a long toast and no navigation happens.
                Toast.makeText(context, error, Toast.LENGTH_LONG).show();
            }
            @Override
            public void displayLoading() {
                // Casts the context without a check, so this path needs a WorkoutsActivity host.
                WorkoutsActivity activity = (WorkoutsActivity) context;
                activity.displayDialog();
            }

            @Override
            public void dismissLoading() {
                WorkoutsActivity activity = (WorkoutsActivity) context;
                activity.dismissDialog();
            }
        });
    }

    // Puts a parenthesised part of the title on its own line
    private void setWorkoutName(int position, ViewHolder viewHolder){
        // Builds the same title-plus-type name as the click handler, leaving out the type when it
        // is "standard".
        String type = "";
        if(!workoutList.get(position).getType().equalsIgnoreCase(context.getString(R.string.standard))) {
            type = " ".concat(workoutList.get(position).getType());
        }
        String workOutName = workoutList.get(position).getTitle().concat(type);
        if(workOutName.contains("(") ){
            // Text from the first "(" to the first ")" goes on a second line, e.g. "Leg Day (Week
            // 1)" gives start 8 and end 15, so the title reads "Leg Day " then "(Week 1)".
            int start = workOutName.indexOf("(");
            int end = workOutName.indexOf(")");
            String[] workOut = { workOutName.substring(0,start) , workOutName.substring(start, end+1) };

            String wName = "";
            if(workOut[0]!=null){
                wName = workOut[0];
            }
            if(workOut.length>0&&workOut[1] != null) {
                wName= wName.concat("\n").concat(workOut[1]);
            }
            viewHolder.workoutTitle.setText(wName);
        } else{
            viewHolder.workoutTitle.setText(workOutName);
        }
    }
    /**
     * Opens the exercise list for one category with the daily-exercise flag set; the back-stack
     * entry is named, and no executePendingTransactions call follows, so the swap runs on the next
     * main-thread pass.
     */
    private void loadWorkoutExerciseListFragment(String categoryId, String categoryName) {
        WorkoutExerciseListParentFragment workoutExerciseListParentFragment = new WorkoutExerciseListParentFragment();
        Bundle bundle = new Bundle();
        bundle.putString("categoryId", categoryId);
        bundle.putString("categoryName", categoryName);
        bundle.putBoolean("categoryDailyExerciseType", true);
        workoutExerciseListParentFragment.setArguments(bundle);
        FragmentManager fragmentManager = ((FragmentActivity) context).getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.rl_frag, workoutExerciseListParentFragment).addToBackStack("WorkoutExerciseListFragment").commit();
    }
}
