/*
 * Wraps ApiModule.provideSimpleXmlConverterFactory so Dagger can inject a Retrofit converter
 * factory for XML bodies. Each get() calls the module again, so reusing one converter relies on
 * scoping, and a null result throws in checkNotNull.
 */
package com.studio.tool.dagger.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import retrofit2.converter.simplexml.SimpleXmlConverterFactory;

public final class XmlConverterFactoryProvider implements Factory<SimpleXmlConverterFactory> {

    private final ApiModule module;

    public XmlConverterFactoryProvider(ApiModule module) {
        this.module = module;
    }

    public static Factory<SimpleXmlConverterFactory> create(ApiModule module) {
        return new XmlConverterFactoryProvider(module);
    }

    @Override
    public SimpleXmlConverterFactory get() {
        return Preconditions.checkNotNull(module.provideSimpleXmlConverterFactory(),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
