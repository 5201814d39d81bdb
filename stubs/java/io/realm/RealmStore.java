// Stand-in for Realm Java (io.realm): the in-memory object store behind Realm, one per configuration name.
package io.realm;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps each entity class as a list of the caller's own objects, with a version bumped on every
 * change; begin() saves the lists and field values so that cancel() can restore them, and commit()
 * posts a change check for each watched result. Stores live only in memory and Realm.init clears
 * them, whereas Realm keeps its data in files.
 */
final class RealmStore {
    private static final Map<String, RealmStore> STORES = new HashMap<>();
    private static final Map<Class<?>, List<Field>> FIELDS = new HashMap<>();

    private Map<Class<?>, List<RealmObject>> tables = new HashMap<>();
    private final List<RealmResults<?>> watched = new ArrayList<>();
    private Map<Class<?>, List<RealmObject>> savedTables;
    private Map<RealmObject, Object[]> savedValues;
    int version;

    static synchronized void reset() {
        STORES.clear();
    }

    static synchronized RealmStore get(String name) {
        RealmStore store = STORES.get(name);
        if (store == null) {
            store = new RealmStore();
            STORES.put(name, store);
        }
        return store;
    }

    /** Delivers on the main looper, as Realm delivers async results and change notifications. */
    static void post(Runnable runnable) {
        // Always posts to the main looper, whereas Realm delivers on the looper of the thread that
        // added the listener or ran the query.
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    List<RealmObject> table(Class<?> clazz) {
        List<RealmObject> table = tables.get(clazz);
        if (table == null) {
            table = new ArrayList<>();
            tables.put(clazz, table);
        }
        return table;
    }

    boolean isInTransaction() {
        return savedTables != null;
    }

    void checkInTransaction() {
        if (!isInTransaction()) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
    }

    void begin() {
        if (isInTransaction()) {
            throw new IllegalStateException("The Realm is already in a write transaction.");
        }
        savedTables = new HashMap<>();
        savedValues = new IdentityHashMap<>();
        for (Map.Entry<Class<?>, List<RealmObject>> entry : tables.entrySet()) {
            savedTables.put(entry.getKey(), new ArrayList<>(entry.getValue()));
            for (RealmObject object : entry.getValue()) {
                savedValues.put(object, values(object));
            }
        }
    }

    void commit() {
        checkInTransaction();
        savedTables = null;
        savedValues = null;
        version++;
        for (final RealmResults<?> results : new ArrayList<>(watched)) {
            post(new Runnable() {
                @Override
                public void run() {
                    results.deliverIfChanged();
                }
            });
        }
    }

    /** Rolls the store back to where begin() found it. */
    void cancel() {
        checkInTransaction();
        // Objects added during the transaction lose their store and stay readable, while Realm
        // makes them invalid; objects saved at begin() get back their old values and their store.
        for (List<RealmObject> table : tables.values()) {
            for (RealmObject object : table) {
                object.realmStore = null;
            }
        }
        for (Map.Entry<RealmObject, Object[]> entry : savedValues.entrySet()) {
            setValues(entry.getKey(), entry.getValue());
            entry.getKey().realmStore = this;
        }
        tables = savedTables;
        savedTables = null;
        savedValues = null;
        version++;
    }

    void add(RealmObject object) {
        checkInTransaction();
        table(object.getClass()).add(object);
        object.realmStore = this;
        version++;
    }

    void remove(RealmObject object) {
        checkInTransaction();
        List<RealmObject> table = table(object.getClass());
        for (int i = 0; i < table.size(); i++) {
            if (table.get(i) == object) {
                table.remove(i);
                break;
            }
        }
        object.realmStore = null;
        version++;
    }

    void watch(RealmResults<?> results) {
        unwatch(results);
        watched.add(results);
    }

    /** By identity: results are lists, and equal lists are still different results. */
    void unwatch(RealmResults<?> results) {
        for (int i = 0; i < watched.size(); i++) {
            if (watched.get(i) == results) {
                watched.remove(i);
                return;
            }
        }
    }

    /** The persisted fields of an entity class: its own and its superclasses' up to RealmObject. */
    static synchronized List<Field> fields(Class<?> clazz) {
        List<Field> fields = FIELDS.get(clazz);
        if (fields == null) {
            fields = new ArrayList<>();
            for (Class<?> c = clazz; c != null && c != RealmObject.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    if (!Modifier.isStatic(field.getModifiers()) && !Modifier.isTransient(field.getModifiers())) {
                        field.setAccessible(true);
                        fields.add(field);
                    }
                }
            }
            FIELDS.put(clazz, fields);
        }
        return fields;
    }

    static Field field(Class<?> clazz, String name) {
        for (Field field : fields(clazz)) {
            if (field.getName().equals(name)) {
                return field;
            }
        }
        throw new IllegalArgumentException("Field '" + name + "' does not exist on " + clazz.getSimpleName());
    }

    static Object get(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    static Object[] values(RealmObject object) {
        List<Field> fields = fields(object.getClass());
        Object[] values = new Object[fields.size()];
        for (int i = 0; i < values.length; i++) {
            values[i] = get(fields.get(i), object);
        }
        return values;
    }

    static void setValues(RealmObject object, Object[] values) {
        List<Field> fields = fields(object.getClass());
        try {
            for (int i = 0; i < values.length; i++) {
                fields.get(i).set(object, values[i]);
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    static <E extends RealmObject> E newObject(Class<E> clazz) {
        try {
            java.lang.reflect.Constructor<E> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Could not create an object of " + clazz.getName(), e);
        }
    }

    /** A detached copy holding the same field values. */
    @SuppressWarnings("unchecked")
    static <E extends RealmObject> E copy(E object) {
        E copy = newObject((Class<E>) object.getClass());
        setValues(copy, values(object));
        return copy;
    }
}
