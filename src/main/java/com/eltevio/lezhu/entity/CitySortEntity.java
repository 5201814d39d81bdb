/*
 * Plain holder for one city or community row in a list sorted by first letter: index holds the
 * sort key, name and id identify the item, and coordinate has a setter but no getter.
 */
package com.eltevio.lezhu.entity;

/**
 * 按首字母排序的城市或小区
 */
public class CitySortEntity {

    private String index;
    private String name;
    private String id;
    private String coordinate;

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setCoordinate(String coordinate) {
        this.coordinate = coordinate;
    }
}
