/*
 * Streams the file through MD5 in 8 KiB reads, so the file is never loaded whole, and prints each
 * digest byte as two hex digits.
 */
package com.talvirio.inkco.core.util

import java.io.File
import java.security.MessageDigest

/** Lower-case hex MD5 of the file's bytes. */
fun File.calculateMd5(): String {
    val digest = MessageDigest.getInstance("MD5")
    inputStream().use { input ->
        val buffer = ByteArray(8192)
        while (true) {
            val read = input.read(buffer)
            if (read < 0) break
            digest.update(buffer, 0, read)
        }
    }
    return digest.digest().joinToString("") { "%02x".format(it) }
}
