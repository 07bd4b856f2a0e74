package com.studio.tool.data.apione;

import android.content.Context;
import android.os.Build;

import java.io.IOException;
import java.util.Locale;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds a User-Agent naming the app, its version and the Android release, and the device language,
 * to every request of the shared API client.
 */
public class HeaderInterceptor implements Interceptor {

    private final String userAgent;

    public HeaderInterceptor(Context context) {
        String version = "";
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception ignored) {
        }
        this.userAgent = context.getPackageName() + "/" + version + " (Android " + Build.VERSION.RELEASE + ")";
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request().newBuilder()
                .header("User-Agent", userAgent)
                .header("Accept-Language", Locale.getDefault().getLanguage())
                .build();
        return chain.proceed(request);
    }
}
