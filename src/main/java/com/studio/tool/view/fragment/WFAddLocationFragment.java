/*
 * Shows an add-location page with a random weather background, a native ad slot and a bar that
 * opens the location editor. The root view is inflated once and returned again whenever the view
 * is recreated. Reuse is flagged so the native ad is not requested again. Ads are skipped or
 * removed when the remove-ads purchase is active or the remote ad count is not positive. They are
 * also removed when a bus message with what 93 arrives while the view exists. The background is
 * picked again on every resume.
 */
package com.studio.tool.view.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.studio.tool.ads2.AdRepository;
import com.studio.tool.ads.nativead.AdEventListener;
import com.studio.tool.ads.nativead.AdHolder;
import com.studio.tool.base.BaseFragment;
import com.studio.tool.base.bus.EventBus;
import com.studio.tool.base.bus.Message2;
import com.studio.tool.config.AppPreferences;
import com.studio.tool.config.RemoteConfigManager;
import com.studio.tool.view.acitivity.WAEditLocationsActivity;
import com.studio.tool.weather.R;
import com.trello.rxlifecycle.FragmentEvent;

import java.util.Random;

public class WFAddLocationFragment extends BaseFragment {

    @BindView(R.id.bg_img_view)
    ImageView bgIv;
    @BindView(R.id.ad_container)
    FrameLayout rectangleBannerAdContainer;
    @BindView(R.id.bottom_banner_ad_container)
    FrameLayout bottomBannerAdContainer;
    /**
     * Cached root, returned by onCreateView on every later view creation.
     */
    private View rootView2;

    /**
     * Set on the first reuse and never reset, so from then on loadRectangleAd always returns
     * early.
     */
    private boolean rootReused = false;
    private int[] weatherImages = new int[]{
            R.drawable.broken_clouds,
            R.drawable.few_cloud,
            R.drawable.fog,
            R.drawable.hazy,

            R.drawable.n_broken_clouds,
            R.drawable.n_clear,
            R.drawable.n_few_clouds,
            R.drawable.n_fog,
            R.drawable.n_scattered,

            R.drawable.snow,
            R.drawable.rain,
            R.drawable.scattered,
            R.drawable.snow,
            R.drawable.sun,
            R.drawable.thunderstorm
    };

    private void refreshWeatherImage() {
        // A fresh Random on each call, so the same image can come up on consecutive resumes.
        int imgIndex = new Random().nextInt(weatherImages.length);
        bgIv.setImageResource(weatherImages[imgIndex]);
    }

    private void loadRectangleAd() {
        if(rootReused)
            return;
        // Stops the ad request once the fragment has lost its host, since the request needs a
        // Context.
        if (getContext() == null || isRemoving() || isDetached()) return;
        if (AppPreferences.isRemoveAdsPro()) return;
        // A non-positive configured count turns this ad slot off.
        if (RemoteConfigManager.getInstance().getConfig().ad_locNative.adcnt <= 0) {
            return;
        } else {
            // Cleared before the request so that the child-count check in onLoaded lets the new ad
            // in.
            rectangleBannerAdContainer.removeAllViews();
            AdRepository.getInstance().showTopAd(getContext(), new AdEventListener() {

                @Override
                public void onLoaded(AdHolder adHolder) {
                    super.onLoaded(adHolder);
                    // The null and child-count checks keep a late or repeated load from adding a
                    // second ad view.
                    if(rectangleBannerAdContainer != null && rectangleBannerAdContainer.getChildCount() <= 0){
                        View adLayout = getLayoutInflater().inflate(R.layout.large_native_ad_layout, rectangleBannerAdContainer, false);
                        rectangleBannerAdContainer.addView(adLayout);
                        adHolder.bindAdView(adLayout, RemoteConfigManager.getInstance().getConfig().ad_locNative.clickArea);
                    }
                }
            });
        }
    }

    private void clearAdContainers() {
        bottomBannerAdContainer.removeAllViews();
        rectangleBannerAdContainer.removeAllViews();
    }

    @OnClick(R.id.add_location_bar)
    void onAddLocationClick() {
        if (getActivity() == null) return;
        WAEditLocationsActivity.start((Context) getActivity(), "page");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        // Inflated without attaching, because the fragment attaches the returned view itself.
        if(rootView2 == null){
            rootView2 = inflater.inflate(R.layout.fragment_add_location,viewGroup,false);
        }
        else{
            rootReused = true;
        }
        return rootView2;
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();

        refreshWeatherImage();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding runs on every view creation, including for a reused root; the returned unbinder
        // is not kept.
        ButterKnife.bind(this, view);

        // Removes ad views even when a reused root still holds them from an earlier load.
        if (AppPreferences.isRemoveAdsPro()) {
            clearAdContainers();
        }

        // bindUntilEvent(DESTROY_VIEW) ends the subscription with the view, so each recreated view
        // has exactly one active subscription.
        EventBus.getInstance().observe(Message2.class).compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe(event -> {
                    if(event.what == 93){
                        clearAdContainers();
                    }
                });


        loadRectangleAd();
    }
}
