/*
 * Sorts city entries by their index string, keeping "@" entries first and "#" entries last.
 */
package com.eltevio.lezhu.util;

import com.eltevio.lezhu.entity.CitySortEntity;

import java.util.Comparator;

/**
 * Note : 排序（升序）
 */
public class LetterComparator implements Comparator<CitySortEntity> {

    @Override
    public int compare(CitySortEntity citySortEntity, CitySortEntity t1) {
        if (citySortEntity.getIndex().equals(t1.getIndex())) {
            return 0;
        } else if (citySortEntity.getIndex().equals("@")
                || t1.getIndex().equals("#")) {
            return -1;
        } else if (citySortEntity.getIndex().equals("#")
                || t1.getIndex().equals("@")) {
            return 1;
        } else {
            // Other indexes compare by char code.
            return citySortEntity.getIndex().compareTo(t1.getIndex());
        }
    }
}
