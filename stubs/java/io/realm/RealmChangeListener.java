// Stand-in for io.realm.RealmChangeListener: told when live results change.
package io.realm;

public interface RealmChangeListener<T> {
    void onChange(T t);
}
