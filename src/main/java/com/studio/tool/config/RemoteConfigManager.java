/*
 * Lazily created singleton that keeps a RemoteConfigBean parsed from the JSON string stored under
 * the Firebase Remote Config key "config". The constructor sets a 60-second minimum fetch interval
 * and registers the JSON of a fresh RemoteConfigBean as that key's default. It then parses once,
 * so getConfig() has a value before any fetch. fetchConfig() fetches and activates, and reparses
 * only when activation reports new values.
 */
package com.studio.tool.config;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.studio.tool.config.model.RemoteConfigBean;
import com.studio.tool.gorun.StackTraceLogUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 远程配置管理类
 */
public class RemoteConfigManager {
    /**
     * The field is volatile so that double-checked locking in getInstance() cannot hand out a
     * reference before construction finishes.
     */
    private static volatile RemoteConfigManager instance;
    private RemoteConfigBean config;
    private Gson gson;

    private RemoteConfigManager() {
        gson = new Gson();
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(60)
                .build();
        FirebaseRemoteConfig.getInstance().setConfigSettingsAsync(configSettings);
        final Map<String, Object> params = new HashMap<>();
        // A serialised default bean means getString("config") yields valid JSON even before the
        // first successful fetch.
        params.put("config", gson.toJson(new RemoteConfigBean()));
        FirebaseRemoteConfig.getInstance().setDefaults(params);
        loadConfig();
    }

    public static RemoteConfigManager getInstance() {
        if (instance == null) {
            synchronized (RemoteConfigManager.class) {
                if (instance == null) {
                    instance = new RemoteConfigManager();
                }
            }
        }
        return instance;
    }

    /**
     * 读取并解析远程配置
     */
    private void loadConfig() {
        try {
            String config =
                    FirebaseRemoteConfig.getInstance().getString("config");
            // On an empty value, the previously parsed config is kept.
            if (TextUtils.isEmpty(config)) {
                return;
            }
            this.config = gson.fromJson(config, RemoteConfigBean.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取配置
     */
    public RemoteConfigBean getConfig() {
        // Parsing is retried whenever the field is null, so a failed first parse is not permanent.
        if (config == null) {
            loadConfig();
        }
        return config;
    }

    /**
     * 拉取并激活远程配置
     */
    public void fetchConfig() {
        FirebaseRemoteConfig.getInstance()
                .fetchAndActivate()
                .addOnCompleteListener(new OnCompleteListener<Boolean>() {
                    @Override
                    public void onComplete(@NonNull Task<Boolean> task) {

                    }
                })
                .addOnSuccessListener(new OnSuccessListener<Boolean>() {
                    @Override
                    public void onSuccess(Boolean aBoolean) {
                        // true means newly fetched values were activated. false leaves the current
                        // parsed bean untouched.
                        if (aBoolean) {
                            StackTraceLogUtils.debug("Config", "获取配置成功");
                            loadConfig();
                        }
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        StackTraceLogUtils.debug("Config", "获取配置失败");
                    }
                });
    }
}
