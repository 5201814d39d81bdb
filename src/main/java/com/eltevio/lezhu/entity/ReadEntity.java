/*
 * Realm-persisted object that stores one string, unique, read and written through a plain getter
 * and setter.
 */
package com.eltevio.lezhu.entity;

import io.realm.RealmObject;

public class ReadEntity extends RealmObject {
    private String unique;

    public String getUnique() {
        return unique;
    }

    public void setUnique(String unique) {
        this.unique = unique;
    }


}
