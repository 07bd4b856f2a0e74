/*
 * Base fragment that, once its view exists, stores it as rootView, injects itself through the
 * application-wide AppComponent and binds ButterKnife views, then releases those bindings in
 * onDestroyView. It also tracks the user-visible hint and calls onUserVisible only when that hint
 * actually changes.
 */
package com.studio.tool.base;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.studio.tool.WApplication;
import com.studio.tool.component.AppComponent;
import com.trello.rxlifecycle.components.support.RxFragment;

public class BaseFragment extends RxFragment {

    protected View rootView;
    private Unbinder unbinder;
    private boolean userVisible = false;

    protected AppComponent getAppComponent() {
        // Unlike BaseActivity, this does not null-check the application instance.
        return WApplication.getInstance().getAppComponent();
    }

    /**
     * UI对用户可用状态
     *
     * @return boolean
     */
    protected boolean isVisibleToUser() {
        return userVisible;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            // unbinder is null if onViewCreated never ran. Unbind errors are ignored so view
            // teardown still completes.
            if (unbinder != null) {
                unbinder.unbind();
            }
        } catch (Exception e) {
        }

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        rootView = view;
        // Injection comes before binding and repeats each time a view is created, so a recreated
        // view is injected again.
        getAppComponent().injectBaseFragment(this);
        unbinder = ButterKnife.bind(this, view);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Repeated calls with the same value are ignored: the sequence false, true, true calls
        // onUserVisible once.
        if (userVisible != isVisibleToUser) {
            userVisible = isVisibleToUser;
            onUserVisible();
        }
    }

    /**
     * 用户可见状态变化回调
     */
    protected void onUserVisible() {
    }
}
