// Stand-in for RxLifecycle (androidx flavour, old package): Fragment lifecycle events.
package com.trello.rxlifecycle;

public enum FragmentEvent {
  ATTACH, CREATE, CREATE_VIEW, START, RESUME, PAUSE, STOP, DESTROY_VIEW, DESTROY, DETACH
}
