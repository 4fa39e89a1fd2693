/*
 * Declares the push-log endpoint for Retrofit and the JSON body it posts. The SerialName values
 * are the keys the panel receives: order_id, vendor_id and event_type.
 */
package com.evtevex.vendor.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * The panel's API.
 */
interface VendorApi {
    /** Tells the panel that a push notification of an order event was shown. */
    @POST("api/push-notification-log")
    suspend fun sendPushNotificationLog(@Body log: PushNotificationLog)
}

@Serializable
data class PushNotificationLog(
    @SerialName("order_id") val orderId: String,
    @SerialName("vendor_id") val vendorId: String,
    @SerialName("event_type") val eventType: String,
)
