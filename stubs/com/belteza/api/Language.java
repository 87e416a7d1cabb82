/*
 * Stand-in for the host application's API: translated text, read from the named language file
 * (a properties file of that name on the class path).
 */
package com.belteza.api;

import java.util.Locale;
import java.util.ResourceBundle;

public final class Language {

    private Language() {
    }

    public static String getTranslatedText(String file, String key) {
        return getTranslatedText(file, key, Locale.getDefault());
    }

    public static String getTranslatedText(String file, String key, Locale locale) {
        return ResourceBundle.getBundle(file, locale).getString(key);
    }
}
