package com.galretix.presentation.activities;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galretix.Host;
import com.galretix.stubserver.StubState;
import com.orhanobut.hawk.Hawk;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the sign-in tests share: waiting for the app's background calls, and users of their own. */
final class SignIn {

    private SignIn() {
    }

    /** Runs the main looper until the condition holds (the app's calls run on other threads). */
    static void await(BooleanSupplier condition) {
        boolean reached = false;
        for (int i = 0; i < 500 && !reached; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            reached = condition.getAsBoolean();
        }
        assertTrue("condition not reached", reached);
    }

    /**
     * Lets the app's request chains run to their end: their requests run on RxNewThreadScheduler
     * threads and each step goes on from the main looper.
     */
    static void drain() {
        int quiet = 0;
        for (int i = 0; i < 500 && quiet < 5; i++) {
            await(() -> true);
            boolean busy = Thread.getAllStackTraces().keySet().stream()
                    .anyMatch(t -> t.getName().startsWith("RxNewThreadScheduler"));
            quiet = busy ? 0 : quiet + 1;
        }
    }

    /** Waits for the next activity the app starts and returns its intent. */
    static Intent nextStarted() {
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    /** A new user on the stand-in, with an email and a login token for it. */
    static StubState.User user(boolean accepted, String... roles) {
        StubState state = Host.server().state();
        synchronized (state) {
            String name = "u" + UUID.randomUUID().toString().substring(0, 8);
            return state.newUser(name, name + "@example.com", accepted, roles);
        }
    }

    static String loginToken(StubState.User user) {
        StubState state = Host.server().state();
        synchronized (state) {
            return state.newLoginToken(user.email);
        }
    }

    /** Stores the user on the device as a login would. */
    static void store(StubState.User user) {
        Hawk.init(RuntimeEnvironment.getApplication()).build();
        Hawk.put("galretix_user_apikey", user.apikey);
        Hawk.put("galretix_user_uuid", user.uuid);
        Hawk.put("galretix_user_username", user.username);
        Hawk.put("galretix_user_is_accepted", user.accepted);
    }

    static boolean shows(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return view.isShown();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
