package com.evtevex.vendor.firebase

import com.evtevex.vendor.k.AuthService
import com.evtevex.vendor.k.SettingsRepository
import com.evtevex.vendor.l.AlertSoundPlayer

object ServiceMembersInjector {
    @JvmStatic
    fun injectStorage(instance: VendorAppFirebaseMessagingService, settingsRepository: SettingsRepository) {
        instance.settingsRepository = settingsRepository
    }

    @JvmStatic
    fun injectNotificationLogRepository(instance: VendorAppFirebaseMessagingService, vendorRepository: AuthService) {
        instance.vendorRepository = vendorRepository
    }

    @JvmStatic
    fun injectVendorDependency(instance: VendorAppFirebaseMessagingService, mediaPlayerManager: AlertSoundPlayer) {
        instance.mediaPlayerManager = mediaPlayerManager
    }
}
