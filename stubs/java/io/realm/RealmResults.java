// Stand-in for Realm Java (io.realm.RealmResults): live query results that follow the store and notify change listeners.
package io.realm;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.AbstractList;
import java.util.Collections;
import java.util.List;

/**
 * Re-runs its query whenever the store version has moved, and tells listeners only when rows or
 * field values differ from the last delivery; no thread check is made, whereas Realm throws when
 * results are used on another thread.
 */
public class RealmResults<E extends RealmObject> extends AbstractList<E> {
    private final RealmStore store;
    private final RealmQuery<E> query;
    private final List<RealmChangeListener<RealmResults<E>>> listeners = new ArrayList<>();
    private boolean loaded;
    private List<E> rows = Collections.emptyList();
    private int rowsVersion = -1;
    private List<Object> delivered;

    RealmResults(RealmStore store, RealmQuery<E> query, boolean loaded) {
        this.store = store;
        this.query = query;
        this.loaded = loaded;
    }

    private List<E> rows() {
        if (loaded && rowsVersion != store.version) {
            rows = query.matches();
            rowsVersion = store.version;
        }
        return rows;
    }

    @Override
    public E get(int location) {
        return rows().get(location);
    }

    @Override
    public int size() {
        return rows().size();
    }

    public boolean isLoaded() {
        return loaded;
    }

    public boolean deleteAllFromRealm() {
        store.checkInTransaction();
        List<E> deleted = new ArrayList<>(rows());
        for (E object : deleted) {
            store.remove(object);
        }
        return !deleted.isEmpty();
    }

    public void addChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        if (listener == null) {
            throw new IllegalArgumentException("Listener should not be null");
        }
        if (loaded && delivered == null) {
            delivered = snapshot();
        }
        listeners.add(listener);
        store.watch(this);
    }

    public void removeChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        if (listener == null) {
            throw new IllegalArgumentException("Listener should not be null");
        }
        listeners.remove(listener);
        if (listeners.isEmpty()) {
            store.unwatch(this);
        }
    }

    void load() {
        loaded = true;
        deliverIfChanged();
    }

    /** Tells the listeners when the rows or their values differ from what they were last told. */
    void deliverIfChanged() {
        if (!loaded || listeners.isEmpty()) {
            return;
        }
        List<Object> now = snapshot();
        if (now.equals(delivered)) {
            return;
        }
        delivered = now;
        for (RealmChangeListener<RealmResults<E>> listener : new ArrayList<>(listeners)) {
            listener.onChange(this);
        }
    }

    private List<Object> snapshot() {
        List<Object> snapshot = new ArrayList<>();
        for (E row : rows()) {
            snapshot.add(row);
            snapshot.add(Arrays.asList(RealmStore.values(row)));
        }
        return snapshot;
    }
}
