/*
 * Holds a token response: an errno code plus a DataBean that exposes a single token string through
 * a getter.
 */
package com.eltevio.lezhu.entity;

public class TokenEntity {

    /**
     * errno : 0
     * data : {"token":"..."}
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
        private String token;

        public String getToken() {
            return token;
        }
    }
}
