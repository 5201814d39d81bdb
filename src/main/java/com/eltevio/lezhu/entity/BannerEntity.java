/*
 * Models a banner list response: each entry has an image address, a link, a name and an exterior
 * flag.
 */
package com.eltevio.lezhu.entity;

import java.util.List;

public class BannerEntity {

    /**
     * errno : 0
     * data : [{"pic":"...","url":"...","exterior":"0","name":"..."}]
     */

    private int errno;
    private List<DataBean> data;

    public int getErrno() {
        return errno;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String pic;
        private String url;
        /**
         * The flag is kept as the raw string; the sample shows "0".
         */
        private String exterior;
        private String name;

        public String getPic() {
            return pic;
        }

        public String getUrl() {
            return url;
        }

        public String getExterior() {
            return exterior;
        }

        public String getName() {
            return name;
        }
    }
}
