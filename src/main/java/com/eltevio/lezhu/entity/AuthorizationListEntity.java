/*
 * Models an authorization list response. The data object wraps one result list, and each entry
 * holds a result code, the owner's unique id, an invitation, a mobile number, a relation, a
 * community name and a creation time.
 */
package com.eltevio.lezhu.entity;

import java.util.List;

public class AuthorizationListEntity {

    /**
     * errno : 0
     * data : {"result":[{"result":"1","owner_unique":"...","invitation":"...","mobile":"...","relation":"1","community_name":"...","create_time":"1546300800"}]}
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
        /**
         * The outer and inner JSON keys are both named result, so DataBean.getResult gives the
         * list, while ResultBean.getResult gives one entry's string field.
         */
        private List<ResultBean> result;

        public List<ResultBean> getResult() {
            return result;
        }

        public static class ResultBean {
            private String result;
            private String owner_unique;
            private String invitation;
            private String mobile;
            private String relation;
            private String community_name;
            /**
             * The creation time, relation and result are strings as sent, even where their values
             * are numeric, so callers parse them themselves.
             */
            private String create_time;

            public String getResult() {
                return result;
            }

            public String getOwner_unique() {
                return owner_unique;
            }

            public String getInvitation() {
                return invitation;
            }

            public String getMobile() {
                return mobile;
            }

            public String getRelation() {
                return relation;
            }

            public String getCommunity_name() {
                return community_name;
            }

            public String getCreate_time() {
                return create_time;
            }
        }
    }
}
