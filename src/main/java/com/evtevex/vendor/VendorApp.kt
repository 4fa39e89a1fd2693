/*
 * Application class that, on startup, registers three notification channels (new order, rider and
 * default) so that pushes posted later to those channel ids play the right sound. The setup reads
 * the lateinit mediaPlayerManager, which must be injected before then; reading it earlier throws
 * UninitializedPropertyAccessException.
 */
package com.evtevex.vendor

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import com.evtevex.vendor.l.AlertSoundPlayer
import javax.inject.Inject

class VendorApp : BaseVendorApplication() {

    @Inject
    lateinit var mediaPlayerManager: AlertSoundPlayer

    override fun onCreate() {
        super.onCreate()
        createNotificationChannels()
    }

    private fun createNotificationChannels() {
        // NotificationChannel exists only from API 26. On older versions no channel is registered,
        // and the sound comes from builder.setSound in the messaging service instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val newOrderUri = mediaPlayerManager.getNewOrderSoundUri()
            // This id must match the one VendorAppFirebaseMessagingService picks for
            // "new_order_alert". Once a channel exists, recreating it with the same id does not
            // change its sound.
            val newOrderNotificationChannel = NotificationChannel(getString(R.string.notification_channel_new_order_id), getString(R.string.notification_channel_new_order_name), NotificationManager.IMPORTANCE_DEFAULT).also {
                it.setSound(newOrderUri, Notification.AUDIO_ATTRIBUTES_DEFAULT)
            }

            val riderUri = mediaPlayerManager.getRiderAlertSoundUri()
            val riderNotificationChannel = NotificationChannel(getString(R.string.notification_channel_rider_id), getString(R.string.notification_channel_rider_name), NotificationManager.IMPORTANCE_DEFAULT).also {
                it.setSound(riderUri, Notification.AUDIO_ATTRIBUTES_DEFAULT)
            }

            // No sound is set, so this channel keeps the system default notification sound.
            val othersNotificationChannel = NotificationChannel(getString(R.string.notification_channel_default_id), getString(R.string.notification_channel_default_name), NotificationManager.IMPORTANCE_DEFAULT)

            val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // Registering channels that already exist is allowed, so this can run on every process
            // start.
            notificationManager.createNotificationChannels(listOf(newOrderNotificationChannel, riderNotificationChannel, othersNotificationChannel))
        }
    }

}
