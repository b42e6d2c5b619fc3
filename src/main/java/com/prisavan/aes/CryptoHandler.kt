package com.prisavan.aes

import android.util.Base64
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

object CryptoHandler {
    // Placeholder key and IV (16 bytes each, AES-128); the gateway's own values replace them.
    private const val KEY = "AEPS-KEY-0123456"
    private const val IV = "AEPS-IV-01234567"

    /**
     * NO_WRAP keeps the output on one line, with no line breaks inserted.
     */
    fun myBase64encode(text: String): String =
        Base64.encodeToString(text.toByteArray(Charsets.UTF_8), Base64.NO_WRAP)

    /** AES/CBC/PKCS5Padding of text, Base64 encoded; "" if it fails. */
    fun encrypt(text: String): String {
        return try {
            val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
            // toByteArray() uses the platform default charset, UTF-8 on Android; key and IV must
            // each give 16 bytes for AES-128.
            cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(KEY.toByteArray(), "AES"), IvParameterSpec(IV.toByteArray()))
            Base64.encodeToString(cipher.doFinal(text.toByteArray(Charsets.UTF_8)), Base64.NO_WRAP)
        } catch (e: Exception) {
            ""
        }
    }
}
