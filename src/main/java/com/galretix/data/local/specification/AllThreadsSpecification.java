/*
 * Returns every stored conversation, read at once, unlike AllThreadsAsyncSpecification, whose
 * results start empty.
 */
package com.galretix.data.local.specification;

import com.galretix.data.local.model.MessageThread;

import io.realm.Realm;
import io.realm.RealmResults;

public class AllThreadsSpecification implements RealmSpecification<MessageThread> {

    @Override
    public RealmResults<MessageThread> toRealmResults(Realm realm) {
        return realm.where(MessageThread.class).findAll();
    }
}
