package com.galretix;

import com.galretix.stubserver.StubState;
import com.orhanobut.hawk.Hawk;

import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.UUID;

/**
 * Users of a test's own on the stand-in backend (so no seed user changes), signed in on the device
 * the way a login leaves Hawk.
 */
public final class TestUsers {

    private TestUsers() {
    }

    /** A new accepted user with exactly that name, and an apikey. */
    public static StubState.User named(String name, String... roles) {
        StubState state = Host.server().state();
        synchronized (state) {
            StubState.User u = state.newUser(name, name.toLowerCase().replace(' ', '.') + "@example.com", true, roles);
            u.apikey = "key-" + u.uuid;
            return u;
        }
    }

    /** A new accepted user named name plus a random suffix, with an apikey. */
    public static StubState.User create(String name, String... roles) {
        return named(name + "-" + UUID.randomUUID().toString().substring(0, 6), roles);
    }

    public static StubState.User signIn(StubState.User u) {
        Hawk.init(RuntimeEnvironment.getApplication()).build();
        Hawk.put("galretix_user_apikey", u.apikey);
        Hawk.put("galretix_user_uuid", u.uuid);
        Hawk.put("galretix_user_username", u.username);
        Hawk.put("galretix_user_email", u.email);
        Hawk.put("galretix_user_is_accepted", u.accepted);
        Hawk.put("galretix_user_is_pseudo", false);
        Hawk.put("galretix_user_is_mentor", u.hasRole("ROLE_MENTOR"));
        Hawk.put("galretix_user_is_identified", u.hasRole("ROLE_IDENTIFIED"));
        Hawk.put("galretix_user_is_admin", u.hasRole("ROLE_ADMIN"));
        return u;
    }

    public static void remove(List<StubState.User> users) {
        StubState state = Host.server().state();
        synchronized (state) {
            users.forEach(u -> state.users.remove(u.uuid));
        }
    }
}
