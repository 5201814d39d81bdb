// Stand-in for Realm Java (io.realm.Realm): a Realm over an in-memory store (per process, keyed by the configuration name).
package io.realm;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class Realm {
    private static boolean initialized;
    private final RealmStore store;

    private Realm(RealmStore store) {
        this.store = store;
    }

    /** Starts a fresh, empty store: a new Application is a new process. */
    public static synchronized void init(Context context) {
        RealmStore.reset();
        initialized = true;
    }

    public static synchronized Realm getInstance(RealmConfiguration configuration) {
        if (!initialized) {
            throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
        }
        return new Realm(RealmStore.get(configuration.name));
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(store, clazz);
    }

    public <E extends RealmObject> List<E> copyFromRealm(Iterable<E> realmObjects) {
        List<E> copies = new ArrayList<>();
        for (E object : realmObjects) {
            if (object.realmStore == null) {
                throw new IllegalArgumentException("Only valid managed objects can be copied from Realm.");
            }
            copies.add(RealmStore.copy(object));
        }
        return copies;
    }

    public void beginTransaction() {
        store.begin();
    }

    public void commitTransaction() {
        store.commit();
    }

    public void executeTransaction(Transaction transaction) {
        store.begin();
        try {
            transaction.execute(this);
            store.commit();
        } catch (RuntimeException | Error e) {
            if (store.isInTransaction()) {
                store.cancel();
            }
            throw e;
        }
    }

    /**
     * Runs the transaction at once on the calling thread; a failure is rolled back and thrown on the main
     * looper. Change listeners hear of the commit through the main looper.
     */
    public RealmAsyncTask executeTransactionAsync(Transaction transaction) {
        return executeTransactionAsync(transaction, () -> { }, e -> {
            throw new IllegalStateException("Async transaction failed", e);
        });
    }

    /**
     * Runs the transaction at once on the calling thread, a failure rolled back; the outcome goes on the
     * main looper, after the change listeners have heard of the commit, to onSuccess or to onError.
     */
    public RealmAsyncTask executeTransactionAsync(Transaction transaction, final Transaction.OnSuccess onSuccess,
                                                  final Transaction.OnError onError) {
        final RealmAsyncTask task = new RealmAsyncTask();
        Runnable outcome;
        try {
            executeTransaction(transaction);
            outcome = new Runnable() {
                @Override
                public void run() {
                    if (!task.isCancelled()) {
                        onSuccess.onSuccess();
                    }
                }
            };
        } catch (final RuntimeException | Error e) {
            outcome = new Runnable() {
                @Override
                public void run() {
                    if (!task.isCancelled()) {
                        onError.onError(e);
                    }
                }
            };
        }
        RealmStore.post(outcome);
        return task;
    }

    public <E extends RealmObject> E createObject(Class<E> clazz) {
        store.checkInTransaction();
        E object = RealmStore.newObject(clazz);
        store.add(object);
        return object;
    }

    public <E extends RealmObject> E copyToRealm(E object) {
        store.checkInTransaction();
        if (object.realmStore == store) {
            return object;
        }
        E managed = RealmStore.copy(object);
        store.add(managed);
        return managed;
    }

    /** As in Realm, only a class with a @PrimaryKey can be updated; no entity of this store has one. */
    public <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        throw new IllegalArgumentException("A RealmObject with no @PrimaryKey cannot be updated: " + object.getClass());
    }

    public interface Transaction {
        void execute(Realm realm);

        interface OnSuccess {
            void onSuccess();
        }

        interface OnError {
            void onError(Throwable error);
        }
    }
}
