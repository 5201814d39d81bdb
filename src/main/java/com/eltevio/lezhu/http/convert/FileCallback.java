/*
 * Thin subclass of OkGo's FileCallback that adds a constructor setting the minimum time between
 * download progress reports.
 */
package com.eltevio.lezhu.http.convert;

/**
 * 把下载内容写入 destFileDir/destFileName 的回调
 */
public abstract class FileCallback extends com.lzy.okgo.callback.FileCallback {

    public FileCallback(String destFileDir, String destFileName) {
        super(destFileDir, destFileName);
    }

    /**
     * @param progressInterval 两次 downloadProgress 之间至少间隔的毫秒数
     */
    public FileCallback(String destFileDir, String destFileName, int progressInterval) {
        super(destFileDir, destFileName);
        // progressInterval is an inherited field, assigned after the super constructor has run.
        this.progressInterval = progressInterval;
    }
}
