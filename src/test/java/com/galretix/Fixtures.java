/*
 * Test helpers that add chat threads straight into the stub server's state, open the main screen
 * on its conversations tab through a Host, and read what the screens show. New threads are built
 * while holding the state's lock. await keeps the main looper running until a condition holds, so
 * results posted by background work arrive. row lays out a RecyclerView before reading it, and
 * texts and shows walk the view tree for TextViews.
 */
package com.galretix;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galretix.presentation.activities.MainActivity;
import com.galretix.stubserver.StubState;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Messaging tests' own threads on the stand-in backend, waiting for the app's background calls,
 * and reading its screens.
 */
public final class Fixtures {

    private Fixtures() {
    }

    public static StubState state() {
        return Host.server().state();
    }

    /** A thread of the owner with the others; each text a message of the owner. */
    public static StubState.ChatThread newThread(String subject, StubState.User owner, List<StubState.User> others,
                                                 String... texts) {
        // Holding the state's lock while building means any other thread that reads the state
        // under the same lock sees the thread together with all of its messages.
        synchronized (state()) {
            StubState.ChatThread t = new StubState.ChatThread();
            t.uuid = StubState.newId();
            t.type = 2;
            t.subject = subject;
            t.owner = owner.uuid;
            t.members.add(owner.uuid);
            // The owner comes first in members, and the others follow in list order.
            others.forEach(u -> t.members.add(u.uuid));
            state().threads.put(t.uuid, t);
            for (String text : texts) state().addMessage(t, owner.uuid, 1, text);
            return t;
        }
    }

    /** The main screen on its conversations tab. */
    public static MainActivity conversations(Host host) {
        return (MainActivity) host.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .setAction(MainActivity.ACTION_CHAT));
    }

    public static View page(MainActivity main, Class<? extends Fragment> type) {
        // The conversations tab lives in content_main, and its pages are that fragment's child
        // fragments. The first page of the requested class wins, and if none matches an
        // AssertionError names the class.
        Fragment tab = main.getSupportFragmentManager().findFragmentById(R.id.content_main);
        for (Fragment page : tab.getChildFragmentManager().getFragments()) {
            if (type.isInstance(page)) return page.getView();
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Runs the main looper (at least once) until the condition holds; fails after ten seconds. */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        do {
            // The time check runs before each idle step, so the looper runs at least once even
            // when the condition already holds. The limit is wall-clock time, not looper time.
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                // The short real sleep gives background threads time to post their results before
                // the condition is checked again.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        } while (!condition.getAsBoolean());
    }

    public static View row(RecyclerView list, int position) {
        // Measuring and laying out at 1080 by 1920 makes the list bind view holders, so
        // findViewHolderForAdapterPosition can find the row at that position.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The texts of the list's rows. */
    public static List<String> texts(RecyclerView list) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Each row can add several texts: every TextView in it, taken depth first in child
            // order.
            collect(row(list, i), v -> texts.add(v.getText().toString()));
        }
        return texts;
    }

    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    public static Toolbar toolbar(Activity activity) {
        return activity.findViewById(R.id.toolbar);
    }

    /** Whether a shown view of the activity has this text (a snackbar, for one). */
    public static boolean shows(Activity activity, String text) {
        List<String> shown = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), v -> {
            // Only views that are currently shown count, so a hidden view with the same text does
            // not make this true.
            if (v.isShown()) shown.add(v.getText().toString());
        });
        return shown.contains(text);
    }

    private static void collect(View view, Consumer<TextView> texts) {
        if (view instanceof TextView) texts.accept((TextView) view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }
}
