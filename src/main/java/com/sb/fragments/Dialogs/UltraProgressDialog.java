/*
 * Non-cancellable AlertDialog that shows an animated loading GIF; the layout and the GIF are set
 * up in onCreate, which runs when the dialog is first shown.
 */
package com.sb.fragments.Dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;

import com.sb.common.views.GIFView;
import com.sb.fitness.R;

public class UltraProgressDialog extends AlertDialog {
    Context context;
    GIFView gif;


    /**
     * Returns the base type with cancelling turned off, so back presses do not close it and
     * callers must dismiss it themselves.
     */
    public static AlertDialog newInstance(Context context) {
        UltraProgressDialog dialog = new UltraProgressDialog(context);
        dialog.setCancelable(false);
        return dialog;
    }

    public UltraProgressDialog(Context context) {
        super(context);
        this.context = context;
    }

    public UltraProgressDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ultra_progress_dialog);
        gif = (GIFView) findViewById(R.id.gifView);
        // Uses the context kept by the one-argument constructor.
        gif.loadGIFResource(context, R.drawable.loading);
    }
}
