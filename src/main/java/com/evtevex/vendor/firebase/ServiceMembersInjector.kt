/*
 * Assigns each dependency to the matching field of a VendorAppFirebaseMessagingService. The
 * methods are @JvmStatic so Java callers use them as plain static methods. The notification log
 * field takes any AuthService, such as PushNotificationLogRepository.
 */
package com.evtevex.vendor.firebase

import com.evtevex.vendor.k.AuthService
import com.evtevex.vendor.k.SettingsRepository
import com.evtevex.vendor.l.AlertSoundPlayer

object ServiceMembersInjector {
    @JvmStatic
    fun injectSettingsRepository(instance: VendorAppFirebaseMessagingService, settingsRepository: SettingsRepository) {
        instance.settingsRepository = settingsRepository
    }

    @JvmStatic
    fun injectNotificationLogRepository(instance: VendorAppFirebaseMessagingService, notificationLogRepository: AuthService) {
        instance.notificationLogRepository = notificationLogRepository
    }

    @JvmStatic
    fun injectMediaPlayerManager(instance: VendorAppFirebaseMessagingService, mediaPlayerManager: AlertSoundPlayer) {
        instance.mediaPlayerManager = mediaPlayerManager
    }
}
