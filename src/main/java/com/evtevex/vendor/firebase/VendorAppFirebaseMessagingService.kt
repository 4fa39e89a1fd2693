/*
 * Receives FCM data messages and posts a system notification built from the title, body, link and
 * sound keys. It does so only when an access token is stored and no activity is in the foreground.
 * The sound key picks both the channel and the sound URI. The two alert values also make the
 * notification insistent and start a background call through AuthService to log that the push was
 * shown. Tapping the notification opens MainActivity with the link as an extra, and new FCM tokens
 * are stored through settingsRepository.setUserId.
 */
package com.evtevex.vendor.firebase

import android.app.Notification
import android.app.PendingIntent
import android.content.Intent
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import com.evtevex.vendor.R
import com.evtevex.vendor.k.AuthService
import com.evtevex.vendor.k.SettingsRepository
import com.evtevex.vendor.l.AlertSoundPlayer
import com.evtevex.vendor.ui.MainActivity
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.messaging.RemoteMessage
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

class VendorAppFirebaseMessagingService : InjectableFirebaseMessagingService() {

    @Inject
    lateinit var settingsRepository: SettingsRepository

    @Inject
    lateinit var notificationLogRepository: AuthService

    @Inject
    lateinit var mediaPlayerManager: AlertSoundPlayer

    /**
     * SupervisorJob keeps one failed log call from cancelling the scope for later ones. The scope
     * is not tied to the service's lifecycle here, so launched calls run on their own.
     */
    private val coroutineScope = CoroutineScope(Dispatchers.Default + SupervisorJob())

    private fun isAlertSound(sound: String?) = sound == "new_order_alert" || sound == "rider_alert"

    /**
     * A missing order_id or vendor_id is sent as an empty string. "rider_alert" maps to
     * courier_nearby, and every other value, including "new_order_alert", maps to changed_order.
     */
    private fun sendPushNotificationLog(data: Map<String, String>, sound: String?) {
        val orderId = data["order_id"] ?: ""
        val vendorId = data["vendor_id"] ?: ""
        val eventType = if (sound == "new_order_alert") "changed_order"
        else {
            if (sound == "rider_alert") "courier_nearby"
            else "changed_order"
        }
        coroutineScope.launch {
            try {
                notificationLogRepository.sendPushNotificationLog(orderId = orderId, vendorId = vendorId, eventType = eventType)
                Log.d("Firebase", "Send push showed log - success")
            } catch (th: Exception) {
                Log.e("Firebase", "Send push showed log - error", th)
                FirebaseCrashlytics.getInstance().recordException(th)
            }
        }
    }

    /**
     * Никогда не показываем Notification если приложение запущено
     */
    private fun showNotification(data: Map<String, String>) {
        // RESUMED means an activity is in the foreground. In STARTED or any lower state, the
        // notification is posted.
        if (ProcessLifecycleOwner.get().lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
            return
        }
        val title = data["title"]
        val body = data["body"]
        val link = data["link"]
        val sound = data["sound"]
        // Create an intent that will fire when the user taps the notification
        val intent = Intent(this, MainActivity::class.java)
            .apply {
                putExtra("extra_link", link)
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            }
        // The range 0..100000 is inclusive. The same id is passed to notify, so each push shows as
        // its own notification.
        val notificationId = (0..100_000).random()
        // The notification id is the request code, so each notification keeps its own tap intent
        // and link; FLAG_IMMUTABLE is required when targeting Android 12+.
        val pendingIntent = PendingIntent.getActivity(
            this, notificationId, intent, PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        // Any sound value other than the two alert names gives null, and then no builder sound is
        // set.
        val soundUri = when (sound) {
            "new_order_alert" -> mediaPlayerManager.getNewOrderSoundUri()
            "rider_alert" -> mediaPlayerManager.getRiderAlertSoundUri()
            else -> null
        }
        // On Android 8+, the channel's sound overrides builder.setSound, so the sound each channel
        // id was registered with in VendorApp decides what plays.
        val channelId = getString(
            when {
                sound == "new_order_alert" -> R.string.notification_channel_new_order_id
                sound == "rider_alert" -> R.string.notification_channel_rider_id
                else -> R.string.notification_channel_default_id
            }
        )

        val isAlertSound = isAlertSound(sound)
        // The vibration pattern is no delay, 500 ms on, 250 ms off, then 500 ms on.
        val builder = NotificationCompat.Builder(this, channelId)
            .setSmallIcon(R.mipmap.ic_launcher)
            .setContentTitle(title)
            .setContentText(body)
            .setStyle(NotificationCompat.BigTextStyle().bigText(body))
            .setVibrate(longArrayOf(0, 500, 250, 500))
            .setAutoCancel(true)
            .setContentIntent(pendingIntent)
            .setSubText(getString(R.string.app_name))
        if (isAlertSound) {
            builder.setSound(soundUri)
            sendPushNotificationLog(data, sound)
        }
        // Show the notification
        NotificationManagerCompat.from(this)
            .notify(
                notificationId,
                builder.build().apply {
                    // FLAG_INSISTENT repeats the sound until the notification is tapped or
                    // dismissed, which is why only alert pushes get it.
                    if (isAlertSound) flags = flags or Notification.FLAG_INSISTENT
                }
            )
    }

    /**
     * Приложение на любом этапе (в Background или Active) получило PUSH уведомление.
     */
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)
        val data = remoteMessage.data
        // Messages with an empty data map are skipped. Nothing is shown when the access token is
        // null or empty.
        if (data.isNotEmpty()) {
            if (!settingsRepository.getAccessToken().isNullOrEmpty()) {
                showNotification(data)
            }
        }
    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        // Each new FCM registration token is passed to setUserId.
        settingsRepository.setUserId(token)
    }
}
