// Stand-in for io.realm.RealmQuery: field equality conditions, joined with AND, checked against
// the in-memory objects of the Realm stand-in through their declared fields.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class RealmQuery<E> {
    private final Class<E> clazz;
    private final Map<Field, Object> conditions = new LinkedHashMap<>();

    RealmQuery(Class<E> clazz) {
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return condition(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return condition(fieldName, value);
    }

    public RealmResults<E> findAll() {
        RealmResults<E> results = new RealmResults<>(this);
        results.refresh(false);
        return results;
    }

    /**
     * The results start empty; they are filled on this thread's looper, and then their change
     * listeners are told.
     */
    public RealmResults<E> findAllAsync() {
        RealmResults<E> results = new RealmResults<>(this);
        results.postRefresh(true);
        return results;
    }

    private RealmQuery<E> condition(String fieldName, Object value) {
        try {
            Field field = clazz.getDeclaredField(fieldName);
            field.setAccessible(true);
            conditions.put(field, value);
            return this;
        } catch (NoSuchFieldException e) {
            throw new IllegalArgumentException("No field " + fieldName + " in " + clazz.getName());
        }
    }

    /**
     * The matching objects, in the order they were added. Callers hold Realm.LOCK.
     */
    List<E> run() {
        List<E> rows = new ArrayList<>();
        for (Object row : Realm.table(clazz)) {
            boolean match = true;
            for (Map.Entry<Field, Object> condition : conditions.entrySet()) {
                match &= Objects.equals(read(condition.getKey(), row), condition.getValue());
            }
            if (match) {
                rows.add(clazz.cast(row));
            }
        }
        return rows;
    }

    static Object read(Field field, Object row) {
        try {
            return field.get(row);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
