/*
 * Holds a response whose data carries a single openid string, alongside the usual errno code.
 */
package com.eltevio.lezhu.entity;

public class OpenIdEntity {

    /**
     * errno : 0
     * data : {"openid":"..."}
     */

    private int errno;
    private DataBean data;

    public int getErrno() {
        return errno;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String openid;

        public String getOpenid() {
            return openid;
        }
    }
}
