/*
 * Embeds OpenWeatherMap's public weather map page in a WebView added to the card's container. The
 * constructor binds its own views, builds and configures the WebView, and starts the load. The
 * view stays invisible until the page finishes; a script then removes the page's sticky header
 * element and animShowMap fades the map in. A main-frame load error hides the container and title,
 * and an exception during setup hides the whole item.
 */
package com.studio.tool.view.adapter.holder;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.studio.tool.WApplication;
import com.studio.tool.base.utils.CommonUtils;
import com.studio.tool.weather.R;

public class WHOpenWeatherMapHolderBak extends WHAbsWeatherItemHolder {

    WebView webView;

    @BindView(R.id.web_container)
    ViewGroup container;

    @BindView(R.id.tv_map_title)
    View tvTitle;

    public WHOpenWeatherMapHolderBak(View itemView) {
        super(itemView);
        try {
            // A binding failure is only printed; container then stays null, addView below throws,
            // and the outer catch hides the item.
            ButterKnife.bind(this, itemView);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        try {
            // Built on the application instance rather than on the item's context.
            webView = new WebView(WApplication.getInstance());
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // The negative top margin pulls the page 80dp up, so its top band sits above the
            // container.
            params.topMargin = -CommonUtils.dpToPx(itemView.getContext(), 80.0F);
            // Index 0 places the WebView beneath the container's other children.
            container.addView(webView, 0, params);
            webView.setVisibility(View.INVISIBLE);
            WebSettings settings = webView.getSettings();
            settings.setJavaScriptEnabled(true);
            settings.setJavaScriptCanOpenWindowsAutomatically(true);
            settings.setUseWideViewPort(false);
            settings.setLoadWithOverviewMode(false);
            settings.setPluginState(WebSettings.PluginState.ON);
            settings.setSupportZoom(true);
            settings.setBuiltInZoomControls(false);
            settings.setAllowFileAccess(true);
            settings.setSavePassword(true);
            settings.setSaveFormData(true);
            webView.setSaveEnabled(false);
            // Overrides the earlier setSupportZoom(true), so zoom ends up off.
            settings.setSupportZoom(false);
            webView.setSaveFromParentEnabled(false);
            webView.setWebChromeClient(new WebChromeClient());
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    // strip the page's sticky header before showing the map
                    webView.loadUrl("javascript:document.getElementById('undefined-sticky-wrapper').parentNode.removeChild(document.getElementById('undefined-sticky-wrapper'));");
                    animShowMap();
                }

                @Override
                public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                    super.onReceivedError(view, request, error);
                    // Failed sub-resources such as images are ignored; only a failure of the main
                    // page hides the map section and title.
                    if (request.isForMainFrame()) {
                        container.setVisibility(View.GONE);
                        tvTitle.setVisibility(View.GONE);
                    }
                }
            });
            webView.loadUrl("https://openweathermap.org/weathermap");

        } catch (Exception ex) {
            itemView.setVisibility(View.GONE);
            ex.printStackTrace();
        }
    }


    /**
     * Alpha is set to 0 before the 150ms fade, so the map does not flash at full opacity when it
     * turns visible.
     */
    private void animShowMap() {
        webView.setVisibility(View.VISIBLE);
        webView.setAlpha(0.0F);
        ViewCompat.animate(webView).alpha(1.0F).setDuration(150L).start();
    }
}
