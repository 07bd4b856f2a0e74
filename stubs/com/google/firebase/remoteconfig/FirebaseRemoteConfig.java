// Stand-in for Firebase Remote Config: serves the defaults the app sets; fetch/activate reads the values
// published for the app (key to string value) from remote-config.json beside this class, or from the file
// the system property remote.config names, and activates them over the defaults.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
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

  /** Answers whether an activated value differs from the one served before. */
  public synchronized Task<Boolean> fetchAndActivate() {
    String path = System.getProperty("remote.config");
    try (InputStream in = path == null ? FirebaseRemoteConfig.class.getResourceAsStream("remote-config.json") : new FileInputStream(path)) {
      Map<String, String> published = new Gson().fromJson(new InputStreamReader(in, "UTF-8"), new TypeToken<Map<String, String>>() {}.getType());
      boolean changed = false;
      for (Map.Entry<String, String> e : published.entrySet()) changed |= !e.getValue().equals(values.put(e.getKey(), e.getValue()));
      return Tasks.forResult(changed);
    } catch (Exception e) {
      return Tasks.forException(e);
    }
  }
}
