// Stand-in for io.realm.Realm (Realm Java). The real database needs its Android-only native
// library, so this one keeps the objects in memory for the life of the process. Transactions run
// as plain sequential code under one lock; after each one the live results are re-checked and
// their change listeners told.
package io.realm;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Realm {
    static final Object LOCK = new Object();
    private static final Map<Class<?>, List<Object>> TABLES = new HashMap<>();
    private static final List<RealmResults<?>> LIVE = new ArrayList<>();
    private static final Realm INSTANCE = new Realm();

    /**
     * Nothing to set up: the store lives in memory.
     */
    public static void init(Context context) {
    }

    public static Realm getDefaultInstance() {
        return INSTANCE;
    }

    public <E> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(clazz);
    }

    public <E> E copyToRealm(E object) {
        synchronized (LOCK) {
            table(object.getClass()).add(object);
        }
        return object;
    }

    public void executeTransaction(Transaction transaction) {
        synchronized (LOCK) {
            transaction.execute(this);
        }
        List<RealmResults<?>> live;
        synchronized (LOCK) {
            live = new ArrayList<>(LIVE);
        }
        for (RealmResults<?> results : live) {
            results.postRefresh(false);
        }
    }

    static List<Object> table(Class<?> clazz) {
        List<Object> rows = TABLES.get(clazz);
        if (rows == null) {
            rows = new ArrayList<>();
            TABLES.put(clazz, rows);
        }
        return rows;
    }

    static void setLive(RealmResults<?> results, boolean live) {
        synchronized (LOCK) {
            LIVE.remove(results);
            if (live) {
                LIVE.add(results);
            }
        }
    }

    public interface Transaction {
        void execute(Realm realm);
    }
}
