/*
 * Turns a string into lowercase, toneless pinyin and keeps only ASCII letters. Each character in
 * the common CJK range is replaced by the first reading pinyin4j gives for it. Every other
 * character is copied as is, and the final filter then removes it.
 */
package com.qy.xyyixin.utils

import java.util.Locale
import net.sourceforge.pinyin4j.PinyinHelper
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination

/**
 * 汉字转拼音工具类
 */
object PinyinConverter {

    /**
     * 将字符串中的汉字转换为拼音，并去掉所有非字母字符
     */
    fun toPinyin(src: String): String {
        val str = src.toCharArray()
        var hanyuPinyin = ""
        val format = HanyuPinyinOutputFormat().apply {
            toneType = HanyuPinyinToneType.WITHOUT_TONE
            caseType = HanyuPinyinCaseType.LOWERCASE
            // WITH_V writes ü as v, which keeps readings within a-z.
            vCharType = HanyuPinyinVCharType.WITH_V
        }
        try {
            for (s in str) {
                val c = s.toString()
                // Tests one char against the basic CJK Unified Ideographs block; for "张a1" the
                // result is "zhanga" after the filter.
                if (c.matches("[\\u4E00-\\u9FA5]+".toRegex())) {
                    val temp = PinyinHelper.toHanyuPinyinStringArray(s, format)
                    // A char with no reading (null) adds nothing.
                    hanyuPinyin += temp?.firstOrNull().orEmpty()
                } else {
                    hanyuPinyin += s
                }
            }
        } catch (e: BadHanyuPinyinOutputFormatCombination) {
            e.printStackTrace()
            // On a format error, the partial result is returned lowercased, with its non-letters
            // still in it.
            return hanyuPinyin.lowercase(Locale.getDefault())
        }
        return hanyuPinyin.replace("[^a-zA-Z]".toRegex(), "")
    }
}
