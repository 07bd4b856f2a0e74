/*
 * Location-permission dialog built on BaseDialogFragment, where callback is inherited. It inflates
 * a titleless layout, then in onViewCreated makes the window transparent and animated. It also
 * marks the dialog non-cancellable, so back presses and outside touches do not close it. The OK
 * click reaches onOkClick through the generated view binder.
 */
package com.studio.tool.view.dialog;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.Nullable;

import butterknife.OnClick;
import butterknife.Optional;

import com.studio.tool.base.utils.ReportUtil;
import com.studio.tool.view.dialog.base.BaseDialogFragment;
import com.studio.tool.weather.R;

/**
 * Location-permission prompt. Every OK click is reported first and is then passed to callback only
 * when callback is non-null; a cancel reaches callback once, through the base class, and is then
 * reported.
 */
public class WDLocationPermissionsDialog extends BaseDialogFragment {

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // super runs first, so the base class handles the cancel before it is reported.
        ReportUtil.reportQuietly("权限", "定位权限", "取消");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The title feature is requested before the layout is inflated, which Android requires
        // before content is set.
        getDialog().requestWindowFeature(STYLE_NO_TITLE);
        View view = inflater.inflate(R.layout.dialog_location_permission, container, false);
        return view;
    }


    @Optional
    @OnClick(R.id.btn_ok)
    void onOkClick() {
        ReportUtil.reportQuietly("权限", "定位权限", "点击OK");
        if (callback != null) {
            callback.onConfirm();
        }
        // This dismissal does not throw if the host's state has already been saved.
        dismissAllowingStateLoss();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setCancelable(false);
        Window window = getDialog().getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setWindowAnimations(R.style.dialogWindowAnim);
    }
}
