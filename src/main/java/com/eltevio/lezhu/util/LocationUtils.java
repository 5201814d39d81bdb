/*
 * Immutable holder for a child view's left, top, right and bottom edges. They are set once in the
 * constructor and only read afterwards through the getters.
 */
package com.eltevio.lezhu.util;

/**
 * 子 View 的位置
 */
public class LocationUtils {

    private int left;
    private int top;
    private int right;
    private int bottom;

    public LocationUtils(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public int getLeft() {
        return left;
    }

    public int getTop() {
        return top;
    }

    public int getRight() {
        return right;
    }

    public int getBottom() {
        return bottom;
    }
}
