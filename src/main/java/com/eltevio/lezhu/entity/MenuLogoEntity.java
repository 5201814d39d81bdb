/*
 * Holds the home menu response: an errno code and a list of entries, each with a picture, a name,
 * a target url and an exterior flag.
 */
package com.eltevio.lezhu.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 首页菜单, 缓存在 ACache "menulogo"
 */
public class MenuLogoEntity implements Serializable {

    /**
     * errno : 0
     * data : [{"pic":"...","name":"...","url":"...","exterior":1}]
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
     * Must stay Serializable along with the outer class, because Java serialization of the outer
     * entity walks into this list; a field of a non-serializable type added here would make that
     * write fail.
     */
    public static class DataBean implements Serializable {
        private String pic;
        private String name;
        private String url;
        /**
         * 1 在应用内打开 url
         */
        private int exterior;

        public String getPic() {
            return pic;
        }

        public String getName() {
            return name;
        }

        public String getUrl() {
            return url;
        }

        public int getExterior() {
            return exterior;
        }
    }
}
