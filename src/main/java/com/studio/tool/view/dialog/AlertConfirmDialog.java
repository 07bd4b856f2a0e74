/*
 * Base dialog fragment that builds an AlertDialog with the app's dialog style. The cancel button
 * dismisses the fragment, and OK calls the subclass's onConfirm. onCreateDialog is final, so
 * subclasses change the dialog only by overriding buildDialog.
 */
package com.studio.tool.view.dialog;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialogFragment;

import com.studio.tool.weather.R;

public abstract class AlertConfirmDialog extends AppCompatDialogFragment {
    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MyAlertDialogStyle)
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> dismiss())
                .setPositiveButton(android.R.string.ok, (dialog, which) -> onConfirm());
        return buildDialog(builder);
    }

    /**
     * Receives the builder with both buttons already set. Overrides can add a title or message
     * before creating.
     */
    protected AlertDialog buildDialog(AlertDialog.Builder builder) {
        return builder.create();
    }

    protected abstract void onConfirm();
}
