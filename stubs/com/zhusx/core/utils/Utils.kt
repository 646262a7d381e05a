// Stand-ins for com.zhusx.core's utils, which no registry here serves.
package com.zhusx.core.utils

import android.content.Context
import android.util.Base64
import java.util.UUID
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

object _Base64 {
    fun encode(data: ByteArray): String = Base64.encodeToString(data, Base64.NO_WRAP)
}

object _Encryptions {
    enum class Symmetry(val transformation: String) { AES_ECB_PKCS5("AES/ECB/PKCS5Padding") }

    fun encodeHex(type: Symmetry, key: String, data: String): String {
        val cipher = Cipher.getInstance(type.transformation)
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(key.toByteArray(), "AES"))
        return cipher.doFinal(data.toByteArray()).joinToString("") { "%02x".format(it) }
    }
}

object _Systems {
    fun getUUID(context: Context): String {
        val prefs = context.getSharedPreferences("device", Context.MODE_PRIVATE)
        return prefs.getString("uuid", null)
            ?: UUID.randomUUID().toString().also { prefs.edit().putString("uuid", it).apply() }
    }
}
