package com.galretix.data.local.specification;

import com.galretix.data.local.model.MessageThread;

import io.realm.Realm;
import io.realm.RealmResults;

/**
 * All threads, loaded in the background: the results are empty until their change listeners are
 * told.
 */
public class AllThreadsAsyncSpecification implements RealmSpecification<MessageThread> {

    @Override
    public RealmResults<MessageThread> toRealmResults(Realm realm) {
        return realm.where(MessageThread.class).findAllAsync();
    }
}
