package com.eltevio.lezhu.entity;

import io.realm.RealmObject;
import io.realm.com_eltevio_lezhu_entity_CityDBEntityRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class CityDBEntity extends RealmObject implements com_eltevio_lezhu_entity_CityDBEntityRealmProxyInterface {

    private String area_code;
    private String capital;
    private String cname;
    private String id_code;
    private String search_index;
    private String sort;
    private String unique_id;

    public CityDBEntity() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public String getUnique_id() {
        return realmGet$unique_id();
    }

    public void setUnique_id(String unique_id) {
        realmSet$unique_id(unique_id);
    }

    public String getCname() {
        return realmGet$cname();
    }

    public void setCname(String cname) {
        realmSet$cname(cname);
    }

    public String getSort() {
        return realmGet$sort();
    }

    public void setSort(String sort) {
        realmSet$sort(sort);
    }

    public String getSearch_index() {
        return realmGet$search_index();
    }

    public void setSearch_index(String search_index) {
        realmSet$search_index(search_index);
    }

    public String getArea_code() {
        return realmGet$area_code();
    }

    public void setArea_code(String area_code) {
        realmSet$area_code(area_code);
    }

    public String getCapital() {
        return realmGet$capital();
    }

    public void setCapital(String capital) {
        realmSet$capital(capital);
    }

    public String getId_code() {
        return realmGet$id_code();
    }

    public void setId_code(String id_code) {
        realmSet$id_code(id_code);
    }

    @Override
    public String realmGet$area_code() {
        return area_code;
    }

    @Override
    public String realmGet$capital() {
        return capital;
    }

    @Override
    public String realmGet$cname() {
        return cname;
    }

    @Override
    public String realmGet$id_code() {
        return id_code;
    }

    @Override
    public String realmGet$search_index() {
        return search_index;
    }

    @Override
    public String realmGet$sort() {
        return sort;
    }

    @Override
    public String realmGet$unique_id() {
        return unique_id;
    }

    @Override
    public void realmSet$area_code(String area_code) {
        this.area_code = area_code;
    }

    @Override
    public void realmSet$capital(String capital) {
        this.capital = capital;
    }

    @Override
    public void realmSet$cname(String cname) {
        this.cname = cname;
    }

    @Override
    public void realmSet$id_code(String id_code) {
        this.id_code = id_code;
    }

    @Override
    public void realmSet$search_index(String search_index) {
        this.search_index = search_index;
    }

    @Override
    public void realmSet$sort(String sort) {
        this.sort = sort;
    }

    @Override
    public void realmSet$unique_id(String unique_id) {
        this.unique_id = unique_id;
    }
}
