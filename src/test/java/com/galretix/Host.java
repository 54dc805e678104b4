package com.galretix;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;

import com.galretix.stubserver.StubServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import io.reactivex.plugins.RxJavaPlugins;

import static org.robolectric.Shadows.shadowOf;

/**
 * Plays the Android host's part under Robolectric: starts each activity the app asks for, finishes
 * the ones that finish, and lets the main looper and the app's background calls run.
 */
public class Host {
    private static StubServer sServer;
    private static Runnable sStop;
    /** RxJava tasks running off the main looper (their results are yet to come). */
    private static final AtomicInteger sRunningTasks = new AtomicInteger();

    static {
        RxJavaPlugins.setScheduleHandler(task -> () -> {
            sRunningTasks.incrementAndGet();
            try {
                task.run();
            } finally {
                sRunningTasks.decrementAndGet();
            }
        });
    }
    private final List<ActivityController<? extends Activity>> mStack = new ArrayList<>();
    /** The request code each activity of the stack was started with (-1: not for a result). */
    private final Map<Activity, Integer> mRequestCodes = new HashMap<>();
    /** Intents the app started that no activity of the app handles (browser, mail, ...). */
    public final List<Intent> outside = new ArrayList<>();

    /**
     * The stand-in backend on 8089, started once for all tests of this JVM. Tests in another
     * Robolectric sandbox (other graphics mode or shadows) load their own copy of these classes:
     * the copy that needs the port then stops the other one's server (a Runnable under a system
     * property is seen by all) and starts its own, from the seed again.
     */
    public static StubServer server() {
        Object owner = System.getProperties().get("galretix.stubserver.stop");
        if (sServer == null || owner != sStop) {
            if (owner instanceof Runnable) {
                ((Runnable) owner).run();
            }
            try {
                sServer = StubServer.start(8089);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            sStop = sServer::stop;
            System.getProperties().put("galretix.stubserver.stop", sStop);
        }
        return sServer;
    }

    /** Stops the stand-in backend, as a network failure would; the next server() starts it again. */
    public static void stopServer() {
        server().stop();
        sServer = null;
        System.getProperties().remove("galretix.stubserver.stop");
    }

    public Activity start(Intent intent) {
        try {
            Class<? extends Activity> type =
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
            if (!mStack.isEmpty()) {
                top().pause().stop();
            }
            mStack.add(controller);
            controller.setup();
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper (advancing its clock) until nothing more happens for a while. */
    public Activity settle() {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        int quiet = 0;
        for (int i = 0; i < 400 && quiet < 15; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = app.getNextStartedActivity();
            if (next != null) {
                quiet = 0;
                if (next.getComponent() != null
                        && next.getComponent().getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
                    int code = requestCodeOf(next);
                    mRequestCodes.put(start(next), code);
                } else {
                    outside.add(next);
                }
            } else if (!mStack.isEmpty() && top().get().isFinishing()) {
                quiet = 0;
                ActivityController<? extends Activity> done = mStack.remove(mStack.size() - 1).pause();
                Integer code = mRequestCodes.remove(done.get());
                if (!mStack.isEmpty() && code != null && code >= 0) {
                    shadowOf(top().get()).receiveResult(done.getIntent(),
                            shadowOf(done.get()).getResultCode(), shadowOf(done.get()).getResultIntent());
                }
                done.stop().destroy();
                if (!mStack.isEmpty()) {
                    top().restart().start().resume();
                }
            } else {
                // A background task still running (a request, say) will post its result later.
                quiet = sRunningTasks.get() > 0 ? 0 : quiet + 1;
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        }
        return current();
    }

    /** The request code the intent was started with, read from the starts logged up to it. */
    private int requestCodeOf(Intent intent) {
        ShadowActivity.IntentForResult started;
        while (!mStack.isEmpty() && (started = shadowOf(top().get()).getNextStartedActivityForResult()) != null) {
            if (started.intent == intent) {
                return started.requestCode;
            }
        }
        return -1;
    }

    public Activity current() {
        return mStack.isEmpty() ? null : top().get();
    }

    private ActivityController<? extends Activity> top() {
        return mStack.get(mStack.size() - 1);
    }
}
