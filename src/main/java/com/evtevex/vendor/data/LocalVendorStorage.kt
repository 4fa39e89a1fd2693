/*
 * Stores three session values under fixed keys in the given SharedPreferences and reads them back
 * for the SettingsRepository interface. Every setter writes with apply(), which updates the
 * in-memory values at once and saves to disk in the background.
 */
package com.evtevex.vendor.data

import android.content.SharedPreferences
import com.evtevex.vendor.k.SettingsRepository

/**
 * Keeps the session in the app's SharedPreferences: access token, user id (the messaging token)
 * and the time of the last battery prompt, 0 when never.
 */
class LocalVendorStorage(private val preferences: SharedPreferences) : SettingsRepository {

    override fun getAccessToken(): String? = preferences.getString(ACCESS_TOKEN, null)

    /**
     * Passing null removes the key, so the getter returns null again.
     */
    override fun setAccessToken(token: String?) = preferences.edit().putString(ACCESS_TOKEN, token).apply()

    override fun getUserId(): String? = preferences.getString(USER_ID, null)

    override fun setUserId(userId: String?) = preferences.edit().putString(USER_ID, userId).apply()

    override fun getLastPromptTime(): Long = preferences.getLong(LAST_PROMPT_TIME, 0L)

    override fun setLastPromptTime(value: Long) = preferences.edit().putLong(LAST_PROMPT_TIME, value).apply()

    private companion object {
        const val ACCESS_TOKEN = "access_token"
        const val USER_ID = "user_id"
        const val LAST_PROMPT_TIME = "last_prompt_time"
    }
}
