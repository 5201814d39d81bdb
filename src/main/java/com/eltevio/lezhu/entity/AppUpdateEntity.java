/*
 * Models the response to an update check: an error code and a list of releases, each with a
 * version string, a force flag and an Android download URL in a nested object.
 */
package com.eltevio.lezhu.entity;

import java.util.List;

public class AppUpdateEntity {

    /**
     * errno : 0
     * data : [{"version":"1.0.1","force":0,"android":{"url":"..."}}]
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
        private String version;
        /**
         * 1 强制更新
         */
        private int force;
        private AndroidBean android;

        public String getVersion() {
            return version;
        }

        public int getForce() {
            return force;
        }

        public AndroidBean getAndroid() {
            return android;
        }

        public static class AndroidBean {
            private String url;

            public String getUrl() {
                return url;
            }
        }
    }
}
