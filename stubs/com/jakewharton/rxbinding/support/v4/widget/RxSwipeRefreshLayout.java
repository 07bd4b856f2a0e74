// Stand-in for RxBinding's RxSwipeRefreshLayout (RxJava 1) on the androidx SwipeRefreshLayout.
package com.jakewharton.rxbinding.support.v4.widget;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import rx.Observable;
import rx.android.MainThreadSubscription;

public final class RxSwipeRefreshLayout {
  private RxSwipeRefreshLayout() {
  }

  /** Emits on each refresh the user starts; only one listener can be set on the view. */
  public static Observable<Void> refreshes(final SwipeRefreshLayout view) {
    return Observable.unsafeCreate(subscriber -> {
      MainThreadSubscription.verifyMainThread();
      view.setOnRefreshListener(() -> {
        if (!subscriber.isUnsubscribed()) subscriber.onNext(null);
      });
      subscriber.add(new MainThreadSubscription() {
        @Override
        protected void onUnsubscribe() {
          view.setOnRefreshListener(null);
        }
      });
    });
  }
}
