/*
 * Exercises ACache through the shared Robolectric application context. Values written through one
 * ACache.get call are read back through another, and an entry stored for one second is gone after
 * a longer sleep. CacheUtils' size report and clear-all act on the same cache files.
 */
package com.eltevio.lezhu.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;

import com.eltevio.lezhu.util.CacheUtils;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** ACache keeps strings, objects and bitmaps by key, under the app's cache dir, until they expire. */
@RunWith(RobolectricTestRunner.class)
public class ACacheTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void valuesComeBackByKeyFromAnyInstance() {
        ArrayList<String> list = new ArrayList<>();
        list.add("门禁");
        ACache.get(context).put("refresh", "{\"errno\":0}", 60);
        ACache.get(context).put("menulogo", list, 60);
        ACache.get(context).put("http://homeservice.example/files/a.png", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));

        ACache cache = ACache.get(context);
        assertEquals("{\"errno\":0}", cache.getAsString("refresh"));
        assertEquals(list, cache.getAsObject("menulogo"));
        assertNotNull(cache.getAsBitmap("http://homeservice.example/files/a.png"));
        assertNull(cache.getAsString("absent"));
        // getFile puts entries in a folder directly under the context's cache directory, which is
        // why its grandparent is compared.
        assertEquals(context.getCacheDir(), cache.getFile("x").getParentFile().getParentFile());
    }

    @Test
    public void entriesExpireAfterTheirSaveTime() throws Exception {
        ACache cache = ACache.get(context);
        // The last argument is the save time in seconds; the 1100 ms sleep below outlasts its one
        // second.
        cache.put("refresh", "old", 1);
        assertEquals("old", cache.getAsString("refresh"));
        Thread.sleep(1100);
        assertNull(cache.getAsString("refresh"));
    }

    @Test
    public void clearingTheAppCacheEmptiesIt() throws Exception {
        // 4096 ASCII characters take about 4 KB on disk, so the formatted total begins with 4.0.
        ACache.get(context).put("refresh", new String(new char[4096]).replace('\0', 'x'), 60);
        assertTrue(CacheUtils.getInstance().getTotalCacheSize(context).startsWith("4.0"));
        CacheUtils.getInstance().clearAllCache(context);
        assertNull(ACache.get(context).getAsString("refresh"));
        // An emptied cache is reported as 0K.
        assertEquals("0K", CacheUtils.getInstance().getTotalCacheSize(context));
    }
}
