/*
 * Returns every stored one-to-one message, read at once rather than in the background.
 */
package com.galretix.data.local.specification;

import com.galretix.data.local.model.Message;

import io.realm.Realm;
import io.realm.RealmResults;

public class AllMessagesSpecification implements RealmSpecification<Message> {

    @Override
    public RealmResults<Message> toRealmResults(Realm realm) {
        return realm.where(Message.class).findAll();
    }
}
