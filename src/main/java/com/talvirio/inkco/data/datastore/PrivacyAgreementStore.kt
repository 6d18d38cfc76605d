/*
 * Persists the accepted privacy-policy version in the injected Preferences DataStore; reads take
 * one snapshot with first() and compare it against CURRENT_VERSION.
 */
package com.talvirio.inkco.data.datastore

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.first

/**
 * 隐私政策已同意状态的轻量持久化封装。
 *
 * - **版本号**：已保存的版本低于 [CURRENT_VERSION] 时视为未同意
 */
@Singleton
class PrivacyAgreementStore @Inject constructor(
    private val dataStore: DataStore<Preferences>,
) {

    /** 已同意的条款版本不低于当前版本时返回 true（未保存时按 0 处理） */
    suspend fun isAccepted(): Boolean {
        val accepted = dataStore.data.first()[KEY_ACCEPTED_VERSION] ?: 0
        // With CURRENT_VERSION 1, a stored 1 passes; raising it to 2 returns false until accept()
        // writes 2.
        return accepted >= CURRENT_VERSION
    }

    /** 记录已同意当前条款版本 */
    suspend fun accept() {
        dataStore.edit { it[KEY_ACCEPTED_VERSION] = CURRENT_VERSION }
    }

    /** 清空已同意状态 */
    suspend fun clear() {
        dataStore.edit { it.remove(KEY_ACCEPTED_VERSION) }
    }

    private companion object {
        /** 当前条款版本 */
        const val CURRENT_VERSION = 1

        /**
         * The key name must stay unique within the shared preferences file.
         */
        val KEY_ACCEPTED_VERSION = intPreferencesKey("privacy_accepted_version")
    }
}
