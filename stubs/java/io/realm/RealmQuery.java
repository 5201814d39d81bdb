// Stand-in for Realm Java (io.realm.RealmQuery): equality conditions over one entity class of the in-memory store.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Matches only String fields, by exact equality, against the store's current objects; findAllAsync
 * loads on the main looper rather than on a background thread as Realm does.
 */
public class RealmQuery<E extends RealmObject> {
    private final RealmStore store;
    private final Class<E> clazz;
    private final List<Field> fields = new ArrayList<>();
    private final List<String> values = new ArrayList<>();

    RealmQuery(RealmStore store, Class<E> clazz) {
        this.store = store;
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        fields.add(RealmStore.field(clazz, fieldName));
        values.add(value);
        return this;
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(store, this, true);
    }

    /** Loads on the main looper, then tells the change listeners added meanwhile. */
    public RealmResults<E> findAllAsync() {
        final RealmResults<E> results = new RealmResults<>(store, this, false);
        RealmStore.post(new Runnable() {
            @Override
            public void run() {
                results.load();
            }
        });
        return results;
    }

    public E findFirst() {
        List<E> matches = matches();
        return matches.isEmpty() ? null : matches.get(0);
    }

    @SuppressWarnings("unchecked")
    List<E> matches() {
        List<E> matches = new ArrayList<>();
        for (RealmObject object : store.table(clazz)) {
            boolean match = true;
            for (int i = 0; i < fields.size() && match; i++) {
                Object value = RealmStore.get(fields.get(i), object);
                match = value == null ? values.get(i) == null : value.equals(values.get(i));
            }
            if (match) {
                matches.add((E) object);
            }
        }
        return matches;
    }
}
