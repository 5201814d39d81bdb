/*
 * Holds a user info response: an errno code plus a DataBean carrying a user name, a uuid, a
 * tenantCode and a serverUrl, all as read-only strings.
 */
package com.eltevio.lezhu.entity;

public class QstUserInfoEntity {

    /**
     * errno : 0
     * data : {"userName":"...","uuid":"...","tenantCode":"...","serverUrl":"..."}
     */

    private int errno;
    private DataBean data;

    public int getErrno() {
        return errno;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * The four values arrive together and are exposed only through getters, so code here cannot
     * change them after parsing.
     */
    public static class DataBean {
        private String userName;
        private String uuid;
        private String tenantCode;
        private String serverUrl;

        public String getUserName() {
            return userName;
        }

        public String getUuid() {
            return uuid;
        }

        public String getTenantCode() {
            return tenantCode;
        }

        public String getServerUrl() {
            return serverUrl;
        }
    }
}
