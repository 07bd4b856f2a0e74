/*
 * Base activity for the app. onCreate injects the activity through the application-wide
 * AppComponent when the application instance is available, then calls the setupViews hook. The
 * start/stop and resume/pause callbacks keep a resumed flag and pair ReportUtil.initialize with
 * ReportUtil.release. Subclasses can build an activity-scoped ActivityComponent from that same
 * AppComponent plus a module that wraps this activity.
 */
package com.studio.tool.base;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.Nullable;

import com.studio.tool.WApplication;
import com.studio.tool.base.utils.ReportUtil;
import com.studio.tool.component.ActivityComponent;
import com.studio.tool.component.ActivityComponentImpl;
import com.studio.tool.component.AppComponent;
import com.studio.tool.dagger.modules.ActivityModule;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

public abstract class BaseActivity extends RxAppCompatActivity {

    /**
     * Set once onDestroy has run; isActivityDestroyed reads it only on API levels below 17.
     */
    private boolean destroyed = false;
    /**
     * True from onStart or onResume until onPause or onStop. onStart already sets it, before
     * onResume runs.
     */
    private boolean resumed = false;

    private ActivityModule createActivityModule() {
        return new ActivityModule(this);
    }

    private AppComponent getAppComponent() {
        // Returns null while the application instance is unset, so callers must null-check, as
        // onCreate does.
        return WApplication.getInstance() != null ? WApplication.getInstance().getAppComponent() : null;
    }

    protected ActivityComponent createActivityComponent() {
        return ActivityComponentImpl.builder()
                .appComponent(getAppComponent())
                .activityModule(createActivityModule())
                .build();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppComponent appComponent = getAppComponent();
        // Injection is skipped rather than failing when no AppComponent is reachable.
        if (appComponent != null) {
            appComponent.injectBaseActivity(this);
        }
        // Runs after injection, so subclass view setup can use injected fields.
        setupViews();
    }

    /**
     * Hook run at the end of onCreate.
     */
    protected void setupViews() {
    }

    @Override
    protected void onDestroy() {
        try {
            // Exceptions from the superclass are printed and swallowed so that destroyed is still
            // set afterwards.
            super.onDestroy();
        }catch (Exception e){
            e.printStackTrace();
        }
        destroyed = true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The Up button finishes the activity, but the item is still passed to super and its
        // result is returned.
        if (item.getItemId() == android.R.id.home) {
            this.finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        ReportUtil.initialize(this);
        resumed = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        ReportUtil.release(this);
        resumed = false;
    }

    protected boolean isActivityDestroyed() {
        // isDestroyed exists only from API 17, so older devices fall back to the flag set in
        // onDestroy.
        if (Build.VERSION.SDK_INT >= 17) {
            return isDestroyed();
        } else {
            return destroyed;
        }
    }

    public boolean isActivityResumed() {
        return this.resumed;
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
    }
}
