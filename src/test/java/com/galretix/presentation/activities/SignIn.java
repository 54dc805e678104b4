package com.galretix.presentation.activities;

import android.content.Intent;

import com.galretix.Host;
import com.galretix.stubserver.StubState;

import org.robolectric.RuntimeEnvironment;

import java.util.UUID;

import static com.galretix.Fixtures.await;
import static org.robolectric.Shadows.shadowOf;

/** What the sign-in tests share: waiting for the app's background calls, and users of their own. */
final class SignIn {

    private SignIn() {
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
}
