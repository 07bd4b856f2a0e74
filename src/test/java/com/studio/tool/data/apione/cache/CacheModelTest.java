/*
 * Checks CacheModel's expiry through a bare subclass. A new model is not expired even when created
 * 16 minutes ago. After setFromNetwork(false) it is expired at 16 minutes but not at 14. A
 * creation time 16 minutes in the future also counts as expired.
 */
package com.studio.tool.data.apione.cache;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CacheModelTest {

  static class Model extends CacheModel {
  }

  @Test public void cachedDataExpiresAfterItsValidTimeButNetworkDataNever() {
    Model model = new Model();
    model.setCreateTime(System.currentTimeMillis() - 16 * 60 * 1000);
    assertFalse(model.isExpire());
    model.setFromNetwork(false);
    assertTrue(model.isExpire());
    model.setCreateTime(System.currentTimeMillis() - 14 * 60 * 1000);
    assertFalse(model.isExpire());
    model.setCreateTime(System.currentTimeMillis() + 16 * 60 * 1000);
    assertTrue(model.isExpire());
  }
}
