package com.qy.xyyixin.utils

import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

/**
 * AES decryption of a payload with a raw 16/24/32-byte key. No IV travels with the data, so the
 * mode is ECB with PKCS5 padding.
 */
class AesDecryptor(private val key: ByteArray) {

    fun decrypt(data: ByteArray): ByteArray {
        val cipher = Cipher.getInstance("AES/ECB/PKCS5Padding")
        cipher.init(Cipher.DECRYPT_MODE, SecretKeySpec(key, "AES"))
        return cipher.doFinal(data)
    }
}
