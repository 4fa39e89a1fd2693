package com.evtevex.vendor.m

import android.content.Context
import android.os.Build
import android.provider.Settings
import android.util.DisplayMetrics
import android.view.WindowManager
import com.evtevex.vendor.R
import java.util.Locale

object UserAgentProvider {
    private fun getDeviceModel(): String {
        // Manufacturer, product and model are joined with single spaces, and any of them may
        // contain spaces itself.
        return String.format(
            "%s %s %s",
            Build.MANUFACTURER,
            Build.PRODUCT,
            Build.MODEL
        )
    }

    private fun getScreenSize(context: Context): String {
        // Any failure returns an empty string, which leaves the field as "SC/".
        return try {
            val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val displayMetrics = DisplayMetrics()
            val defaultDisplay = windowManager.defaultDisplay
            defaultDisplay.getMetrics(displayMetrics)
            val width = displayMetrics.widthPixels
            val height = displayMetrics.heightPixels
            val dpi = displayMetrics.densityDpi
            // Integer division truncates, so 420 dpi / 160 gives 2 and 480 dpi gives 3.
            val density = dpi / DisplayMetrics.DENSITY_DEFAULT
            String.format(Locale.US, "%dx%d@%d", width, height, density)
        } catch (e: Exception) {
            ""
        }
    }

    /**
     * Собирает user-agent из полей
     */
    fun buildUserAgent(context: Context): String {
        val fields = mutableListOf<String>()
        fields.add(String.format("%s/%s", "DT", context.getString(R.string.device_type)))
        fields.add(String.format("%s/%s", "PN", "Android"))
        fields.add(String.format("%s/%s", "PV", Build.VERSION.RELEASE))
        fields.add(String.format("%s/%s", "DI", getDeviceModel()))
        fields.add(String.format("%s/%s", "SC", getScreenSize(context)))
        val version = String.format("%s/%s", "VendorApp", "1.2.2.0")
        return String.format("%s (%s)", version, fields.joinToString(";"))
    }

    /**
     * Информация о версии приложения, SDK и устройстве
     */
    fun getDebugInfo(context: Context): String {
        // The summary includes the device's ANDROID_ID read from Settings.Secure.
        return "app_version: 1.2.2, " +
                "sdk_version: " + Build.VERSION.SDK_INT + ", " +
                "device: " + Build.MANUFACTURER + " " + Build.MODEL + ", " +
                "androidId: " + Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
    }
}
