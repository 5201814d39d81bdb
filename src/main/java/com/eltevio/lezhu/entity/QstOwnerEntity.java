/*
 * Holds the owner status response: an errno code, a msg and a list of entries, each giving an
 * application state, an application key, a face-recognition payment state and a nested community
 * with its name and towns_sequence.
 */
package com.eltevio.lezhu.entity;

import java.util.List;

public class QstOwnerEntity {

    /**
     * errno : 0
     * msg : 操作成功
     * data : [{"applystatus":"1","apply_unique":"...","paystatus":"0","community":{"name":"...","towns_sequence":"..."}}]
     */

    private int errno;
    private String msg;
    private List<DataBean> data;

    public int getErrno() {
        return errno;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /**
         * 0 未申请 1 已申请
         */
        private String applystatus;
        private String apply_unique;
        /**
         * 0 未开通人脸识别 1 已开通
         */
        private String paystatus;
        /**
         * community is a nested JSON object rather than a string, so it is parsed into
         * CommunityBean.
         */
        private CommunityBean community;

        /**
         * The status flags stay strings such as "0" and "1", so callers compare text, not
         * integers.
         */
        public String getApplystatus() {
            return applystatus;
        }

        public String getApply_unique() {
            return apply_unique;
        }

        public String getPaystatus() {
            return paystatus;
        }

        public CommunityBean getCommunity() {
            return community;
        }

        /**
         * Community summary inside an owner entry, readable only through getters.
         */
        public static class CommunityBean {
            private String name;
            private String towns_sequence;

            public String getName() {
                return name;
            }

            public String getTowns_sequence() {
                return towns_sequence;
            }
        }
    }
}
