package com.evtevex.vendor;

import com.evtevex.vendor.l.AlertSoundPlayer;

public final class AppConfigSetter {
    /**
     * Injects the alert sound player into the application.
     *
     * @param app the [VendorApp] instance being injected
     * @param mediaPlayerManager alert sound player singleton
     */
    public static void injectMediaPlayerManager(
        VendorApp app,
        AlertSoundPlayer mediaPlayerManager
    ) {
        // A plain field write with no null check; the value comes from the root's cached player.
        app.mediaPlayerManager = mediaPlayerManager;
    }
}
