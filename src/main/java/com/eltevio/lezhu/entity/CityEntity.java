/*
 * Holds a city list response: an errno code plus a list of DataBean entries, each with a display
 * name in cname, an identifier in unique_id and a search_index string, such as the pinyin spelling
 * in the sample.
 */
package com.eltevio.lezhu.entity;

import java.util.List;

public class CityEntity {

    /**
     * errno : 0
     * data : [{"cname":"杭州市","unique_id":"...","search_index":"hangzhou"}]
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
     * One city entry; all three string fields have both getters and setters, so entries can be
     * edited after parsing.
     */
    public static class DataBean {
        private String cname;
        private String unique_id;
        private String search_index;

        public String getCname() {
            return cname;
        }

        public void setCname(String cname) {
            this.cname = cname;
        }

        public String getUnique_id() {
            return unique_id;
        }

        public void setUnique_id(String unique_id) {
            this.unique_id = unique_id;
        }

        public String getSearch_index() {
            return search_index;
        }

        public void setSearch_index(String search_index) {
            this.search_index = search_index;
        }
    }
}
