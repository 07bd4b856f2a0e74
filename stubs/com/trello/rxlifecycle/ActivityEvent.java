// Stand-in for RxLifecycle (androidx flavour, old package): Activity lifecycle events.
package com.trello.rxlifecycle;

public enum ActivityEvent {
  CREATE, START, RESUME, PAUSE, STOP, DESTROY
}
