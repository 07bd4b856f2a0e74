package com.studio.tool.view.acitivity;

import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.studio.tool.gorun.StoreHelper;
import com.studio.tool.weather.R;

/**
 * Rating prompt started by AppActivityTracker.showRatingPrompt. Ok opens the store page; any way
 * out of the dialog closes the screen.
 */
public class WARatingActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new AlertDialog.Builder(this, R.style.MyAlertDialogStyle)
                .setTitle(R.string.rate_us)
                .setPositiveButton(android.R.string.ok,
                        (dialog, which) -> StoreHelper.openRatePage(StoreHelper.getRateTarget(this), this))
                .setNegativeButton(android.R.string.cancel, null)
                .setOnDismissListener(dialog -> finish())
                .show();
    }
}
