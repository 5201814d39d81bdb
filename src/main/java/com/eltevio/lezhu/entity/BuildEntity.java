/*
 * Holds a building list response: an errno code plus a list of DataBean entries, each with a
 * building name, its building_sequence string and an integer coordinate, shaped like the sample in
 * the class comment.
 */
package com.eltevio.lezhu.entity;

import java.util.List;

public class BuildEntity {

    /**
     * errno : 0
     * data : [{"name":"1栋","building_sequence":"...","coordinate":0}]
     */

    private int errno;
    private List<DataBean> data;

    public int getErrno() {
        return errno;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One building entry; name and building_sequence can be read and replaced, while coordinate
     * has a setter but no getter.
     */
    public static class DataBean {
        private String name;
        private String building_sequence;
        private int coordinate;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getBuilding_sequence() {
            return building_sequence;
        }

        public void setBuilding_sequence(String building_sequence) {
            this.building_sequence = building_sequence;
        }

        public void setCoordinate(int coordinate) {
            this.coordinate = coordinate;
        }
    }
}
