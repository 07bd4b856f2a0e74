/*
 * Dagger scope annotation, retained at run time; ActivityComponent carries it.
 */
package com.studio.tool.di;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

@Scope
@Retention(RetentionPolicy.RUNTIME)
public @interface ApplicationScope {
}
