// Stand-in for BRVAH (com.chad.library.adapter.base 2.9.x): maps each item to a view type and each type to its row layout.
package com.chad.library.adapter.base.util;

import android.util.SparseIntArray;

public abstract class MultiTypeDelegate<T> {

    private final SparseIntArray layouts = new SparseIntArray();

    protected abstract int getItemType(T t);

    public MultiTypeDelegate<T> registerItemType(int type, int layoutResId) {
        layouts.put(type, layoutResId);
        return this;
    }

    /** View type of an item (used by BaseQuickAdapter). */
    public final int typeOf(T item) {
        return getItemType(item);
    }

    /** Layout registered for a view type, 0 if none (used by BaseQuickAdapter). */
    public final int layoutOf(int type) {
        return layouts.get(type, 0);
    }
}
