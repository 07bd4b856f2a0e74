// Stand-in for RxPermissions (RxJava 1): checks with ContextCompat; if needed asks through a headless fragment and emits whether all are granted afterwards.
package com.tbruyelle.rxpermissions;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public class RxPermissions {
  private final Activity activity;

  public RxPermissions(Activity activity) {
    this.activity = activity;
  }

  public Observable<Boolean> request(final String... permissions) {
    return Observable.<Boolean>unsafeCreate(subscriber -> {
      if (allGranted(activity, permissions)) {
        subscriber.onNext(true);
        subscriber.onCompleted();
        return;
      }
      RequestFragment fragment = new RequestFragment();
      fragment.subscriber = subscriber;
      fragment.permissions = permissions;
      ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction()
          .add(fragment, RequestFragment.class.getName()).commitNowAllowingStateLoss();
      fragment.requestPermissions(permissions, 1);
    }).subscribeOn(AndroidSchedulers.mainThread());
  }

  static boolean allGranted(Activity activity, String[] permissions) {
    for (String p : permissions) {
      if (ContextCompat.checkSelfPermission(activity, p) != PackageManager.PERMISSION_GRANTED) return false;
    }
    return true;
  }

  /** Headless fragment that receives the request's result. */
  public static class RequestFragment extends Fragment {
    Subscriber<? super Boolean> subscriber;
    String[] permissions;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] asked, int[] grantResults) {
      if (subscriber != null && !subscriber.isUnsubscribed()) {
        // The answer comes from checking the permissions again through ContextCompat, and the
        // request code and grant results are ignored; the library's fragment instead reads
        // grantResults for its own request code.
        subscriber.onNext(allGranted(requireActivity(), permissions));
        subscriber.onCompleted();
      }
      requireFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
    }
  }
}
