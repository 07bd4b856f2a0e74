/*
 * Generic supplier whose get method takes no arguments and returns a C.
 */
package com.studio.tool.di;

public interface ValueProvider<C> {
    C get();
}
