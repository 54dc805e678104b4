package com.galretix.data.local.repository;

import com.galretix.data.local.model.MessageThread;
import com.galretix.data.local.specification.RealmSpecification;
import com.galretix.data.local.specification.ThreadByUserSpecification;

import io.realm.Realm;
import io.realm.RealmResults;

/**
 * One-to-one conversations kept on the device. The Realm stays open for as long as the
 * repository lives, so the results it hands out stay readable and live.
 */
public class MessagesThreadsRepository {
    private final Realm mRealm = Realm.getDefaultInstance();

    public RealmResults<MessageThread> query(RealmSpecification<MessageThread> specification) {
        return specification.toRealmResults(mRealm);
    }

    /**
     * The first thread the specification finds, or null when there is none.
     */
    public MessageThread querySingle(RealmSpecification<MessageThread> specification) {
        RealmResults<MessageThread> results = specification.toRealmResults(mRealm);
        return results.isEmpty() ? null : results.get(0);
    }

    public void insert(final MessageThread thread) {
        mRealm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realm.copyToRealm(thread);
            }
        });
    }

    /**
     * Sets the last message, the unread flag and the time of the thread with this user. Nothing
     * happens when there is no such thread.
     */
    public void changeThreadStatus(final String uuid, final String lastMessage, final boolean unread,
                                   final long time) {
        mRealm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                for (MessageThread thread : new ThreadByUserSpecification(uuid).toRealmResults(realm)) {
                    thread.setLastMessage(lastMessage);
                    thread.setUnread(unread);
                    thread.setTime(time);
                }
            }
        });
    }

    public void remove(final RealmSpecification<MessageThread> specification) {
        mRealm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                specification.toRealmResults(realm).deleteAllFromRealm();
            }
        });
    }
}
