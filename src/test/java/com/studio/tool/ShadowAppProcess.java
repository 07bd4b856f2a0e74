package com.studio.tool;

import android.os.Process;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowProcess;

/**
 * On a device the app runs in a process named after its package; WApplication reads that name from
 * /proc/PID/cmdline. This shadow reports the pid of a helper process that AppTestRunner starts
 * under that name.
 */
@Implements(Process.class)
public class ShadowAppProcess extends ShadowProcess {

  @Implementation
  protected static int myPid() {
    return Integer.getInteger("weather.app.pid", 0);
  }
}
