/*
 * Read-only holder for a menu response: an errno code and a list of DataBean entries, each with an
 * icon string and a name.
 */
package com.eltevio.lezhu.entity;

import java.util.List;

public class MenuEntity {

    /**
     * errno : 0
     * data : [{"icon":"...","name":"..."}]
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
     * One menu item, exposed only through getters.
     */
    public static class DataBean {
        private String icon;
        private String name;

        public String getIcon() {
            return icon;
        }

        public String getName() {
            return name;
        }
    }
}
