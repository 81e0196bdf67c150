/*
 * Lets the user write a note for one exercise and a date, with optional weight, repetitions and
 * sets, and send it to the server. The exercise list comes as JSON under the "exercise list for
 * notes" key, from saved state or from the arguments, with the arguments taking precedence, and
 * onSaveInstanceState writes it back. With one exercise, its name shows and the note card opens at
 * once. With several, a spinner with a placeholder row picks the exercise, and only a real choice
 * reveals the card. saveNote copies the form into fields, insertNote sends them, and the result
 * comes back as a toast.
 */
package com.sb.fragments;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.bugsnag.android.Bugsnag;
import com.google.gson.reflect.TypeToken;
import com.sb.common.adapters.NothingSelectedSpinnerAdapter;
import com.sb.common.model.databasemodel.Exercise;
import com.sb.common.model.webservice.arguments.InsertNotesArgument;
import com.sb.common.model.webservice.response.BaseResponse;
import com.sb.common.model.webservice.response.ExerciseData;
import com.sb.common.utils.AnalyticsManager;
import com.sb.common.utils.AppPreferences;
import com.sb.common.utils.FontManager;
import com.sb.common.utils.Utility;
import com.sb.common.webservices.InsertNotesApi;
import com.sb.fitness.ExerciseActivity;
import com.sb.fitness.R;
import com.sb.fitness.WorkoutsActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.List;

/**
 * Serves as its own click listener for the save button, the date row and the main layout, and as
 * the callback of the date picker it opens.
 */
public class RecordNotesFragment extends BaseFragment implements View.OnClickListener,
        DatePickerDialog.OnDateSetListener {

    TextView date;
    LinearLayout datePickerLayout;
    EditText noteEditText;
    EditText weightEditText;
    EditText repsEditText;
    EditText setsEditText;
    CardView notesLayout;
    /**
     * notes, repetitions, weight and setNumber are a snapshot that saveNote takes from the form
     * just before insertNote builds its argument from them.
     */
    String notes;
    String repetitions;
    String weight;
    String setNumber;
    TextView saveButton;
    /**
     * Date as displayed: month abbreviation, day without leading zero, a comma, then the year. Set
     * by the picker and read again from the label on save.
     */
    String selectedDate;
    TextView exerciseNameText;
    /**
     * Entry id the note is filed under; it comes from the single exercise or from the spinner
     * choice.
     */
    String exerciseId;
    /**
     * True when the list holds exactly one exercise; assigned in onCreateView only when the list
     * is not empty.
     */
    Boolean singleWorkout;
    LinearLayout selectionLayout;
    /**
     * Exercises the note may be for; filled in onCreate and serialized in onSaveInstanceState.
     */
    ArrayList<ExerciseData> exerciseData = new ArrayList<>();
    Exercise selectedExercise;

    /**
     * Indexed by Calendar.MONTH and by the picker's monthOfYear, both zero-based, so index 0 gives
     * "Jan" and 11 gives "Dec".
     */
    public final String[] MONTHS = {"Jan", "Feb", "Mar", "Apr", "May", "Jun",
            "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bugsnag.init(getActivity());

        // Saved state is read first, but non-null arguments clear and replace that list, so after
        // recreation the list comes from the arguments whenever they exist.
        if (savedInstanceState != null) {
            exerciseData.addAll((Collection<? extends ExerciseData>) Utility.getObjectFromJsonString(savedInstanceState.getString("exercise list for notes"), new TypeToken<ArrayList<ExerciseData>>() {
            }.getType()));
        }

        if (getArguments() != null) {
            exerciseData.clear();
            exerciseData.addAll((Collection<? extends ExerciseData>) Utility.getObjectFromJsonString(getArguments().getString("exercise list for notes"), new TypeToken<ArrayList<ExerciseData>>() {
            }.getType()));

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.record_notes, container, false);
        AnalyticsManager.sendScreenToGoogleAnalytics(" - create note page");
        WorkoutsActivity activity = (WorkoutsActivity) getActivity();
        activity.setTitle(getString(R.string.notes));
        activity.setTopBar(true);
        setHasOptionsMenu(true);
        // Must run before the branch below, which uses exerciseNameText and notesLayout.
        view = initializeView(view);

        // An empty list skips this setup, leaving exerciseId unset and no spinner built.
        if (exerciseData.size() != 0) {
            // One exercise gives true and the single-exercise path; two or more give false and the
            // spinner.
            singleWorkout = (exerciseData.size() > 1) ? false : true;
            if (singleWorkout) {
                exerciseNameText.setVisibility(View.VISIBLE);
                exerciseNameText.setText(exerciseData.get(0).getName());
                exerciseId = exerciseData.get(0).getEntryId();
                notesLayout.setVisibility(View.VISIBLE);
            } else {
                exerciseNameText.setVisibility(View.GONE);
                // The card stays hidden, but keeps its space, until the spinner listener sees a
                // real row.
                notesLayout.setVisibility(View.INVISIBLE);
                view = setSpinner(view);
            }
            if (selectedExercise!=null){
                exerciseNameText.setText(selectedExercise.getName());
            }
        }

        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Written before calling super; onCreate reads this JSON list back when no arguments are
        // present.
        outState.putString("exercise list for notes", Utility.getJsonStringForObject(exerciseData));
        super.onSaveInstanceState(outState);
    }

    private View initializeView(View view) {
        notesLayout = (CardView) view.findViewById(R.id.card_view_note_container);

        datePickerLayout = (LinearLayout) view.findViewById(R.id.date_picker);
        datePickerLayout.setOnClickListener(this);

        date = (TextView) view.findViewById(R.id.dateTV);
        // The label starts at today; saveNote reads this label, so a note saved without using the
        // picker carries today's date.
        date.setText(currentDate());

        exerciseNameText = (TextView) view.findViewById(R.id.exerciseName);

        noteEditText = (EditText) view.findViewById(R.id.noteET);

        weightEditText = (EditText) view.findViewById(R.id.weightEditText);

        repsEditText = (EditText) view.findViewById(R.id.repsEditText);

        setsEditText = (EditText) view.findViewById(R.id.setsEditText);

        saveButton = (TextView) view.findViewById(R.id.saveNoteBtn);
        saveButton.setOnClickListener(this);

        /*
         set units for weight hint based on shared preference.
        */
        setUnit();

        setFont();
        RelativeLayout rLayout = (RelativeLayout) view.findViewById(R.id.rl_main);
        // Taps on the main layout reach onClick, which acts only on the save and date ids, so they
        // trigger nothing else there.
        rLayout.setOnClickListener(this);

        return view;
    }

    private void setUnit() {
        // Any stored unit other than "metric" (case ignored), including no stored value, gives the
        // pound hint; only the hint changes, not the value sent.
        if (AppPreferences.readPreferences("unitSystem", "").equalsIgnoreCase("metric")) {
            weightEditText.setHint(getString(R.string.weight_hint_kg));
        } else {
            weightEditText.setHint(getString(R.string.weight_hint_lb));
        }
    }

    private void setFont() {
        exerciseNameText.setTypeface(FontManager.getInstance(getActivity()).loadFont("fonts/UnitedSansRgMd.otf"));
        date.setTypeface(FontManager.getInstance(getActivity()).loadFont("fonts/OpenSans-Regular.ttf"));
        noteEditText.setTypeface(FontManager.getInstance(getActivity()).loadFont("fonts/OpenSans-Regular.ttf"));
        weightEditText.setTypeface(FontManager.getInstance(getActivity()).loadFont("fonts/OpenSans-Regular.ttf"));
        repsEditText.setTypeface(FontManager.getInstance(getActivity()).loadFont("fonts/OpenSans-Regular.ttf"));
        saveButton.setTypeface(FontManager.getInstance(getActivity()).loadFont("fonts/OpenSans-Regular.ttf"));
    }

    /**
     * Lists exercise names in list order and wraps the adapter in NothingSelectedSpinnerAdapter;
     * the listener treats position 0 as the placeholder, so real rows start at 1.
     */
    public View setSpinner(View view) {
        selectionLayout = (LinearLayout) view.findViewById(R.id.ll_exercise_selection);
        selectionLayout.setVisibility(View.VISIBLE);
        List<String> exerciseNames = new ArrayList<>();

        for (int i = 0; i < exerciseData.size(); i++) {
            exerciseNames.add(exerciseData.get(i).getName());
        }
        Spinner dropdown = (Spinner) view.findViewById(R.id.spinner);
        ArrayAdapter<String> spinnerMenuList = new ArrayAdapter<>(getActivity(), R.layout.spinner_item_selected, exerciseNames);
        spinnerMenuList.setDropDownViewResource(R.layout.spinner_item);
        dropdown.setAdapter(new NothingSelectedSpinnerAdapter
                (spinnerMenuList, R.layout.spinner_default, getActivity()));
        dropdown.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // position 0 is the "nothing selected" placeholder
                if (position != 0) {
                    if (exerciseData.size() != 0) {
                        // The placeholder shifts positions by one: position 1 maps to exerciseData
                        // index 0, position 2 to index 1.
                        exerciseId = exerciseData.get(position - 1).getEntryId();
                    }
                    notesLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        WorkoutsActivity activity = (WorkoutsActivity) getActivity();
        activity.displayTraineeSettings(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The host is checked by class name before the cast, so the nav bar is shown again only
        // when an ExerciseActivity hosts the fragment.
        if (getActivity().getClass().getName().contains("ExerciseActivity")) {
            ExerciseActivity activity = (ExerciseActivity) getActivity();
            activity.nav.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.saveNoteBtn) {
            saveNote();
        } else if (v.getId() == R.id.date_picker) {
            selectDate();
        }
    }

    private void insertNote() {
        final InsertNotesApi insertNotesApi = new InsertNotesApi();
        // Sends the snapshot taken by saveNote; weight, reps and sets are not required, so they
        // can go as empty strings.
        insertNotesApi.insertNotes(new InsertNotesArgument(exerciseId, weight, setNumber, repetitions, notes, selectedDate), new InsertNotesApi.InsertNotesApiListener() {
            @Override
            public void onInsertNotesSuccess(BaseResponse baseResponse) {
                // An answer that comes after the user has left this screen has nothing to show.
                if (getActivity() == null) return;
                // A null or empty error map counts as success; otherwise the message stored under
                // the first key of the map's key set is shown.
                if ((baseResponse.getError() == null || baseResponse.getError().size() == 0)) {
                    Toast.makeText(getActivity(), getString(R.string.note_saved), Toast.LENGTH_LONG).show();
                } else {
                    if ((baseResponse.getError() != null && baseResponse.getError().size() != 0)) {
                        Toast.makeText(getActivity(), baseResponse.getError().get(baseResponse.getError().keySet().toArray()[0]), Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(getActivity(), getString(R.string.note_failed), Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onInsertNotesFailed() {
                if (getActivity() == null) return;
                Toast.makeText(getActivity(), getString(R.string.note_failed), Toast.LENGTH_LONG).show();
            }

            @Override
            public void displayLoading() {
                WorkoutsActivity activity = (WorkoutsActivity) getActivity();
                activity.displayDialog();
            }

            @Override
            public void dismissLoading() {
                WorkoutsActivity activity = (WorkoutsActivity) getActivity();
                // The null check lets an end-of-loading callback that arrives after the fragment
                // has left its activity pass without effect.
                if (activity != null) activity.dismissDialog();
            }
        });
    }

    private void saveNote() {
        // Only the note text is required; an empty note puts an error on the field and sends
        // nothing.
        if (noteEditText.getText().toString().length() == 0) {
            noteEditText.setError("Please enter note.");
        } else {
            selectedDate = date.getText().toString();
            notes = noteEditText.getText().toString();
            repetitions = repsEditText.getText().toString();
            weight = weightEditText.getText().toString();
            setNumber = setsEditText.getText().toString();

            insertNote();

        }
    }

    /**
     * Builds today's label from the device calendar in the same form as onDateSet, so month index
     * 2 and day 5 give "Mar 5, " followed by the year.
     */
    private String currentDate() {
        Calendar c = Calendar.getInstance();
        int mYear = c.get(Calendar.YEAR);
        int mMonth = c.get(Calendar.MONTH);
        int mDay = c.get(Calendar.DAY_OF_MONTH);

        String today = MONTHS[mMonth] + " " + mDay + ", " + mYear;
        return today;
    }

    /**
     * The picker opens on today, not on a date chosen earlier.
     */
    private void selectDate() {
        Calendar c = Calendar.getInstance();
        int mYear = c.get(Calendar.YEAR);
        int mMonth = c.get(Calendar.MONTH);
        int mDay = c.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog dpdFromDate = new DatePickerDialog(getActivity(), this,
                mYear, mMonth, mDay);
        dpdFromDate.show();
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // The picker's zero-based month indexes MONTHS directly, and the label shows the same text
        // that saveNote will later read back.
        selectedDate = MONTHS[monthOfYear] + " " + dayOfMonth + ", " + year;
        date.setText(selectedDate);
    }
}
