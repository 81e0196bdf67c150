/*
 * Fills an ExpandableListView with workout categories as groups and each category's exercises as
 * children. Exercises are stored in a map keyed by numeric strings, so the constructor builds
 * childIndices, one sorted key list per category, and getChild resolves a position through it;
 * categories and childIndices must therefore stay aligned by index. Each group row shows a
 * day-and-title label, a go button and a completion check, with visibility set by rest days and
 * locked status. Their clicks open StartWorkoutDialog, MarkAsCompleteDialog or the purchase alert,
 * using values stored as view tags. Child text is built by formChildDescription and coloured by
 * formChildDescriptionSpannable, which recomputes the same character offsets, so the two must
 * change together.
 */
package com.sb.common.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sb.common.model.webservice.response.Category;
import com.sb.common.model.webservice.response.ExerciseData;
import com.sb.common.model.webservice.response.SetData;
import com.sb.common.utils.AppPreferences;
import com.sb.common.utils.FontManager;
import com.sb.common.utils.Utils;
import com.sb.fitness.R;
import com.sb.fragments.Dialogs.MarkAsCompleteDialog;
import com.sb.fragments.Dialogs.StartWorkoutDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;

public class AllWorkoutsExpandableListAdapter extends BaseExpandableListAdapter {

    /**
     * Cast to FragmentActivity when a dialog is shown, so it must be one.
     */
    private Context context;
    /**
     * The adapter keeps its own list filled from the constructor argument, so later changes to the
     * caller's list are not seen.
     */
    private ArrayList<Category> categories = new ArrayList<>();
    /**
     * For each category, in the same order as categories, holds the exercise-map keys sorted
     * numerically; child position n maps to the nth key.
     */
    private ArrayList<ArrayList<String>> childIndices = new ArrayList<>();
    private String workoutId;
    private boolean hideDayString = false;


    public AllWorkoutsExpandableListAdapter(Context context, ArrayList<Category> categories, String workoutId) {
        this.categories.addAll(categories);
        this.context = context;
        this.workoutId = workoutId;
        // Must run after categories is filled; it reads each category's exercise map once, so the
        // maps must not change afterwards or positions and counts will disagree.
        saveIndexes();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        String key = childIndices.get(groupPosition).get(childPosition);
        return categories.get(groupPosition).getExercises().get(key);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are positions, which fits hasStableIds returning false.
        return childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {

        // Values in a category's exercise map are expected to be SetData; anything else fails this
        // cast.
        final SetData exercise = (SetData) getChild(groupPosition, childPosition);

        // A recycled row is reused as is, so every view property that can differ between rows is
        // set again below.
        if (convertView == null) {

            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = layoutInflater.inflate(R.layout.list_item, null);
        }

        TextView exerciseName = ((TextView) convertView.findViewById(R.id.exerciseName));
        final TextView exerciseSetDescription = ((TextView) convertView.findViewById(R.id.exerciseSetDescription));
        LinearLayout shadow = (LinearLayout) convertView.findViewById(R.id.ll_shadow_container);

        Typeface customFont = FontManager.getInstance(context).loadFont("fonts/OpenSans-Regular.ttf");

        exerciseName.setTypeface(customFont);
        exerciseSetDescription.setTypeface(customFont);

        // here we are setting different font-color for active recovery and normal exercises. Additionally we are changing
        // active recovery names cause requirements are as following: (active recovery:) Jumping Jacks -> [font1] (active recovery:[font2]) Jumping Jacks
        if (!exercise.getIsStandardSet()) {
            // For a non-standard set, the name line shows the set type followed by a colon, for
            // example "Circuit Set:"; a null type leaves it empty.
            exerciseName.setTextColor(context.getResources().getColor(R.color.workout_name_color));
            exerciseName.setText(exercise.getType() != null ? exercise.getType().concat(":") : "");

        } else {
            exerciseName.setTextColor(context.getResources().getColor(R.color.exercise_name_color));
            // Cleared here; formChildDescription then fills it in with the name of a "Normal"
            // exercise, which is why that call comes after this branch.
            exerciseName.setText("");
        }

        LinearLayout separator = (LinearLayout) convertView.findViewById(R.id.separator);
        // The last child of a group (child 0 in a group of one) hides its separator and uses the
        // background with no top edge, closing the group's card.
        if (categories.get(groupPosition).getExercises().size() - 1 == childPosition
                || categories.get(groupPosition).getExercises().size() == 1) {
            separator.setVisibility(View.GONE);
            shadow.setBackgroundResource(R.drawable.white_shadow_background_no_top);
        } else {
            separator.setVisibility(View.VISIBLE);
            shadow.setBackgroundResource(R.drawable.white_shadow_background_sides);
        }

        String concatString = formChildDescription(exercise, exerciseName);

        // we have two different layout to be displayed here based on the type of the data
        // normal => normal exercises
        // round set, circuit set, super set=> active recoveries
        // sets and reps in two different colors, unlike other activities where we setup here only one colour because
        // the whole line of this text-view is multicolored
        if (exercise.getIsStandardSet() && exercise.getExerciseList().size() <= 0) {

            // With a standard set and an empty exercise list, formChildDescription's loop never
            // runs, so this shows an empty string.
            exerciseSetDescription.setText(concatString);

        } else {

            Spannable wordToSpan = formChildDescriptionSpannable(concatString, exercise);
            exerciseSetDescription.setText(wordToSpan);
        }
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Counts map entries directly, which equals the size of childIndices only while the map is
        // unchanged since construction.
        return categories.get(groupPosition).getExercises().size();
    }


    @Override
    public Object getGroup(int groupPosition) {
        return categories.get(groupPosition);
    }


    @Override
    public int getGroupCount() {

        return categories.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        final Category category = (Category) getGroup(groupPosition);
        // True when Utils marks the category's paid value as locked; it drives the lock icon, the
        // hidden check and the go click behaviour.
        final Boolean paidStatus = Utils.isItemLocked(category.getPaid());

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.list_group, null);
        }

        Button completed = (Button) convertView.findViewById(R.id.complete_button);
        Button go = (Button) convertView.findViewById(R.id.go_button);

        final String categoryName = category.getTitle().toUpperCase();

        // Three outcomes: a locked non-rest day shows only the lock icon; a rest day, locked or
        // not, hides both buttons; an unlocked normal day shows both go and the check.
        if (categoryName.equalsIgnoreCase(context.getString(R.string.rest_string_for_comparison))
                || paidStatus) {

            completed.setVisibility(View.INVISIBLE);

            if (paidStatus &&
                    !categoryName.equalsIgnoreCase(context.getString(R.string.rest_string_for_comparison))) {
                go.setBackgroundResource(R.drawable.lock);
                go.setVisibility(View.VISIBLE);
            } else {
                go.setBackgroundResource(R.drawable.go_button);
                go.setVisibility(View.INVISIBLE);
            }
        } else {
            go.setBackgroundResource(R.drawable.go_button);
            go.setVisibility(View.VISIBLE);
            completed.setVisibility(View.VISIBLE);
        }

        Spannable wordToSpan = getSpannableCategoryName(category);

        TextView dayText = (TextView) convertView.findViewById(R.id.dayText);
        dayText.setTypeface(FontManager.getInstance(context).loadFont("fonts/UnitedSansRgMd.otf"));
        dayText.setText(wordToSpan);


        // The completed value is a string compared case-insensitively with the true_value
        // resource, not a boolean.
        if ((category.getCompleted()).equalsIgnoreCase(context.getString(R.string.true_value))) {

            completed.setBackgroundResource(R.drawable.checkmrkd);

        } else {
            completed.setBackgroundResource(R.drawable.checkunmrkd);
        }

        setUpGobutton(go, category, paidStatus);

        // The brown top-only background is used only when the group is expanded, has children and
        // is unlocked, so it joins visually with the children below.
        if (isExpanded && getChildrenCount(groupPosition) != 0 && !paidStatus) {
            convertView.findViewById(R.id.ll_main).setBackgroundResource(R.drawable.brown_shadow_background_no_bottom);
        } else {
            convertView.findViewById(R.id.ll_main).setBackgroundResource(R.drawable.white_shadow_background);
        }

        setupCompleteButton(completed, category);

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Takes effect the next time getSpannableCategoryName builds a group label.
     */
    public void setHideDayString(boolean hideDayString) {
        this.hideDayString = hideDayString;
    }

    private void setupCompleteButton(Button complete, Category category) {
        // Values travel as view tags because the click handler receives only the view;
        // markAsComplete reads these same tag ids.
        complete.setTag(R.id.CATEGORY_ID, category.getCategoryId());
        complete.setTag(R.id.COMPLETE_ID, category.getCompletedId());
        complete.setTag(R.id.COMPLETE, category.getCompleted());
        complete.setTag(R.id.DAY, category.getDay());

        complete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                markAsComplete(v);
            }
        });
    }

    private void setUpGobutton(Button go, Category category, final Boolean paidStatus) {
        go.setTag(R.id.CATEGORY_ID, category.getCategoryId());
        go.setTag(R.id.CATEGORY_NAME, category.getTitle());
        // The go button stores the completed value lower-cased, while the complete button stores
        // it unchanged.
        go.setTag(R.id.COMPLETE, category.getCompleted().toLowerCase());
        go.setTag(R.id.DAY, category.getDay());

        go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // check whether this workout is paid or not
                if (paidStatus) {
                    // check whether the user has the free app type
                    String appType = AppPreferences.readPreferences("appType", "");
                    // With no stored app type the default is empty, which is not "free", so a
                    // locked workout then goes straight to startWorkout.
                    if (appType.equalsIgnoreCase("free")) {
                        gotoPurchaseView();
                    } else {
                        startWorkout(v);
                    }
                } else {
                    startWorkout(v);
                }
            }
        });

        go.setTypeface(FontManager.getInstance(context).loadFont("fonts/UnitedSansRgMd.otf"));
    }

    /**
     * Saves all the indexes of the exercises. This is needed in order to display the exercises in the correct order as
     * the exercises are not stored as ordered entities in the map.
     */
    private void saveIndexes() {
        // Keys are compared as integers, so ["10","2","1"] sorts to ["1","2","10"] rather than
        // string order; a key that is not a number throws NumberFormatException from the
        // constructor.
        for (Category c : categories) {
            ArrayList<String> indexes = new ArrayList<>();
            indexes.addAll(c.getExercises().keySet());

            // We sort the indexes so that they are ordered in the correct way
            Collections.sort(indexes, new Comparator<String>() {
                @Override
                public int compare(String lhs, String rhs) {
                    Integer f = Integer.valueOf(lhs);
                    Integer s = Integer.valueOf(rhs);
                    return f.compareTo(s);
                }
            });

            childIndices.add(indexes);
        }
    }

    private Spannable getSpannableCategoryName(Category category) {
        String categoryName = category.getTitle().toUpperCase();

        // Formats the day with the resource pattern in US locale and appends a space; that space
        // is what the second colour span starts on.
        String dayTitle = String.format(Locale.US, context.getResources().getString(R.string.workout_day_format_string), category.getDay()).concat(" ");

        String concatString = (hideDayString ? "" : dayTitle) + categoryName;

        Spannable wordToSpan = new SpannableString(concatString);

        if (!hideDayString) {

            wordToSpan.setSpan(new ForegroundColorSpan(context.getResources()
                    .getColor(R.color.brown_color)), 0, dayTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // The day part takes the brown colour up to its end; the title colour covers from the
            // trailing space (dayTitle.length() - 1) to the end of the text.
            wordToSpan.setSpan(new ForegroundColorSpan(context.getResources()
                    .getColor(R.color.workout_name_color)), dayTitle.length() - 1, wordToSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        } else {
            wordToSpan.setSpan(new ForegroundColorSpan(context.getResources()
                    .getColor(R.color.workout_name_color)), 0, wordToSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return wordToSpan;
    }

    /**
     * This displays the dialog used to mark workouts as complete.
     *
     * @param v: The view which was used when marking as complete
     */
    private void markAsComplete(View v) {
        // The dialog gets the values tagged on the clicked view plus this adapter's workoutId.
        MarkAsCompleteDialog markAsCompleteDialog = MarkAsCompleteDialog.newInstance();

        Bundle bundle = new Bundle();
        bundle.putString("categoryId", (String) v.getTag(R.id.CATEGORY_ID));
        bundle.putString("completedId", (String) v.getTag(R.id.COMPLETE_ID));
        bundle.putString("completed", (String) v.getTag(R.id.COMPLETE));
        bundle.putString("day", (String) v.getTag(R.id.DAY));
        bundle.putString("workoutId", workoutId);

        markAsCompleteDialog.setArguments(bundle);

        FragmentActivity activity = (FragmentActivity) context;
        markAsCompleteDialog.show(activity.getSupportFragmentManager(), "MarkAsCompleteDialog");
    }

    /**
     * This method makes coloring of sets and reps and also forms right position of child list
     */
    private Spannable formChildDescriptionSpannable(String concatString, SetData exercise) {

        // Span offsets are recomputed to match the text built by formChildDescription; any
        // exception stops the loop and returns the text with only the spans set so far.
        Spannable wordToSpan = new SpannableString(concatString);

        try {

            int startExerciseNameSpan = 0;
            int startSetsAndRepsSpan;
            int endIndexForExerciseNameSpan;
            int count = 0;

            // Reads the separator the same way formChildDescription does, so offsets and text
            // agree on its length.
            String newLineCharacter = System.getProperty(context.getString(R.string.new_line));

            for (ExerciseData e : exercise.getExerciseList()) {

                // Names are coloured only where formChildDescription writes them: non-standard
                // sets, or Active Recovery items.
                if (!exercise.getIsStandardSet() || e.getType().equalsIgnoreCase("Active Recovery")) {

                    // For the name "Squat" and a one-character separator, the span covers 6
                    // characters.
                    endIndexForExerciseNameSpan = startExerciseNameSpan + e.getName().concat(newLineCharacter).length(); // for returned string

                    if (e.getType().equalsIgnoreCase("Active Recovery")) {

                        // For Active Recovery, the span length also includes the type, the
                        // space-after-colon string and the name followed by "\n".
                        String textToAdd = e.getType().concat(context.getString(R.string.space_after_colon))
                                .concat(e.getName().concat("\n"));

                        endIndexForExerciseNameSpan = startExerciseNameSpan + textToAdd.length();
                    }

                    // here this mechanism is used get index if the next string of sets and reps
                    if (count != 0) {

                        // Covers the two separators placed before every entry after the first;
                        // count starts at 0, so the first entry gets none.
                        String starterString = newLineCharacter + newLineCharacter;
                        endIndexForExerciseNameSpan += starterString.length();
                    }

                    wordToSpan.setSpan(new ForegroundColorSpan(context.getResources()
                            .getColor(R.color.exercise_name_color)), startExerciseNameSpan, endIndexForExerciseNameSpan, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    startExerciseNameSpan = endIndexForExerciseNameSpan;
                }

                startSetsAndRepsSpan = startExerciseNameSpan;

                // Sets are coloured only when the set count is neither the not-applicable string
                // nor empty, which is the same test formChildDescription uses.
                if (!e.getSetCount().equalsIgnoreCase(context.getString(R.string.not_applicable))
                        && !e.getSetCount().isEmpty()) {

                    // The span covers the set count, the sets string and the repetition; for "3"
                    // sets of "12", that is 3 characters plus the sets string's length.
                    endIndexForExerciseNameSpan = startSetsAndRepsSpan + e.getSetCount()
                            .concat(context.getString(R.string.sets_string)).concat(e.getRepetition()).length();


                    // A count of one uses the one_set string instead; a count that is not a number
                    // throws here and the outer catch ends the span pass.
                    if (Integer.valueOf(e.getSetCount()) == 1) {
                        endIndexForExerciseNameSpan = startSetsAndRepsSpan + context.getString(R.string.one_set)
                                .concat(e.getRepetition()).length();
                    }

                    if (!(e.getRepetition()).equalsIgnoreCase("")) {
                        // The of_string text is added only when a repetition exists, matching the
                        // text builder.
                        endIndexForExerciseNameSpan += context.getString(R.string.of_string).length();
                    }

                    wordToSpan.setSpan(new ForegroundColorSpan(context.getResources()
                            .getColor(R.color.brown_color)), startSetsAndRepsSpan, endIndexForExerciseNameSpan, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    // Shrinks the sets-and-reps part to 90% of the normal text size.
                    wordToSpan.setSpan(new RelativeSizeSpan(0.9f), startSetsAndRepsSpan, endIndexForExerciseNameSpan, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    startExerciseNameSpan = endIndexForExerciseNameSpan;
                } else {
                    // formChildDescription then adds the repetition alone.
                    startExerciseNameSpan += e.getRepetition().length();
                }

                // Counts every exercise, including those whose names were not spanned.
                count++;
            }

        } catch (Exception ex) {
            //nothing can be done here
        }

        return wordToSpan;
    }

    private void startWorkout(View v) {

        StartWorkoutDialog startWorkoutDialog = StartWorkoutDialog.newInstance();
        Bundle bundle = new Bundle();
        bundle.putString("categoryId", (String) v.getTag(R.id.CATEGORY_ID));
        bundle.putString("categoryName", (String) v.getTag(R.id.CATEGORY_NAME));
        bundle.putString("workoutId", workoutId);
        bundle.putString("completed", (String) v.getTag(R.id.COMPLETE));
        bundle.putString("day", (String) v.getTag(R.id.DAY));

        startWorkoutDialog.setArguments(bundle);

        FragmentActivity activity = (FragmentActivity) context;
        startWorkoutDialog.show(activity.getSupportFragmentManager(), "StartWorkoutDialog");
    }

    /**
     * Builds the child description and also sets exerciseName to the name of each "Normal"
     * exercise in a standard set, so the last such exercise wins.
     */
    private String formChildDescription(SetData exercise, TextView exerciseName) {

        String concatString = "";

        String newLineExercise = System.getProperty(context.getString(R.string.new_line));

        for (ExerciseData e : exercise.getExerciseList()) {

            if (exercise.getIsStandardSet() && e.getType().equalsIgnoreCase("Normal")) {

                exerciseName.setText(e.getName());

            } else {

                if (!concatString.isEmpty()) {
                    // Two separators go before each name entry, but only once the text is
                    // non-empty.
                    concatString = concatString.concat(newLineExercise.concat(newLineExercise));
                }

                if (e.getType().equalsIgnoreCase("Active Recovery")) {
                    // Writes the literal "Active Recovery" with the space-after-colon string
                    // before the exercise name.
                    concatString = concatString.concat("Active Recovery".concat(context.getString(R.string.space_after_colon)));
                }

                concatString = concatString.concat(e.getName()).concat(newLineExercise);

            }

            if (!e.getSetCount().equalsIgnoreCase(context.getString(R.string.not_applicable))
                    && !e.getSetCount().isEmpty()) {

                // Only a count above 1 prints the number with sets_string; "1" and "0" both print
                // the one_set string.
                if (e.getSetCount().length() > 0 && Integer.valueOf(e.getSetCount()) > 1) {

                    concatString = concatString.concat(e.getSetCount());
                    concatString = concatString.concat(context.getString(R.string.sets_string));

                } else {
                    concatString = concatString.concat(context.getString(R.string.one_set));
                }

                // The of_string text and the repetition are appended only when the repetition is
                // not empty, so "3" sets with no reps shows just the count part.
                if (!(e.getRepetition()).equalsIgnoreCase("")) {
                    concatString = concatString.concat(context.getString(R.string.of_string));
                    concatString = concatString.concat(e.getRepetition());
                }
            } else {

                // Without a usable set count, only the repetition is appended, which is the length
                // the spannable pass skips over.
                if (!(e.getRepetition()).equalsIgnoreCase("")) {
                    concatString = concatString.concat(e.getRepetition());
                }
            }
        }

        return concatString;
    }

    /**
     * Shows the purchase alert so the user can buy a subscription
     */
    private void gotoPurchaseView() {
        // Used by the go button for a locked workout when the app type is "free".
        Utils.displayPurchaseAlert(context);
    }
}
