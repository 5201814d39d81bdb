// Stand-in for Realm Java (io.realm.RealmChangeListener): told when live results change.
package io.realm;

public interface RealmChangeListener<T> {
    void onChange(T t);
}
