/*
 * Keeps one Wi-Fi password per network name in private shared preferences, encrypted with an
 * AES-GCM key held in the Android Keystore. Each public call turns the SSID into a hashed
 * preference key, then encrypts on save or decrypts on read. The key is created on first use and
 * reused under one alias, so every stored value depends on that keystore entry.
 */
package com.talvirio.inkco.data.device.local

import android.content.Context
import android.content.SharedPreferences
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import android.util.Base64
import dagger.hilt.android.qualifiers.ApplicationContext
import java.security.KeyStore
import java.security.MessageDigest
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class WifiPasswordStore @Inject constructor(
    @ApplicationContext private val context: Context
){
    private companion object {
        const val PREF_NAME = "inkco_wifi_passwords"
        const val ANDROID_KEY_STORE = "AndroidKeyStore"
        const val KEY_ALIAS = "inkco_wifi_password_key"
        const val TRANSFORMATION = "AES/GCM/NoPadding"
        const val GCM_TAG_LENGTH = 128
    }

    /**
     * Lazy, so the preferences file is only opened on first access.
     */
    private val preferences: SharedPreferences by lazy {
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
    }

    fun getPassword(ssid: String): String? {
        if (ssid.isBlank()) return null
        val key = buildKey(ssid)
        val encrypted = preferences.getString(key, null) ?: return null
        // Entries that can no longer be decrypted are dropped.
        return runCatching { decrypt(encrypted) }
            .onFailure { removePassword(ssid) }
            .getOrNull()
    }

    fun savePassword(ssid: String, password: String) {
        // A blank password is ignored rather than treated as a removal, so any existing entry for
        // the SSID stays.
        if (ssid.isBlank() || password.isBlank()) return
        val key = buildKey(ssid)
        val encrypted = encrypt(password)
        preferences.edit().putString(key, encrypted).apply()
    }

    fun removePassword(ssid: String) {
        // Keys are built from the trimmed SSID, so "home " and "home" remove the same entry.
        if (ssid.isBlank()) return
        val key = buildKey(ssid)
        preferences.edit().remove(key).apply()
    }

    // Stored as "<base64 iv>:<base64 ciphertext>".
    private fun encrypt(value: String): String {
        val cipher = Cipher.getInstance(TRANSFORMATION)
        // No IV is passed, so the provider generates one, which is read back from cipher.iv below.
        cipher.init(Cipher.ENCRYPT_MODE, getOrCreateKey())
        val encrypted = cipher.doFinal(value.toByteArray(Charsets.UTF_8))
        val iv = Base64.encodeToString(cipher.iv, Base64.NO_WRAP)
        val payload = Base64.encodeToString(encrypted, Base64.NO_WRAP)
        return "${iv}:${payload}"
    }

    private fun decrypt(value: String): String {
        // Base64 output never contains a colon, so a well-formed value splits into exactly two
        // parts; a failed require is caught by runCatching in getPassword.
        val parts = value.split(":", limit = 2)
        require(parts.size == 2)
        val iv = Base64.decode(parts[0], Base64.NO_WRAP)
        val encrypted = Base64.decode(parts[1], Base64.NO_WRAP)
        val cipher = Cipher.getInstance(TRANSFORMATION)
        // The tag length must match encryption; a wrong key or altered data makes doFinal throw,
        // which leads getPassword to remove the entry.
        cipher.init(Cipher.DECRYPT_MODE, getOrCreateKey(), GCMParameterSpec(GCM_TAG_LENGTH, iv))
        val decrypted = cipher.doFinal(encrypted)
        return String(decrypted, Charsets.UTF_8)
    }

    private fun getOrCreateKey(): SecretKey {
        // The Android Keystore must be loaded with null before keys can be queried.
        val keyStore = KeyStore.getInstance(ANDROID_KEY_STORE).apply { load(null) }
        val existing = keyStore.getKey(KEY_ALIAS, null)
        if (existing is SecretKey) {
            return existing
        }
        // When the alias is missing, a new key is generated, and entries encrypted under an
        // earlier key will fail to decrypt and be dropped on read.
        val keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, ANDROID_KEY_STORE)
        val parameterSpec = KeyGenParameterSpec.Builder(
            KEY_ALIAS,
            KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT
        ).setBlockModes(KeyProperties.BLOCK_MODE_GCM)
            .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
            .setKeySize(256)
            .build()
        keyGenerator.init(parameterSpec)
        return keyGenerator.generateKey()
    }

    // Preference key is the hex SHA-256 of the trimmed SSID.
    private fun buildKey(ssid: String): String {
        val digest = MessageDigest.getInstance("SHA-256").digest(ssid.trim().toByteArray(Charsets.UTF_8))
        // The 32-byte digest becomes 64 lowercase hex characters.
        return digest.joinToString("") { byte -> "%02x".format(byte) }
    }
}
