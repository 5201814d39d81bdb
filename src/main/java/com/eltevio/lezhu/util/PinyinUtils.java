/*
 * Converts Chinese text to pinyin with pinyin4j: getAlpha and converterToFirstSpell build the same
 * uppercase initials string, one letter per Chinese character, while getPingYin writes full
 * toneless lowercase syllables. Each method builds its own output format per call, and characters
 * outside the handled ranges pass through unchanged.
 */
package com.eltevio.lezhu.util;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * Note:拼音
 */
public class PinyinUtils {
    public static String getAlpha(String str) {
        String ch = "";
        // A null str throws NullPointerException here.
        char[] chars = str.toCharArray();
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        for (int i = 0; i < chars.length; i++) {
            // Only chars above 128 are looked up; ASCII letters, digits and char 128 itself are
            // copied as is.
            if (chars[i] > 128) {
                try {
                    // A character without pinyin (full-width punctuation, an accented letter) stays as it is.
                    String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(chars[i], format);
                    // Takes the first letter of the first reading, so a character with several
                    // readings uses the first listed; "北京a" becomes "BJa".
                    ch += pinyin != null && pinyin.length > 0 ? pinyin[0].charAt(0) : chars[i];
                } catch (BadHanyuPinyinOutputFormatCombination e) {
                    // On a format error this character is dropped and the loop goes on.
                    e.printStackTrace();
                }
            } else {
                ch += chars[i];
            }
        }
        return ch;
    }


    /**
     * 汉字转换位汉语拼音，英文字符不变
     * @param text
     *             汉字
     * @return 拼音
     */
    public static String getPingYin(String text) {
        // 输出设置，大小写，音标方式等
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        // WITH_V writes ü as v, e.g. 绿 becomes lv.
        format.setVCharType(HanyuPinyinVCharType.WITH_V);
        // A null, empty or literal "null" text yields "*" instead of pinyin.
        if (text == null || text.length() <= 0 || "null".equals(text) ) {
            return "*";
        }
        text = text.trim();
        char[] input = text.toCharArray();
        String output = "";
        try {
            for (char curchar : input) {
                // Only CJK unified ideographs U+4E00 to U+9FA5 are converted; "北京 A" becomes
                // "beijing A".
                if (java.lang.Character.toString(curchar).matches(
                        "[\\u4E00-\\u9FA5]+")) {
                    String[] temp = PinyinHelper.toHanyuPinyinStringArray(
                            curchar, format);
                    output += temp[0];
                } else
                    output += java.lang.Character.toString(curchar);
            }
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            // A format error ends the loop, and the text converted so far is returned.
            e.printStackTrace();
        }
        return output;
    }

    /**
     * 汉字转换为汉语拼音首字母，英文字符不变
     * @param chines
     *              汉字
     * @return 拼音
     */
    public static String converterToFirstSpell(String chines) {
        String pinyinName = "";
        // Same steps as getAlpha: "上海" gives "SH".
        char[] nameChar = chines.toCharArray();
        HanyuPinyinOutputFormat defaultFormat = new HanyuPinyinOutputFormat();
        defaultFormat.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        defaultFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        for (int i = 0; i < nameChar.length; i++) {
            if (nameChar[i] > 128) {
                try {
                    String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(
                            nameChar[i], defaultFormat);
                    pinyinName += pinyin != null && pinyin.length > 0 ? pinyin[0].charAt(0) : nameChar[i];
                } catch (BadHanyuPinyinOutputFormatCombination e) {
                    e.printStackTrace();
                }
            } else {
                pinyinName += nameChar[i];
            }
        }
        return pinyinName;
    }

}
