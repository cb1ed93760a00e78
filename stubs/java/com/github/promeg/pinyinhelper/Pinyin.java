/*
 * Stand-in for TinyPinyin's Pinyin (com.github.promeg.pinyinhelper), handing on to pinyin4j:
 * whether a character is a Chinese one, and its (first) reading in upper case without tone.
 */
package com.github.promeg.pinyinhelper;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public final class Pinyin {
    private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();

    static {
        FORMAT.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        FORMAT.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    private static String[] readings(char c) {
        try {
            return PinyinHelper.toHanyuPinyinStringArray(c, FORMAT);
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            throw new IllegalStateException(e);
        }
    }

    public static boolean isChinese(char c) {
        String[] r = readings(c);
        return r != null && r.length > 0;
    }

    /** The reading of a Chinese character, otherwise the character itself. */
    public static String toPinyin(char c) {
        String[] r = readings(c);
        return r != null && r.length > 0 ? r[0] : String.valueOf(c);
    }
}
