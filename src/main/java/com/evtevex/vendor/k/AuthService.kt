package com.evtevex.vendor.k

/**
 * Sends the push log of a shown notification; a Kotlin suspend function, called from a coroutine.
 * Errors go to the caller.
 */
interface AuthService {
    /**
     * Performs the push log request.
     */
    suspend fun sendPushNotificationLog(orderId: String, vendorId: String, eventType: String)
}
