/*
 * Defines a city record that Realm persists. It extends RealmObject and has seven private string
 * columns, each read and written through a plain getter and setter. Nothing in the class
 * validates, converts or links these values.
 */
package com.eltevio.lezhu.entity;

import io.realm.RealmObject;

/**
 * Realm needs a public no-argument constructor, which is supplied here by the implicit default
 * one.
 */
public class CityDBEntity extends RealmObject {

    private String area_code;
    private String capital;
    private String cname;
    private String id_code;
    private String search_index;
    private String sort;
    private String unique_id;

    public String getUnique_id() {
        return unique_id;
    }

    public void setUnique_id(String unique_id) {
        this.unique_id = unique_id;
    }

    public String getCname() {
        return cname;
    }

    public void setCname(String cname) {
        this.cname = cname;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public String getSearch_index() {
        return search_index;
    }

    public void setSearch_index(String search_index) {
        this.search_index = search_index;
    }

    public String getArea_code() {
        return area_code;
    }

    public void setArea_code(String area_code) {
        this.area_code = area_code;
    }

    public String getCapital() {
        return capital;
    }

    public void setCapital(String capital) {
        this.capital = capital;
    }

    public String getId_code() {
        return id_code;
    }

    public void setId_code(String id_code) {
        this.id_code = id_code;
    }
}
