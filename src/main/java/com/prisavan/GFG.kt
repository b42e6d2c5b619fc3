package com.prisavan

import java.security.MessageDigest

/**
 * getSHA and toHexString together give the 64-character hex form of a SHA-256 digest.
 */
object GFG {
    /** SHA-256 digest of the UTF-8 bytes of input. */
    fun getSHA(input: String): ByteArray =
        MessageDigest.getInstance("SHA-256").digest(input.toByteArray(Charsets.UTF_8))

    /** Lower-case hex, two digits per byte. */
    fun toHexString(hash: ByteArray): String = hash.joinToString("") { "%02x".format(it) }
}
