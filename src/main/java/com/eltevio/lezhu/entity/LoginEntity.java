/*
 * Holds a login response: an errno code and a DataBean with a mark string plus login_time and
 * expire as long timestamps; DataBean can turn itself back into JSON.
 */
package com.eltevio.lezhu.entity;

import com.google.gson.Gson;

public class LoginEntity {

    /**
     * errno : 0
     * data : {"mark":"...","login_time":1546300800,"expire":1546387200}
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
        private String mark;
        private long login_time;
        private long expire;

        public String getMark() {
            return mark;
        }

        public long getLogin_time() {
            return login_time;
        }

        public long getExpire() {
            return expire;
        }

        /**
         * 以 json 保存为用户数据(SPUtil "data")
         */
        @Override
        public String toString() {
            // A new Gson instance is built on each call, and the output holds mark, login_time and
            // expire under their field names.
            return new Gson().toJson(this);
        }
    }
}
