package com.studio.tool.view.acitivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.studio.tool.AppTestRunner;

@RunWith(AppTestRunner.class)
public class SmokeTest {
  @Test public void starts() throws Exception {
    WAMainActivity a = Robolectric.buildActivity(WAMainActivity.class).setup().get();
  }
}
