/*
 * An Android service with no binder: onBind returns null, so clients cannot bind to it.
 */
package com.studio.tool.data.ipc.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

public class WeatherBaseClientService extends Service {

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
