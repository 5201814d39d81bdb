package com.eltevio.lezhu.entity;

/**
 * Models the response to an owner application: an error code, a message and a data object that
 * holds an application status and a unique identifier, exposed only through getters.
 */
public class ApplyOwnerEntity {

    /**
     * errno : 0
     * msg : 操作成功
     * data : {"app_status":0,"unique":"..."}
     */

    private int errno;
    private String msg;
    private DataBean data;

    public int getErrno() {
        return errno;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int app_status;
        private String unique;

        public int getApp_status() {
            return app_status;
        }

        public String getUnique() {
            return unique;
        }
    }
}
