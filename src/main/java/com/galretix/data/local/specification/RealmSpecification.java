package com.galretix.data.local.specification;

import io.realm.Realm;
import io.realm.RealmResults;

/**
 * A query on the local store, handed to a repository.
 */
public interface RealmSpecification<E> {
    RealmResults<E> toRealmResults(Realm realm);
}
