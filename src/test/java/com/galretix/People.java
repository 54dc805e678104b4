package com.galretix;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.galretix.stubserver.StubState;
import com.orhanobut.hawk.Hawk;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * Users of a test's own on the stand-in backend, one of them stored as the app stores the signed-in
 * user (LoginPresenter), and the rows of the people lists as the screen shows them.
 */
public final class People {

    private People() {
    }

    public static StubState.User make(String name, String... roles) {
        StubState state = Host.server().state();
        synchronized (state) {
            StubState.User u = state.newUser(name, name.toLowerCase().replace(' ', '.') + "@example.com", true, roles);
            u.apikey = "key-" + StubState.newId();
            return u;
        }
    }

    /** A new user of the test's own, stored as the signed-in user. */
    public static StubState.User signIn(String name, String... roles) {
        StubState.User u = make(name, roles);
        Hawk.init(RuntimeEnvironment.getApplication()).build();
        Hawk.put("galretix_user_apikey", u.apikey);
        Hawk.put("galretix_user_uuid", u.uuid);
        Hawk.put("galretix_user_username", u.username);
        Hawk.put("galretix_user_email", u.email);
        Hawk.put("galretix_user_is_accepted", true);
        Hawk.put("galretix_user_is_mentor", u.hasRole("ROLE_MENTOR"));
        Hawk.put("galretix_user_is_identified", !u.hasRole("ROLE_MENTOR"));
        Hawk.put("galretix_user_is_pseudo", false);
        Hawk.put("galretix_user_is_admin", false);
        return u;
    }

    public static void remove(List<StubState.User> users) {
        StubState state = Host.server().state();
        synchronized (state) {
            users.forEach(u -> state.users.remove(u.uuid));
        }
    }

    /** The texts of the view with that id in each row the list shows, top to bottom ("" where none). */
    public static List<String> texts(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView view = list.getChildAt(i).findViewById(id);
            texts.add(view == null ? "" : view.getText().toString());
        }
        return texts;
    }

    /** The row that shows the text in the view with that id. */
    public static View row(RecyclerView list, int id, String text) {
        int i = texts(list, id).indexOf(text);
        if (i < 0) throw new AssertionError(text + " not in " + texts(list, id));
        return list.getChildAt(i);
    }

    public static void tap(RecyclerView list, int id, String text) {
        row(list, id, text).performClick();
    }
}
