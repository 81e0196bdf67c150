/*
 * Asks the user to confirm toggling a workout day's completion state, then sends the toggled state
 * to the server. onCreate reads the workout identifiers and the current "completed" flag from the
 * arguments and picks the prompt text from that flag; onCreateView inflates the layout and
 * setViews fills it in. A yes click dismisses the prompt and calls markAsComplete, which flips the
 * flag and calls MarkAsCompletedApi. While the request runs a progress dialog is shown, and on
 * success the day number is posted on the application event bus.
 */
package com.sb.fragments.Dialogs;

import android.app.AlertDialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.sb.common.model.webservice.response.BaseResponse;
import com.sb.common.utils.FontManager;
import com.sb.common.webservices.MarkAsCompletedApi;
import com.sb.fitness.R;
import com.sb.fitness.UltraFitnessApplication;

public class MarkAsCompleteDialog extends DialogFragment implements View.OnClickListener {

    /**
     * Copied from the arguments in onCreate; a missing key becomes an empty string, so the later
     * comparisons and the API call see "" rather than null.
     */
    String categoryId = "", workoutId = "", completedId = "", completed = "", day = "", message = "";

    /**
     * Progress dialog held by this fragment; displayDialog replaces it and dismissDialog hides it.
     */
    AlertDialog progressDialog;

    public static MarkAsCompleteDialog newInstance() {
        MarkAsCompleteDialog dialog = new MarkAsCompleteDialog();
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set here because a style only applies to a dialog not yet created.
        setStyle(DialogFragment.STYLE_NO_FRAME, 0);
        Bundle bundle = getArguments();
        categoryId = bundle.getString("categoryId", "");
        completedId = bundle.getString("completedId", "");
        completed = bundle.getString("completed", "");
        workoutId = bundle.getString("workoutId", "");
        day = bundle.getString("day", "");
        // The check ignores case, so "True", "true" and "TRUE" all get the not-complete prompt;
        // any other value, including "", gets the complete prompt.
        if (completed.equalsIgnoreCase("True")) {
            message = getString(R.string.mark_as_not_complete_message);
        } else {
            message = getString(R.string.mark_as_complete_message);
        }
        if (getDialog() == null)
            return;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Window window = getDialog().getWindow();
        // The title feature has to be requested before content is added, and the framework adds
        // the returned view after this method.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.mark_as_complete, container, false);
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
        // With cancelling off, back presses and taps outside do not close the dialog; only the two
        // buttons do.
        getDialog().setCancelable(false);

    }


    private void setViews(View v) {
        TextView alertMessage = (TextView) v.findViewById(R.id.alert_message);
        alertMessage.setText(message);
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
        // The prompt closes before the request starts; the cancel button only closes it and sends
        // nothing.
        if (v.getId() == R.id.yes_button) {
            this.dismiss();
            markAsComplete();
        } else if (v.getId() == R.id.cancel_button) {
            this.dismiss();
        }
    }

    private void markAsComplete() {

        // Sends the opposite of the state received: "True" becomes "false", while "" or "false"
        // becomes "true".
        if (completed.equalsIgnoreCase("true")) {
            completed = "false";
        } else {
            completed = "true";
        }

        MarkAsCompletedApi markAsCompletedApi = new MarkAsCompletedApi();
        markAsCompletedApi.markAsCompleted(workoutId, categoryId, completedId, completed, day, new MarkAsCompletedApi.MarkAsCompleteApiListener() {
            @Override
            public void onMarkedAsComplete(BaseResponse baseResponse) {
                // Subscribers receive the day as an Integer, so day must hold a decimal number
                // string: "3" is posted as 3.
                UltraFitnessApplication.getEventBus().post(Integer.parseInt(day));
            }

            @Override
            public void onMarkAsCompleteFailed() {

            }

            @Override
            public void displayLoading() {
                // The API drives the progress dialog through these two callbacks.
                displayDialog();
            }

            @Override
            public void dismissLoading() {
                dismissDialog();
            }
        });
    }

    public void dismissDialog() {
        // Null until a progress dialog has first been shown; the check makes repeated dismissals
        // harmless.
        if (progressDialog != null && progressDialog.isShowing()) {

            progressDialog.dismiss();
        }
    }

    public void displayDialog() {
        // Closes any earlier progress dialog first, so only one is held and shown at a time.
        dismissDialog();
        progressDialog = UltraProgressDialog.newInstance(getActivity());
        // A dialog is not shown on an activity that is finishing.
        if (!getActivity().isFinishing())
            progressDialog.show();
    }

}
