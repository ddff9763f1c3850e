/*
 * Thin layer over the default MMKV instance. initialize must run before mmkv is first touched,
 * since the lazy property calls MMKV.defaultMMKV on first use. put routes a value to the matching
 * encode overload.
 */
package com.qy.xyyixin.utils

import android.content.Context
import android.os.Parcelable
import com.tencent.mmkv.MMKV

object MmkvStore {
    private fun createMmkv(): MMKV = MMKV.defaultMMKV()

    private val lazyMmkv = lazy { createMmkv() }

    val mmkv by lazyMmkv

    fun initialize(context: Context): String = MMKV.initialize(context)

    /**
     * A value of any other type, including null, matches no branch: nothing is written and false
     * is returned.
     */
    inline fun <reified T> put(
        key: String,
        value: T
    ) = when (value) {
        is Int -> mmkv.encode(key, value)
        is Long -> mmkv.encode(key, value)
        is Float -> mmkv.encode(key, value)
        is Double -> mmkv.encode(key, value)
        is String -> mmkv.encode(key, value)
        is Boolean -> mmkv.encode(key, value)
        is Parcelable -> mmkv.encode(key, value)
        else -> {
            false
        }
    }

    // 获取对应数据
    fun getInt(key: String, defaultValue: Int): Int {
        return mmkv.decodeInt(key, defaultValue)
    }
    fun getLong(key: String, defaultValue: Long): Long {
        return mmkv.decodeLong(key, defaultValue)
    }
    fun getString(key: String, defValue: String): String? {
        return mmkv.decodeString(key, defValue)
    }
    fun <T : Parcelable> getParcelable(key: String, clas: Class<T>) : T? {
        return mmkv.decodeParcelable(key, clas)
    }
}
