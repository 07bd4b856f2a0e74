/*
 * Keeps an optional view reference and a shared set of Rx subscriptions for presenters: attachView
 * stores the view then calls onViewAttached, while detachView unsubscribes all added subscriptions
 * and clears the view.
 */
package com.studio.tool.presenter;

import android.content.Context;

import androidx.annotation.NonNull;

import com.studio.tool.WApplication;
import com.studio.tool.view.BaseView;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public abstract class BasePresenter<T extends BaseView> {

    protected T view;
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    public void attachView(@NonNull T view) {
        this.view = view;
        onViewAttached();
    }

    protected Context getContext() {
        // Falls back to the application instance while no view is attached.
        return view != null ? view.getViewContext() : WApplication.getInstance();
    }

    public boolean isViewAttached() {
        return view != null;
    }

    public void detachView() {
        subscriptions.unsubscribe();
        this.view = null;
    }

    protected void addSubscription(Subscription subscription) {
        subscriptions.add(subscription);
    }

    protected void onViewAttached() {

    }

    public void onStart() {

    }

    public void onStop() {

    }

}
