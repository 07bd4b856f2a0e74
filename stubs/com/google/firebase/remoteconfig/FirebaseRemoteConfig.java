// Stand-in for Firebase Remote Config: serves the defaults the app sets; fetch/activate succeeds with nothing new.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig {
  private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();
  private final Map<String, String> values = new HashMap<>();

  public static FirebaseRemoteConfig getInstance() {
    return INSTANCE;
  }

  public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
    return Tasks.forResult(null);
  }

  public synchronized void setDefaults(Map<String, Object> defaults) {
    values.clear();
    for (Map.Entry<String, Object> e : defaults.entrySet()) values.put(e.getKey(), String.valueOf(e.getValue()));
  }

  public synchronized String getString(String key) {
    String value = values.get(key);
    return value == null ? "" : value;
  }

  public Task<Boolean> fetchAndActivate() {
    return Tasks.forResult(false);
  }
}
