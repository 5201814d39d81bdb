/*
 * Holds an order history response: an errno code, a msg text and a list of orders, each with an
 * id, a community name, a price, payment and creation times, a payment channel and a status, all
 * kept as strings.
 */
package com.eltevio.lezhu.entity;

import java.util.List;

public class OrderRecordEntity {

    /**
     * errno : 0
     * msg : 操作成功
     * data : [{"orderid":"...","commname":"...","price":"0.01","paytime":"1546300800","addtime":"1546300800","payway":"1","status":"1"}]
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
        private String orderid;
        private String commname;
        /**
         * price stays a string, as in the sample "0.01", so no floating-point rounding happens
         * while it is held here.
         */
        private String price;
        /**
         * 时间戳(秒)
         */
        private String paytime;
        /**
         * addtime has the same string form as paytime in the sample.
         */
        private String addtime;
        /**
         * 1 微信 2 支付宝
         */
        private String payway;
        /**
         * 0 未支付 1 已支付 2 支付失败
         */
        private String status;

        /**
         * All getters return the raw strings, so mapping codes such as payway or status to text is
         * left to the caller.
         */
        public String getOrderid() {
            return orderid;
        }

        public String getCommname() {
            return commname;
        }

        public String getPrice() {
            return price;
        }

        public String getPaytime() {
            return paytime;
        }

        public String getAddtime() {
            return addtime;
        }

        public String getPayway() {
            return payway;
        }

        public String getStatus() {
            return status;
        }
    }
}
