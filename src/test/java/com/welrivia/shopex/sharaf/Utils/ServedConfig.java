package com.welrivia.shopex.sharaf.Utils;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Test support: puts remote-config values in the settings file that the remote-config stand-in
 * fetches (as the Firebase server would hold them); sync() then runs the app's own sync, and the
 * main looper, where its result arrives.
 */
public final class ServedConfig {
    private ServedConfig() {
    }

    public static void serve(String json) throws Exception {
        File file = File.createTempFile("remote-config", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), json.getBytes(StandardCharsets.UTF_8));
        System.setProperty("remoteconfig.settings", file.getPath());
    }

    public static void sync(String json) throws Exception {
        serve(json);
        Common.getInstance().syncConfig();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void clear() {
        System.clearProperty("remoteconfig.settings");
    }
}
