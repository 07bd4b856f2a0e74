/*
 * Tags a type with a layout resource id; SOURCE retention means reflection can't read it at
 * runtime.
 */
package com.studio.tool.view.adapter;

import androidx.annotation.LayoutRes;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.SOURCE)
@Target(ElementType.TYPE)
public @interface WHolderItem {
  @LayoutRes int value();
}
