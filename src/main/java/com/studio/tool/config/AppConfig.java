/*
 * Static configuration helpers. The nested LocaleHelper reads the language tag of a Context's
 * current configuration.
 */
package com.studio.tool.config;

import android.content.Context;

public final class AppConfig {

    private AppConfig() {
    }

    public static final class LocaleHelper {

        private LocaleHelper() {
        }

        /**
         * BCP 47 tag of the context's locale, e.g. "en-US".
         */
        public static String getLanguageTag(Context context) {
            return context.getResources().getConfiguration().locale.toLanguageTag();
        }
    }
}
