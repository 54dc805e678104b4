package com.galretix.data.local.repository;

import com.galretix.data.local.model.Message;
import com.galretix.data.local.specification.RealmSpecification;

import io.realm.Realm;
import io.realm.RealmResults;

/**
 * One-to-one chat messages kept on the device. The Realm stays open for as long as the
 * repository lives, so the results it hands out stay readable and live.
 */
public class MessagesRepository {
    private final Realm mRealm = Realm.getDefaultInstance();

    public RealmResults<Message> query(RealmSpecification<Message> specification) {
        return specification.toRealmResults(mRealm);
    }

    public void insert(final Message message) {
        mRealm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realm.copyToRealm(message);
            }
        });
    }

    public void remove(final RealmSpecification<Message> specification) {
        mRealm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                specification.toRealmResults(realm).deleteAllFromRealm();
            }
        });
    }
}
