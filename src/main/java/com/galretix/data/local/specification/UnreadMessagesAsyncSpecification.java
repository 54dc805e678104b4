package com.galretix.data.local.specification;

import com.galretix.data.local.model.Message;

import io.realm.Realm;
import io.realm.RealmResults;

/**
 * Same messages as UnreadMessagesSpecification, loaded in the background: the results are empty
 * until their change listeners are told.
 */
public class UnreadMessagesAsyncSpecification implements RealmSpecification<Message> {

    @Override
    public RealmResults<Message> toRealmResults(Realm realm) {
        return realm.where(Message.class).equalTo("upStream", 1).equalTo("messageStatus", 0)
                .findAllAsync();
    }
}
