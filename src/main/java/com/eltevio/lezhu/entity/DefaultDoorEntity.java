/*
 * Stores one door record as a Realm model: sixteen String fields covering community, building,
 * room, device, coordinate and distance details, read and written through plain getters and
 * setters. toString writes every field by name, in declaration order.
 */
package com.eltevio.lezhu.entity;

import io.realm.RealmObject;

/**
 * Realm model classes need a public no-argument constructor; this class relies on the implicit
 * one, so adding a constructor with parameters also means declaring an empty one.
 */
public class DefaultDoorEntity extends RealmObject{

    /**
     * No Realm annotation is present, so nothing in this class makes id unique or required.
     */
    private String id;

    private String unique;
    private String community_unique;
    private String community_name;
    private String building_unique;
    private String building_name;
    private String room;
    private String name;
    private String device_unique;
    private String serial;
    /**
     * Held as a plain String and included in toString, so any string form of this object carries
     * its value.
     */
    private String access_cipher;
    private String coordinate;
    private String mac;
    private String remote_file;
    /**
     * Both distances are Strings, so numeric comparison needs a parse first; as text, "10" orders
     * before "9".
     */
    private String com_distance;
    private String user_distance;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUnique() {
        return unique;
    }

    public void setUnique(String unique) {
        this.unique = unique;
    }

    public String getCommunity_unique() {
        return community_unique;
    }

    public void setCommunity_unique(String community_unique) {
        this.community_unique = community_unique;
    }

    public String getCommunity_name() {
        return community_name;
    }

    public void setCommunity_name(String community_name) {
        this.community_name = community_name;
    }

    public String getBuilding_unique() {
        return building_unique;
    }

    public void setBuilding_unique(String building_unique) {
        this.building_unique = building_unique;
    }

    public String getBuilding_name() {
        return building_name;
    }

    public void setBuilding_name(String building_name) {
        this.building_name = building_name;
    }

    public String getRoom() {
        return room;
    }

    public void setRoom(String room) {
        this.room = room;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDevice_unique() {
        return device_unique;
    }

    public void setDevice_unique(String device_unique) {
        this.device_unique = device_unique;
    }

    public String getSerial() {
        return serial;
    }

    public void setSerial(String serial) {
        this.serial = serial;
    }

    public String getAccess_cipher() {
        return access_cipher;
    }

    public void setAccess_cipher(String access_cipher) {
        this.access_cipher = access_cipher;
    }

    public String getCoordinate() {
        return coordinate;
    }

    public void setCoordinate(String coordinate) {
        this.coordinate = coordinate;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getRemote_file() {
        return remote_file;
    }

    public void setRemote_file(String remote_file) {
        this.remote_file = remote_file;
    }

    public String getCom_distance() {
        return com_distance;
    }

    public void setCom_distance(String com_distance) {
        this.com_distance = com_distance;
    }

    public String getUser_distance() {
        return user_distance;
    }

    public void setUser_distance(String user_distance) {
        this.user_distance = user_distance;
    }

    /**
     * Joins the field values directly, each wrapped in single quotes; a null field appears as the
     * word null inside the quotes, for example id='null'.
     */
    @Override
    public String toString() {
        return "DefaultDoorEntity{" +
                "id='" + id + '\'' +
                ", unique='" + unique + '\'' +
                ", community_unique='" + community_unique + '\'' +
                ", community_name='" + community_name + '\'' +
                ", building_unique='" + building_unique + '\'' +
                ", building_name='" + building_name + '\'' +
                ", room='" + room + '\'' +
                ", name='" + name + '\'' +
                ", device_unique='" + device_unique + '\'' +
                ", serial='" + serial + '\'' +
                ", access_cipher='" + access_cipher + '\'' +
                ", coordinate='" + coordinate + '\'' +
                ", mac='" + mac + '\'' +
                ", remote_file='" + remote_file + '\'' +
                ", com_distance='" + com_distance + '\'' +
                ", user_distance='" + user_distance + '\'' +
                '}';
    }
}
