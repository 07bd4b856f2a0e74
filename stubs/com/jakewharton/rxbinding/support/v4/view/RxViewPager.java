// Stand-in for RxBinding's RxViewPager (RxJava 1) on the androidx ViewPager.
package com.jakewharton.rxbinding.support.v4.view;

import androidx.viewpager.widget.ViewPager;

import rx.Observable;
import rx.android.MainThreadSubscription;

public final class RxViewPager {
  private RxViewPager() {
  }

  /** Emits the current page at once, then each newly selected page. */
  public static Observable<Integer> pageSelections(final ViewPager view) {
    return Observable.unsafeCreate(subscriber -> {
      MainThreadSubscription.verifyMainThread();
      final ViewPager.OnPageChangeListener listener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
          if (!subscriber.isUnsubscribed()) subscriber.onNext(position);
        }
      };
      view.addOnPageChangeListener(listener);
      subscriber.add(new MainThreadSubscription() {
        @Override
        protected void onUnsubscribe() {
          view.removeOnPageChangeListener(listener);
        }
      });
      subscriber.onNext(view.getCurrentItem());
    });
  }
}
