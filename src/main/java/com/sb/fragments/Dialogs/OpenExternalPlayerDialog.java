/*
 * Yes/no prompt about opening an external player that reports the answer back to the fragment that
 * launched it. It reuses the mark-as-complete layout, setting its own prompt text and relabelling
 * the cancel button. Either click calls the target fragment's onActivityResult with the target
 * request code and RESULT_OK or RESULT_CANCELED, then dismisses.
 */
package com.sb.fragments.Dialogs;

import android.app.Activity;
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

public class OpenExternalPlayerDialog extends DialogFragment implements View.OnClickListener {

    /**
     * Read by setViews, so it has to be set before setViews runs.
     */
    String message = "";

    public static OpenExternalPlayerDialog newInstance() {
        OpenExternalPlayerDialog dialog = new OpenExternalPlayerDialog();
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style applies only when set before the dialog is made.
        setStyle(DialogFragment.STYLE_NO_FRAME, 0);
        if (getDialog() == null)
            return;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Window window = getDialog().getWindow();
        window.requestFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.mark_as_complete, container, false);
        // Loaded before setViews because that method copies it into the message view.
        message = getString(R.string.open_player_message);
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
        // Not cancellable, so the target fragment always gets one of the two results from a
        // button.
        getDialog().setCancelable(false);

    }


    private void setViews(View v) {
        TextView alertMessage = (TextView) v.findViewById(R.id.alert_message);
        alertMessage.setText(message);
        alertMessage.setTypeface(FontManager.getInstance(getActivity()).loadFont("fonts/OpenSans-Regular.ttf"));
        Button cancelButton = (Button) v.findViewById(R.id.cancel_button);
        // The shared layout's cancel button gets this dialog's own "no" label.
        cancelButton.setText(getString(R.string.no_text));
        cancelButton.setTypeface(FontManager.getInstance(getActivity()).loadFont("fonts/OpenSans-Regular.ttf"));
        cancelButton.setOnClickListener(this);
        Button yesButton = (Button) v.findViewById(R.id.yes_button);
        yesButton.setTypeface(FontManager.getInstance(getActivity()).loadFont("fonts/OpenSans-Regular.ttf"));
        yesButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.yes_button) {
            // setTargetFragment must have been called before showing; the activity's own intent is
            // passed as the result data.
            getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, getActivity().getIntent());
        } else if (v.getId() == R.id.cancel_button) {
            getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_CANCELED, getActivity().getIntent());
        }
        // Runs for either button, after the result has been delivered.
        this.dismiss();
    }

}
