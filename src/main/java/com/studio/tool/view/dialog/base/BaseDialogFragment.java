/*
 * Base for the app's dialog fragments: once the view exists it binds views, runs dependency
 * injection and installs a back-key listener, and it reports cancellation to an optional
 * DialogCallback. A back-key release runs the onBackPressed hook, dismisses without state checks
 * and then forwards to onCancel, so the callback's onCancel fires on back as well as on ordinary
 * cancellation. Callback and data are dropped in onDestroy so the fragment keeps no reference to
 * its caller afterwards.
 */
package com.studio.tool.view.dialog.base;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.studio.tool.WApplication;
import com.studio.tool.component.AppComponent;

public abstract class BaseDialogFragment extends DialogFragment {
    /**
     * Set through setCallback or written directly by DialogManager; may stay null, so each use is
     * null-checked.
     */
    protected DialogCallback callback;
    private Unbinder unbinder;
    /**
     * Extra payload copied from a registered DialogManager entry; cleared in onDestroy.
     */
    protected Object data;

    protected AppComponent getComponent() {
        return WApplication.getInstance().getAppComponent();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);

        if (callback != null) {
            callback.onCancel();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
        callback = null;
        data = null;
    }


    @Override
    @CallSuper
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);

        getComponent().injectDialog(this);

        // Returning true on the up event consumes it before the dialog's own back handling sees
        // it, so this listener decides the back behaviour; other keys, and the back key's down
        // event, return false and pass on.
        getDialog().setOnKeyListener((dialog, keyCode, event) -> {

            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                onBackPressed();
                dismissAllowingStateLoss();
                onCancel(dialog);
                return true;
            }
            return false;
        });
    }

    public void setCallback(DialogCallback callback) {
        this.callback = callback;
    }

    /**
     * Empty hook for subclasses; runs before the dialog is dismissed on a back-key release.
     */
    public void onBackPressed(){

    }

    public interface DialogCallback {
        void onConfirm();
        void onCancel();
    }

    /**
     * No-op DialogCallback for callers that must pass a callback but need no events.
     */
    public static class EmptyDialogCallback implements DialogCallback {

        @Override
        public void onConfirm() {

        }

        @Override
        public void onCancel() {

        }
    }
}
