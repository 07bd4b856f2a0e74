package com.studio.tool.config;

/**
 * API keys come from the system property of the same name; none is built in.
 */
public final class ApiKeys {

    private ApiKeys() {
    }

    public static String resolveApiKey(String name) {
        return System.getProperty(name, "");
    }
}
