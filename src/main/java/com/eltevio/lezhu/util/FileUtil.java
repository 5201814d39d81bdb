/*
 * Image file helpers: building a Uri that other apps can read, starting the system crop, and
 * reading a file into memory. resizeImage only launches the crop; the caller's onActivityResult
 * must check request code 301 and then read the File it returned.
 */
package com.eltevio.lezhu.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Date;

public class FileUtil {

    /**
     * Must equal the authority of the app's declared FileProvider, or getUriForFile throws
     * IllegalArgumentException.
     */
    public static final String AUTHORITY = "com.eltevio.lezhu.fileprovider";

    /**
     * 文件的 Uri, 7.0 起经由 FileProvider
     */
    public static Uri getImageUri(Context context, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(context, AUTHORITY, file);
        }
        return Uri.fromFile(file);
    }

    /**
     * 调用系统裁剪(requestCode 301), 返回裁剪结果要写入的文件
     */
    public static File resizeImage(Uri uri, Activity activity) {
        File dir = new File(activity.getExternalCacheDir(), "/img");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // Naming the file by the current time in milliseconds keeps successive crops from
        // overwriting each other. The requested output is a 300 by 300 square.
        File endFile = new File(dir, new Date().getTime() + ".jpg");
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.putExtra("crop", true);
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(endFile));
        activity.startActivityForResult(intent, 301);
        return endFile;
    }

    /**
     * 读取文件的全部字节, 失败时为 null
     */
    public static byte[] getBytes(String path) {
        File file = new File(path);
        byte[] bytes = new byte[(int) file.length()];
        try (FileInputStream in = new FileInputStream(file)) {
            int offset = 0;
            int len;
            // read may return fewer bytes than requested, so the loop keeps filling from offset
            // until the array is full or the stream ends. A missing file throws
            // FileNotFoundException, which is an IOException, and the method returns null.
            while (offset < bytes.length && (len = in.read(bytes, offset, bytes.length - offset)) != -1) {
                offset += len;
            }
            return bytes;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
