package com.galretix.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * Reads the device language and forces the app's UI language.
 */
public final class LocaleUtils {

    private LocaleUtils() {
    }

    /**
     * The device's language code (e.g. "en"), unaffected by a language the app has forced.
     */
    public static String getDefaultDeviceLanguage() {
        return Resources.getSystem().getConfiguration().locale.getLanguage();
    }

    /**
     * Sets the language for the given context and for the application context, so resources read
     * through either come in that language.
     */
    public static void initialize(Context context, String language) {
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        updateResources(context.getResources(), locale);
        updateResources(context.getApplicationContext().getResources(), locale);
    }

    private static void updateResources(Resources resources, Locale locale) {
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }
}
