package com.studio.tool.presenter;

import android.content.Context;

import androidx.annotation.f0;

import com.studio.tool.WApplication;
import com.studio.tool.view.BaseView;

import f.n;
import f.x.b_2;

public abstract class BasePresenter<T extends BaseView> {

    protected T view;
    private final b_2 subscriptions = new b_2();

    public void attachView(@f0 T view) {
        this.view = view;
        // Runs after the field is set, so the hook can use view.
        onViewAttached();
    }

    protected Context getContext() {
        // Falls back to the application context, so a Context is still returned after detachView.
        return view != null ? view.getContext() : WApplication.getAppContext();
    }

    public boolean isViewAttached() {
        return view != null;
    }

    public void detachView() {
        subscriptions.unsubscribe();
        this.view = null;
    }

    protected void addSubscription(n subscription) {
        subscriptions.a(subscription);
    }

    protected void onViewAttached() {

    }

    public void onStart() {

    }

    public void onStop() {

    }

}
