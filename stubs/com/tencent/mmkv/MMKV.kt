// Stand-in for Tencent MMKV (com.tencent.mmkv.MMKV): stores in SharedPreferences; Parcelables as Base64 Parcel bytes.
package com.tencent.mmkv

import android.content.Context
import android.content.SharedPreferences
import android.os.Parcel
import android.os.Parcelable
import android.util.Base64
import java.io.File

class MMKV private constructor(private val name: String) {

    /** Read from the context given to the latest initialize(), as a new process would. */
    private val prefs: SharedPreferences
        get() = appContext!!.getSharedPreferences(name, Context.MODE_PRIVATE)

    fun encode(key: String, value: Int): Boolean = prefs.edit().putInt(key, value).commit()

    fun encode(key: String, value: Long): Boolean = prefs.edit().putLong(key, value).commit()

    fun encode(key: String, value: Float): Boolean = prefs.edit().putFloat(key, value).commit()

    fun encode(key: String, value: Double): Boolean = prefs.edit().putLong(key, value.toRawBits()).commit()

    fun encode(key: String, value: Boolean): Boolean = prefs.edit().putBoolean(key, value).commit()

    /** A null value removes the key. */
    fun encode(key: String, value: String?): Boolean =
        if (value == null) prefs.edit().remove(key).commit() else prefs.edit().putString(key, value).commit()

    /** A null value removes the key. */
    fun encode(key: String, value: Parcelable?): Boolean {
        if (value == null) return prefs.edit().remove(key).commit()
        val parcel = Parcel.obtain()
        try {
            value.writeToParcel(parcel, 0)
            return prefs.edit().putString(key, Base64.encodeToString(parcel.marshall(), Base64.NO_WRAP)).commit()
        } finally {
            parcel.recycle()
        }
    }

    fun decodeInt(key: String, defaultValue: Int): Int = prefs.all[key] as? Int ?: defaultValue

    fun decodeLong(key: String, defaultValue: Long): Long = prefs.all[key] as? Long ?: defaultValue

    fun decodeString(key: String, defaultValue: String?): String? = prefs.all[key] as? String ?: defaultValue

    /** Rebuilds the value through the class's CREATOR; null when the key is absent or holds no such value. */
    fun <T : Parcelable> decodeParcelable(key: String, tClass: Class<T>): T? {
        val encoded = prefs.all[key] as? String ?: return null
        val bytes = try {
            Base64.decode(encoded, Base64.NO_WRAP)
        } catch (e: IllegalArgumentException) {
            return null
        }
        val parcel = Parcel.obtain()
        try {
            parcel.unmarshall(bytes, 0, bytes.size)
            parcel.setDataPosition(0)
            @Suppress("UNCHECKED_CAST")
            val creator = tClass.getField("CREATOR").get(null) as Parcelable.Creator<T>
            return creator.createFromParcel(parcel)
        } catch (e: RuntimeException) {
            return null
        } finally {
            parcel.recycle()
        }
    }

    companion object {
        private var appContext: Context? = null
        private var defaultInstance: MMKV? = null

        /** Must run before defaultMMKV(); returns the storage root, as MMKV does. */
        @JvmStatic
        fun initialize(context: Context): String {
            appContext = context.applicationContext ?: context
            return File(context.filesDir, "mmkv").absolutePath
        }

        @JvmStatic
        @Synchronized
        fun defaultMMKV(): MMKV {
            appContext ?: throw IllegalStateException("You should Call MMKV.initialize() first.")
            return defaultInstance ?: MMKV("mmkv.default").also { defaultInstance = it }
        }
    }
}
