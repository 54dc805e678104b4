// Stand-in for io.realm.RealmResults: the objects a query found. Results with change listeners
// are live: after each transaction they run their query again on the looper of the thread that
// made them, and tell the listeners when the objects found or any of their fields changed.
package io.realm;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class RealmResults<E> extends AbstractList<E> {
    private final RealmQuery<E> query;
    private final Handler handler;
    private final List<RealmChangeListener<RealmResults<E>>> listeners = new CopyOnWriteArrayList<>();
    private volatile List<E> rows = new ArrayList<>();
    private List<List<Object>> values = new ArrayList<>();

    RealmResults(RealmQuery<E> query) {
        this.query = query;
        Looper looper = Looper.myLooper();
        this.handler = looper == null ? null : new Handler(looper);
    }

    @Override
    public E get(int index) {
        return rows.get(index);
    }

    @Override
    public int size() {
        return rows.size();
    }

    public void addChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        listeners.add(listener);
        Realm.setLive(this, true);
    }

    public void removeChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        listeners.remove(listener);
        Realm.setLive(this, !listeners.isEmpty());
    }

    public void removeAllChangeListeners() {
        listeners.clear();
        Realm.setLive(this, false);
    }

    /**
     * Deletes the objects found from the Realm; the results are empty afterwards.
     */
    public boolean deleteAllFromRealm() {
        synchronized (Realm.LOCK) {
            boolean deleted = false;
            for (E row : rows) {
                deleted |= Realm.table(row.getClass()).remove(row);
            }
            rows = new ArrayList<>();
            values = new ArrayList<>();
            return deleted;
        }
    }

    void postRefresh(final boolean notifyAlways) {
        Runnable refresh = new Runnable() {
            @Override
            public void run() {
                refresh(notifyAlways);
            }
        };
        if (handler == null) {
            refresh.run();
        } else {
            handler.post(refresh);
        }
    }

    /**
     * Runs the query again and tells the listeners when something changed, or always when
     * notifyAlways is set (the first load of async results).
     */
    void refresh(boolean notifyAlways) {
        boolean changed;
        synchronized (Realm.LOCK) {
            List<E> found = query.run();
            List<List<Object>> foundValues = new ArrayList<>();
            for (E row : found) {
                foundValues.add(valuesOf(row));
            }
            changed = !found.equals(rows) || !foundValues.equals(values);
            rows = found;
            values = foundValues;
        }
        if (changed || notifyAlways) {
            for (RealmChangeListener<RealmResults<E>> listener : listeners) {
                listener.onChange(this);
            }
        }
    }

    private static List<Object> valuesOf(Object row) {
        List<Object> result = new ArrayList<>();
        for (Field field : row.getClass().getDeclaredFields()) {
            if (!Modifier.isStatic(field.getModifiers())) {
                field.setAccessible(true);
                result.add(RealmQuery.read(field, row));
            }
        }
        return result;
    }
}
