package com.welrivia.shopex.sharaf.home;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.squareup.picasso.PicassoProvider;
import com.welrivia.shopex.sharaf.Utils.Common;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import shop.ShopServer;

/** The device and shop the home-screen tests run against, set up as the start command does. */
final class ShopDevice {
    static ShopServer server;

    /** Starts the shop stand-in once and points the remote-config settings at it. */
    static void startShop() throws Exception {
        if (server != null) return;
        server = ShopServer.start(new File("stubs/shop/data"));
        String settings = new String(Files.readAllBytes(new File("stubs/shop/remote-config.template.json").toPath()),
                StandardCharsets.UTF_8).replace("{server}", server.root());
        File file = File.createTempFile("remote-config", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), settings.getBytes(StandardCharsets.UTF_8));
        System.setProperty("remoteconfig.settings", file.getAbsolutePath());
    }

    /** Stops the shop stand-in; later test classes run on the defaults again. */
    static void stopShop() {
        System.clearProperty("remoteconfig.settings");
        if (server != null) server.stop();
        server = null;
    }

    /** Play services and Picasso as on the device, the fetched config, and a saved country in English. */
    static void savedCountry(String code) {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo gms = new PackageInfo();
        gms.packageName = "com.google.android.gms";
        shadowOf(app.getPackageManager()).installPackage(gms);
        Robolectric.setupContentProvider(PicassoProvider.class, "com.welrivia.shopex.sharaf.com.squareup.picasso");
        FirebaseRemoteConfig.getInstance().fetch(0);
        FirebaseRemoteConfig.getInstance().activate();
        Common.getInstance().setPrefCountryCode(code);
        Common.getInstance().setPrefAppLocale("en");
        Common.getInstance().setCatalogItems(new ArrayList<>());
    }

    /** Runs the main looper until the condition holds (network answers arrive from other threads). */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ShopDevice() {
    }
}
