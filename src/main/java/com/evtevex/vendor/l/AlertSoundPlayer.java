/*
 * Plays one of two bundled alert sounds through a single MediaPlayer and vibrates the device on
 * each play. play first stops and releases any current player before preparing a new one, so only
 * one sound runs at a time. A non-looping sound also calls stop itself when it completes. The two
 * URI getters build android.resource URIs for the same raw sounds.
 */
package com.evtevex.vendor.l;

import android.content.ContentResolver;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Vibrator;

import com.evtevex.vendor.R;

/**
 * Plays and stops audio alerts.
 */
public final class AlertSoundPlayer {
    private final Context appContext;
    /**
     * Null when no sound is prepared, since stop sets it back to null after releasing it.
     */
    private MediaPlayer mediaPlayer;

    public AlertSoundPlayer(Context context) {
        this.appContext = context;
    }

    private void prepare(final String title, boolean loop) {
        // Null or empty titles fall back to the new-order sound. Any other title leaves
        // mediaPlayer as play's stop left it, which is null, so play then only vibrates.
        if (title == null || title.length() == 0 || "new_order_alert".equals(title)) {
            mediaPlayer = MediaPlayer.create(appContext, R.raw.new_order_alert);
        } else if ("rider_alert".equals(title)) {
            mediaPlayer = MediaPlayer.create(appContext, R.raw.rider_alert);
        }
        if (mediaPlayer != null) {
            mediaPlayer.setLooping(loop);
        }
        // A non-looping sound releases itself when it ends; a looping one plays until stop is
        // called.
        if (!loop && mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(p -> stop());
        }
    }

    public Uri getNewOrderSoundUri() {
        return Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + appContext.getPackageName() + "/raw/new_order_alert");
    }

    public Uri getRiderAlertSoundUri() {
        return Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + appContext.getPackageName() + "/raw/rider_alert");
    }

    public void play(String title, boolean loop) {
        stop();
        prepare(title, loop);
        if (mediaPlayer != null) {
            mediaPlayer.start();
        }
        Object service = appContext.getSystemService(Context.VIBRATOR_SERVICE);
        Vibrator vibrator = service instanceof Vibrator ? (Vibrator) service : null;
        if (vibrator != null) {
            // Starts at once, vibrates 500 ms, pauses 250 ms, then vibrates 500 ms. The repeat
            // index -1 plays the pattern once.
            long[] pattern = new long[]{0, 500, 250, 500};
            vibrator.vibrate(pattern, -1);
        }
    }

    public void stop() {
        try {
            if (mediaPlayer != null) {
                mediaPlayer.release();
            }
            mediaPlayer = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
