/*
 * Two-button dialog that asks the user for a gender and hands the choice to the hosting activity.
 * The yes button maps to the female string and the cancel button to the male string. onClick casts
 * the activity to SelectGenderDialogListener, calls onGenderSelected with that string, then
 * dismisses. The dialog is frameless, untitled, transparent-backed and not cancellable, so only
 * the two buttons close it.
 */
package com.sb.fragments.Dialogs;

import android.app.ProgressDialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.sb.common.utils.FontManager;
import com.sb.fitness.R;

public class SelectGenderDialog extends DialogFragment implements View.OnClickListener {

    /**
     * Holds the resource string of the chosen gender; empty until a button is clicked.
     */
    String gender = "";

    ProgressDialog progressDialog;

    public static SelectGenderDialog newInstance() {
        SelectGenderDialog dialog = new SelectGenderDialog();
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set here because a style only applies to a dialog not yet created.
        setStyle(DialogFragment.STYLE_NO_FRAME, 0);
        Bundle bundle = getArguments();
        if (getDialog() == null)
            return;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Window window = getDialog().getWindow();
        window.requestFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.gender_selection, container, false);
        setViews(view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

        // safety check
        if (getDialog() == null)
            return;

        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        getDialog().setCancelable(false);

    }


    private void setViews(View v) {
        TextView alertMessage = (TextView) v.findViewById(R.id.alert_message);
        alertMessage.setTypeface(FontManager.getInstance(getActivity()).loadFont("fonts/OpenSans-Regular.ttf"));
        Button cancelButton = (Button) v.findViewById(R.id.cancel_button);
        cancelButton.setTypeface(FontManager.getInstance(getActivity()).loadFont("fonts/OpenSans-Regular.ttf"));
        cancelButton.setOnClickListener(this);
        Button yesButton = (Button) v.findViewById(R.id.yes_button);
        yesButton.setTypeface(FontManager.getInstance(getActivity()).loadFont("fonts/OpenSans-Regular.ttf"));
        yesButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.yes_button) {
            // The layout's button ids keep generic names: the "yes" button means female and the
            // "cancel" button means male.
            gender = getResources().getString(R.string.female);
        } else if (v.getId() == R.id.cancel_button) {
            gender = getResources().getString(R.string.male);
        }
        // The hosting activity must implement SelectGenderDialogListener, or this cast throws
        // ClassCastException.
        SelectGenderDialogListener genderDialogListener = (SelectGenderDialogListener) getActivity();
        genderDialogListener.onGenderSelected(gender);
        this.dismiss();
    }

    /**
     * Gender select interface.
     */
    public interface SelectGenderDialogListener {
        /**
         * Receives the localized female or male resource string, not a code.
         */
        void onGenderSelected(String gender);
    }

}
