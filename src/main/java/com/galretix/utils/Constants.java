package com.galretix.utils;

/**
 * Keys shared between screens: Hawk storage keys and intent extras.
 */
public final class Constants {

    /* Hawk keys */
    public static final String DEFAULT_LANGUAGE = "default_language";
    public static final String GOTO_PROFILE = "goto_profile";
    public static final String GOTO_PROFILE_DIRECT = "goto_profile_direct";

    /* Intent extras */
    public static final String EMAIL_EXTRA = "email_extra";

    private Constants() {
    }
}
