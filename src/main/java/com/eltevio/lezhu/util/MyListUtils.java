/*
 * Null-tolerant checks and builders for lists.
 */
package com.eltevio.lezhu.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MyListUtils {
    /**
     * Null and empty count alike here.
     */
    public static boolean isBlank(List<?> list){
        return list==null||list.size()<1;
    }
    public static boolean isNull(List<?> list){
        return list==null;
    }
    public static boolean isNotNull(List<?> list){
        return list!=null;
    }
    public static boolean isNotBlank(List<?> list){
        return list!=null&&list.size()>0;
    }
    @SafeVarargs
    public static <T>List<T> toList(T... t){
        List<T> list = new ArrayList<T>();
        // A null or empty argument still returns a new, empty, mutable list.
        if (t==null||t.length<1) return list;
        Collections.addAll(list, t);
        return list;
    }
    @SafeVarargs
    public static <T>List<T> add(List<T> list, T... t){
        // With nothing to add, the list returns as given, even null; otherwise a null list is
        // replaced, so use the return value.
        if (t==null||t.length<1) {
            return list;
        }
        if (list==null){
            list = new ArrayList<T>();
        }
        Collections.addAll(list, t);
        return list;
    }


}
