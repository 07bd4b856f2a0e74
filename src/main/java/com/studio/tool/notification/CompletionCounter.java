package com.studio.tool.notification;

/**
 * Counts finished image loads; onComplete runs once, when computeTotal() steps have been made.
 */
public abstract class CompletionCounter {
  private int steps;

  public abstract void onComplete();

  public abstract int computeTotal();

  public synchronized void step() {
    if (++steps == computeTotal()) onComplete();
  }
}
