/*
 * Finds, at once, the stored conversation whose uuid equals the given user's; changeThreadStatus
 * updates what it returns.
 */
package com.galretix.data.local.specification;

import com.galretix.data.local.model.MessageThread;

import io.realm.Realm;
import io.realm.RealmResults;

/**
 * The thread with the user of this uuid.
 */
public class ThreadByUserSpecification implements RealmSpecification<MessageThread> {
    private final String uuid;

    public ThreadByUserSpecification(String uuid) {
        this.uuid = uuid;
    }

    @Override
    public RealmResults<MessageThread> toRealmResults(Realm realm) {
        // The string must match MessageThread's field name; an unknown uuid gives empty results.
        return realm.where(MessageThread.class).equalTo("uuid", uuid).findAll();
    }
}
