/*
 * File cache under the app's cache directory. Strings, Serializable objects and bitmaps are all
 * turned into bytes and pass through one private put, which writes a deadline header, and one
 * private getAsBinary, which checks and strips it. Each key maps to a file named by its hashCode,
 * so two keys with equal hash codes share a file and overwrite each other. Each call to get builds
 * a new instance over the same directory.
 */
package com.eltevio.lezhu.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.eltevio.lezhu.util.FileUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.nio.charset.Charset;
import java.util.Arrays;

/**
 * 文件缓存: 在应用缓存目录下按 key 保存字符串、对象、图片, 可设保存时间(秒)
 * 每个文件以 "过期时间(毫秒, -1 为不过期) " 开头, 随后是内容
 */
public class ACache {

    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private static final int NO_TIME = -1;

    private File cacheDir;

    public static ACache get(Context context) {
        return new ACache(new File(context.getCacheDir(), "ACache"));
    }

    private ACache(File cacheDir) {
        this.cacheDir = cacheDir;
        // The directory is created up front so put can open files in it directly; a directory that
        // already exists is left as it is.
        cacheDir.mkdirs();
    }

    /**
     * key 对应的缓存文件, 可能还不存在
     */
    public File getFile(String key) {
        return new File(cacheDir, String.valueOf(key.hashCode()));
    }

    public void put(String key, String value, int saveTime) {
        put(key, value.getBytes(UTF_8), saveTime);
    }

    public String getAsString(String key) {
        byte[] data = getAsBinary(key);
        return data == null ? null : new String(data, UTF_8);
    }

    public void put(String key, Serializable value, int saveTime) {
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(baos);
            oos.writeObject(value);
            // Closing the object stream flushes it before the bytes are taken; otherwise the array
            // could be incomplete.
            oos.close();
            put(key, baos.toByteArray(), saveTime);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public Object getAsObject(String key) {
        byte[] data = getAsBinary(key);
        if (data == null) {
            return null;
        }
        try (ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(data))) {
            return ois.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public void put(String key, Bitmap value) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        value.compress(Bitmap.CompressFormat.PNG, 100, baos);
        // Bitmaps are stored as lossless PNG and never expire.
        put(key, baos.toByteArray(), NO_TIME);
    }

    public Bitmap getAsBitmap(String key) {
        byte[] data = getAsBinary(key);
        return data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
    }

    private void put(String key, byte[] value, int saveTime) {
        // Seconds become an absolute time in milliseconds: 60 at time T gives T + 60000. Any
        // negative time means no expiry, and 0 expires as soon as the clock passes the write time.
        // The 1000L makes the product a long, so large times do not overflow an int.
        long deadline = saveTime < 0 ? NO_TIME : System.currentTimeMillis() + saveTime * 1000L;
        try (FileOutputStream out = new FileOutputStream(getFile(key))) {
            out.write((deadline + " ").getBytes(UTF_8));
            out.write(value);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 内容; 没有或已过期(过期的同时删除)时为 null
     */
    private byte[] getAsBinary(String key) {
        File file = getFile(key);
        if (!file.exists()) {
            return null;
        }
        byte[] data = FileUtil.getBytes(file.getPath());
        if (data == null) {
            return null;
        }
        // The header is searched only in the first 20 bytes, enough for a long and a space; if no
        // space is found, the parse below fails and the entry reads as absent.
        int space = new String(data, 0, Math.min(data.length, 20), UTF_8).indexOf(' ');
        long deadline;
        try {
            deadline = Long.parseLong(new String(data, 0, space, UTF_8));
        } catch (Exception e) {
            return null;
        }
        // A deadline of -1 never expires.
        if (deadline != NO_TIME && System.currentTimeMillis() > deadline) {
            file.delete();
            return null;
        }
        // The copy skips the header and its space separator.
        return Arrays.copyOfRange(data, space + 1, data.length);
    }
}
