// Stand-in for Realm Java (io.realm.RealmAsyncTask): the handle of an async transaction.
package io.realm;

public final class RealmAsyncTask {
    private volatile boolean cancelled;

    public void cancel() {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
