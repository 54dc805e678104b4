package com.galretix.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.galretix.data.local.repository.MessagesRepository;
import com.galretix.data.local.repository.MessagesThreadsRepository;
import com.galretix.data.local.specification.AllMessagesSpecification;
import com.galretix.data.local.specification.AllThreadsSpecification;
import com.orhanobut.hawk.Hawk;

import java.nio.charset.StandardCharsets;

/**
 * Small helpers shared by the screens.
 */
public final class Utils {

    private Utils() {
    }

    /**
     * Drops the stored user (the server no longer accepts its key), its duty and local messages,
     * and restarts the app from the splash screen.
     */
    public static void forceLogout(Context context) {
        clearStoredUser(context);
        Navigator.navigateToSplashActivity(context);
    }

    /**
     * Drops the stored user, its duty and scheduled availability jobs, and the local threads and
     * messages.
     */
    public static void clearStoredUser(Context context) {
        Hawk.put("galretix_user_is_mentor", false);
        Hawk.put("galretix_user_is_identified", false);
        Hawk.put("galretix_user_is_pseudo", false);
        Hawk.put("galretix_user_is_admin", false);
        Hawk.put("galretix_user_is_accepted", false);
        Hawk.delete("galretix_user_uuid");
        Hawk.delete("galretix_user_apikey");
        Hawk.delete("galretix_user_username");
        Hawk.delete("galretix_user_email");

        Hawk.delete("active_end_time");
        Hawk.delete("active_duty_id");
        AlarmAvailabilityUtils.cancelJobs(context);

        new MessagesThreadsRepository().remove(new AllThreadsSpecification());
        new MessagesRepository().remove(new AllMessagesSpecification());
    }

    public static void hideKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    public static boolean checkIfValidEmail(CharSequence email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Sentence case: "TERMS OF SERVICE" becomes "Terms of service".
     */
    public static String capSentences(String text) {
        if (TextUtils.isEmpty(text)) {
            return text;
        }
        return text.substring(0, 1).toUpperCase() + text.substring(1).toLowerCase();
    }

    /**
     * Lower-case hex of the UTF-8 bytes, e.g. "Ann" becomes "416e6e".
     */
    public static String stringToHex(String text) {
        StringBuilder hex = new StringBuilder();
        for (byte b : text.getBytes(StandardCharsets.UTF_8)) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    /**
     * Reads the user name back from a call identity ("hex(name)_uuid"). An identifier whose first
     * part is not hex is taken to be the name itself.
     */
    public static String getUserNameFromIdentifier(String identifier) {
        int separator = identifier.indexOf('_');
        String hex = separator < 0 ? identifier : identifier.substring(0, separator);
        if (hex.isEmpty() || hex.length() % 2 != 0 || !hex.matches("[0-9a-fA-F]+")) {
            return identifier;
        }
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return new String(bytes, StandardCharsets.UTF_8);
    }
}
