/*
 * Selects received messages (upStream 1) still at status 0, read at once; the async specification
 * holds the same filter in background form.
 */
package com.galretix.data.local.specification;

import com.galretix.data.local.model.Message;

import io.realm.Realm;
import io.realm.RealmResults;

/**
 * Received messages still at status 0.
 */
public class UnreadMessagesSpecification implements RealmSpecification<Message> {

    @Override
    public RealmResults<Message> toRealmResults(Realm realm) {
        return realm.where(Message.class).equalTo("upStream", 1).equalTo("messageStatus", 0)
                .findAll();
    }
}
