// Stand-in for io.realm.RealmObject, the base class of Realm models. The in-memory Realm stand-in
// stores the model objects themselves, so nothing is needed here.
package io.realm;

public abstract class RealmObject {
}
