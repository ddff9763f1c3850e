/*
 * Reads the bundled asset of colon-separated code:name lines into CityEntity objects. Each city
 * gets an uppercase initial from the pinyin of the first character of its name. The list is
 * returned sorted by that initial. loadCities reads the file in a blocking way, so the shown
 * caller runs it on an IO dispatcher. The order from FirstLetterComparator is what the activity's
 * letter jump relies on.
 */
package com.qy.xyyixin.ui.info.city

import android.content.Context
import androidx.lifecycle.ViewModel
import com.qy.xyyixin.entity.CityEntity
import com.qy.xyyixin.utils.FileUtils
import com.qy.xyyixin.utils.PinyinConverter
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.util.Locale

class CityViewModel : ViewModel() {

    class FirstLetterComparator : Comparator<CityEntity>{
        override fun compare(o1: CityEntity, o2: CityEntity): Int {
            // compareValues puts a null letter before any non-null one. sortedWith is stable, so
            // cities sharing a letter keep their order from the file.
            return compareValues(o1.firstLetter, o2.firstLetter)
        }
    }

    fun loadCities(context: Context): List<CityEntity> {
        val cities = mutableListOf<CityEntity>()
        var reader: BufferedReader? = null
        try {
            reader = BufferedReader(InputStreamReader(context.assets.open("city.location.txt")))
            var cityInfo = reader.readLine()
            while (cityInfo != null){
                // For example "110000:Beijing" gives code "110000" and name "Beijing". Any parts
                // after a second colon are ignored.
                val cityStr = cityInfo.split(":")
                val code = cityStr[0]
                // A line with no colon yields an empty name, and a blank line yields an empty
                // code; either way the line is skipped by the check below.
                val name = cityStr.getOrElse(1) { "" }
                if (name.isNotEmpty() && code.isNotEmpty()){
                    // The letter is the first letter of the first character's pinyin, so "bei"
                    // gives "B"; it is empty when that character has no reading. Locale.ROOT keeps
                    // the uppercasing independent of the device locale.
                    val firstLetter = name.substring(0, 1)
                    val pinyin = PinyinConverter.toPinyin(firstLetter)
                    val firstCode = pinyin.take(1)
                    cities.add(CityEntity(code, name, firstCode.uppercase(Locale.ROOT)))
                }
                cityInfo = reader.readLine()
            }
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            // Runs on success and failure alike. reader is still null if opening the asset failed.
            FileUtils.closeQuietly(reader)
        }
        return cities.sortedWith(FirstLetterComparator())
    }
}
