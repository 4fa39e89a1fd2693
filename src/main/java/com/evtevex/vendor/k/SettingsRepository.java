/*
 * Gets and sets the stored access token, user ID and last battery-prompt time in epoch
 * milliseconds.
 */
package com.evtevex.vendor.k;

/**
 * Stores user session data.
 */
public interface SettingsRepository {
    String getAccessToken();

    void setAccessToken(String token);

    String getUserId();

    void setUserId(String userId);

    long getLastPromptTime();

    void setLastPromptTime(long value);
}
