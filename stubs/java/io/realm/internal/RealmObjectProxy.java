// Stand-in for Realm Java (io.realm.internal.RealmObjectProxy): the type of Realm's generated proxies; this store makes none.
package io.realm.internal;

public interface RealmObjectProxy {
    void realm$injectObjectContext();
}
