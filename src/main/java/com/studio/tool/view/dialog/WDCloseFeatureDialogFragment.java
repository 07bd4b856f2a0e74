/*
 * showDialog stores the message in the fragment's arguments and the action in a field, then shows
 * it; buildDialog reads the message back, and onConfirm runs the action.
 */
package com.studio.tool.view.dialog;

import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;

/**
 * Asks before a feature is turned off. Only the ok action runs the given action; cancel just
 * closes.
 */
public class WDCloseFeatureDialogFragment extends AlertConfirmDialog {
    private Runnable action;

    public static void showDialog(FragmentManager fm, String message, Runnable action) {
        WDCloseFeatureDialogFragment dialog = new WDCloseFeatureDialogFragment();
        Bundle args = new Bundle();
        args.putString("message", message);
        dialog.setArguments(args);
        // The action is held only in this field, not in the arguments, so a fragment the system
        // recreates has it null.
        dialog.action = action;
        dialog.show(fm, "WDCloseFeatureDialogFragment");
    }

    @Override
    protected AlertDialog buildDialog(AlertDialog.Builder builder) {
        return builder.setMessage(getArguments().getString("message")).create();
    }

    @Override
    protected void onConfirm() {
        // The null check makes confirming a recreated fragment a no-op.
        if (action != null) action.run();
    }
}
