/*
 * Implements AuthService by wrapping the three strings in a PushNotificationLog and posting it
 * through VendorApi, suspending until the request ends.
 */
package com.evtevex.vendor.data

import com.evtevex.vendor.k.AuthService

/**
 * Sends the push log through the panel's API; errors go to the caller.
 */
class PushNotificationLogRepository(private val api: VendorApi) : AuthService {

    override suspend fun sendPushNotificationLog(orderId: String, vendorId: String, eventType: String) {
        api.sendPushNotificationLog(PushNotificationLog(orderId, vendorId, eventType))
    }
}
