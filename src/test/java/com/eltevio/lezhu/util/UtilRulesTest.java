/*
 * Runs static helpers under Robolectric against fixed inputs: mobile-number checks, point
 * distance, Unicode escaping, pinyin initials, index ordering of city entries, envelope detection
 * and the double-click guard. The double-click test uses the shadow clock, so no real time passes.
 */
package com.eltevio.lezhu.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.eltevio.lezhu.entity.CitySortEntity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

/** Small rules that login, door opening and the request headers rest on. */
@RunWith(RobolectricTestRunner.class)
public class UtilRulesTest {

    @Test
    public void onlyMainlandMobileNumbersAreAccepted() {
        assertTrue(PatternUtil.isMobile("13800138000"));
        // Eleven digits starting 13 pass; a second digit of 2, or ten or twelve digits, fail.
        assertFalse(PatternUtil.isMobile("12800138000"));
        assertFalse(PatternUtil.isMobile("1380013800"));
        assertFalse(PatternUtil.isMobile("138001380001"));
    }

    @Test
    public void distanceIsInMetres() {
        // 0.001 degree of latitude is about 111 m.
        double distance = DistanceUtils.GetDistance(120.0, 30.0, 120.0, 30.001);
        // Arguments run longitude then latitude, since 120 is no valid latitude; the delta allows
        // 1 m either side, and equal points give exactly 0.
        assertEquals(111, distance, 1);
        assertEquals(0, DistanceUtils.GetDistance(120.0, 30.0, 120.0, 30.0), 0);
    }

    @Test
    public void unicodeEscapingKeepsHeadersAsciiAndRoundTrips() {
        String escaped = UniCodeUtil.utf8ToUnicode("杭州市 West Lake");
        // Chinese characters become lowercase backslash-u escapes, while ASCII, spaces included,
        // stays as it is.
        assertEquals("\\u676d\\u5dde\\u5e02 West Lake", escaped);
        assertEquals("杭州市 West Lake", UniCodeUtil.unicodeToUtf8(escaped));
    }

    @Test
    public void firstSpellsKeepCharactersThatHaveNoPinyin() {
        // Each Chinese character gives its pinyin initial in capitals, and the full-width brackets
        // and the B pass through; getAlpha keeps É, which has no pinyin.
        assertEquals("LJHY（B）", PinyinUtils.converterToFirstSpell("乐居花园（B）"));
        assertEquals("CÉ", PinyinUtils.getAlpha("翠É"));
    }

    @Test
    public void lettersSortWithTheSpecialIndexesAtTheEndsAndEqualIndexesInTheirOrder() {
        List<CitySortEntity> list = new ArrayList<>();
        for (String s : new String[]{"#1", "B1", "@1", "#2", "@2", "A1"}) {
            CitySortEntity e = new CitySortEntity();
            e.setIndex(s.substring(0, 1));
            e.setName(s);
            list.add(e);
        }
        Collections.sort(list, new LetterComparator());
        List<String> names = new ArrayList<>();
        for (CitySortEntity e : list) names.add(e.getName());
        // '@' sorts before the letters and '#' after them; Collections.sort is stable, so @1 stays
        // before @2 and #1 before #2.
        assertEquals("[@1, @2, A1, B1, #1, #2]", names.toString());
    }

    @Test
    public void aResponseWithErrnoAndDataIsARequestAnswer() {
        assertTrue(new RequestUtil().Request("{\"errno\":0,\"msg\":\"ok\",\"data\":{}}"));
    }

    @Test
    public void aSecondClickWithinHalfASecondIsIgnored() {
        assertFalse(FastClickUtil.isFastClick());
        ShadowSystemClock.advanceBy(Duration.ofMillis(100));
        // A click 100 ms after the first counts as fast; one 600 ms later falls outside the
        // half-second window.
        assertTrue(FastClickUtil.isFastClick());
        ShadowSystemClock.advanceBy(Duration.ofMillis(600));
        assertFalse(FastClickUtil.isFastClick());
    }
}
