/*
 * Runs as a started service that makes sure one advertisement resource is held in the ACache
 * cache, then stops itself. It reads the "isvideo" and "advert" values from SPUtil: "0" fetches
 * the advert path as a bitmap, and "1" fetches it as a file when write-storage permission is
 * granted. Any other value, or a resource that is already cached, stops the service at once. The
 * static isRun flag lets only one download run between a start and the matching onDestroy.
 */
package com.eltevio.lezhu.Service;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.lzy.okgo.callback.BitmapCallback;
import com.eltevio.lezhu.base.BaseService;
import com.eltevio.lezhu.cache.ACache;
import com.eltevio.lezhu.http.Networks;
import com.eltevio.lezhu.http.convert.FileCallback;
import com.eltevio.lezhu.util.SPUtil;
import com.yanzhenjie.permission.AndPermission;

import java.io.File;

import okhttp3.Call;
import okhttp3.Response;

public class DownloadService extends BaseService {

    Context mContext = this;

    @Override
    public void onCreate() {
        super.onCreate();
    }



    /**
     * Static, so it is shared across instances. It is set on the first start command and cleared
     * in onDestroy, so further start commands during a download start nothing new.
     */
    static boolean isRun = false;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        if (!isRun) {
            isRun = true;
            download();
        }

        return super.onStartCommand(intent, flags, startId);
    }

    private void download() {
        // Both values pass through String.valueOf, so a missing key gives the default "" and
        // reaches the final else branch, which stops the service.
        String isVideo = String.valueOf(SPUtil.get(mContext, "isvideo", ""));
        final String advertPath = String.valueOf(SPUtil.get(mContext, "advert",""));
        if ("0".equals(isVideo)) {

            //去缓存里查找
            final ACache mCache = ACache.get(mContext);
            // The cache is keyed by the advert path itself, so a hit means the bitmap has already
            // been fetched.
            if (mCache.getAsBitmap(advertPath) == null) {

                Networks.getCoverBitmap(mContext, advertPath,new BitmapCallback() {
                    @Override
                    public void onSuccess(Bitmap bitmap, Call call, Response response) {
                        mCache.put(advertPath, bitmap);
                        stopSelf();
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        stopSelf();
                    }
                });

            }else{
                stopSelf();
            }
        } else if ("1".equals(isVideo)) {

            if(AndPermission.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)){
                final ACache mCache = ACache.get(mContext);
                final File file = mCache.getFile(advertPath);
                if(!file.exists()){
                    // Downloads into a sibling file named with a "-unfinished" suffix, so the
                    // exists check above only sees the cache file name once a download has
                    // completed.
                    Networks.getCoverFile(mContext, advertPath,new FileCallback(file.getParent(), file.getName()+"-unfinished"){

                        @Override
                        public void onSuccess(File downloadedFile, Call call, Response response) {
                            // Moves the finished download onto the cache file name that later runs
                            // check.
                            downloadedFile.renameTo(file);
                            stopSelf();
                        }

                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            super.onError(call, response, e);
                            stopSelf();
                        }
                    });

                }else{
                    stopSelf();
                }
            }else{
                stopSelf();
            }


        }else{
            stopSelf();
        }
    }



    @Override
    public void onDestroy() {
        // Clearing the flag lets the next onStartCommand run download() again.
        isRun = false;
        super.onDestroy();
    }



}
