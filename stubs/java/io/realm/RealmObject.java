// Stand-in for Realm Java (io.realm.RealmObject): the base of stored entities; an object is managed while it is in a store.
package io.realm;

public abstract class RealmObject {
    transient RealmStore realmStore;

    public final void deleteFromRealm() {
        if (realmStore == null) {
            throw new IllegalStateException("Object malformed: missing object in Realm. Make sure to instantiate RealmObjects with Realm.createObject()");
        }
        realmStore.remove(this);
    }
}
