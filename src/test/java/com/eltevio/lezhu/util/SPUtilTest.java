package com.eltevio.lezhu.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** SPUtil stores by the value's type and reads by the default's type. */
@RunWith(RobolectricTestRunner.class)
public class SPUtilTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void absentKeysGiveTheDefaultOfItsType() {
        assertEquals("", SPUtil.get(context, "OpenId", ""));
        assertEquals(-1, (int) SPUtil.get(context, "seconds", -1));
        assertEquals(true, SPUtil.get(context, "isFirst", true));
        assertNull(SPUtil.get(context, "OpenId", null));
    }

    @Test
    public void storedValuesComeBackTypedAndRemoveForgetsThem() {
        SPUtil.put(context, "OpenId", "o-1");
        SPUtil.put(context, "seconds", 3);
        SPUtil.put(context, "isFirst", false);
        // A double is kept as its text, read back with a String default.
        SPUtil.put(context, "latitude", 30.25);
        assertEquals("o-1", SPUtil.get(context, "OpenId", ""));
        assertEquals(3, (int) SPUtil.get(context, "seconds", -1));
        assertEquals(false, SPUtil.get(context, "isFirst", true));
        assertEquals(30.25, Double.parseDouble((String) SPUtil.get(context, "latitude", "")), 0);
        // SPUtils reads the same file.
        assertEquals("o-1", SPUtils.getString(context, "OpenId"));

        SPUtil.remove(context, "OpenId");
        assertEquals("", SPUtil.get(context, "OpenId", ""));
    }
}
