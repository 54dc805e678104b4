/*
 * Signs a test in as a pseudo user. The helper makes sure the server is running, clears any stored
 * apikey, logs in through the app's own UserService with a random login name and the given
 * nickname, and writes the result to Hawk. store writes the same flag set each time, with mentor
 * always false and identified always the opposite of pseudo.
 */
package com.galretix;

import com.galretix.data.remote.HeippaRetrofitApi;
import com.galretix.data.remote.responses.LoginResponse;
import com.orhanobut.hawk.Hawk;

import org.robolectric.RuntimeEnvironment;

import java.util.UUID;

/** Stores a signed-in user under the Hawk keys LoginPresenter and SplashScreenActivity write. */
public final class SignedIn {

    private SignedIn() {
    }

    /** A new pseudo user after a nickname login through the app's UserService; returns its uuid. */
    public static String pseudo(String nickname) {
        Host.server();
        Hawk.init(RuntimeEnvironment.getApplication()).build();
        Hawk.delete("galretix_user_apikey");
        // The random login name makes each call create a new account, and blockingFirst waits for
        // the response on the test thread.
        LoginResponse r = new HeippaRetrofitApi().getUserService()
                .accountLogin("test." + UUID.randomUUID(), nickname).blockingFirst();
        // This stores pseudo as true and admin as false, so identified ends up false.
        store(r.getUser().getApikey(), r.getUser().getUuid(), r.getUser().getUsername(),
                r.getUser().getAccepted(), true, false);
        return r.getUser().getUuid();
    }

    private static void store(String apikey, String uuid, String name, boolean accepted, boolean pseudo,
                              boolean admin) {
        Hawk.init(RuntimeEnvironment.getApplication()).build();
        Hawk.put("galretix_user_apikey", apikey);
        Hawk.put("galretix_user_uuid", uuid);
        Hawk.put("galretix_user_username", name);
        Hawk.put("galretix_user_is_accepted", accepted);
        Hawk.put("galretix_user_is_pseudo", pseudo);
        Hawk.put("galretix_user_is_mentor", false);
        Hawk.put("galretix_user_is_admin", admin);
        Hawk.put("galretix_user_is_identified", !pseudo);
    }
}
