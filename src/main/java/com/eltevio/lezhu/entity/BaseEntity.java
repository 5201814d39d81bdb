package com.eltevio.lezhu.entity;

/**
 * 接口返回的外层: errno 为 0 表示成功; data 按原样解析(Map、List, 数字为 Double)
 */
public class BaseEntity {

    /**
     * errno : 0
     * msg : 操作成功
     * data : {} 或 []
     */

    private int errno;
    private String msg;
    private Object data;

    public int getErrno() {
        return errno;
    }

    public String getMsg() {
        return msg;
    }

    public Object getData() {
        return data;
    }
}
