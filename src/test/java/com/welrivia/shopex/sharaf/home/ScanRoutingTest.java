package com.welrivia.shopex.sharaf.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.welrivia.shopex.sharaf.R;
import com.welrivia.shopex.sharaf.Utils.Common;
import com.welrivia.shopex.sharaf.activities.BaseActivity;
import com.welrivia.shopex.sharaf.activities.ProcessWebActivity;
import com.welrivia.shopex.sharaf.scanner.BarcodeCaptureActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadow.api.Shadow;

import java.util.Arrays;

/** The barcode button, the scanner's decoding, the routing of a scanned value and ProcessWebActivity. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ScanRoutingTest {
    /**
     * ShopDevice.stopShop clears the remote-config settings property and stops the server, so test
     * classes run later see the default settings again.
     */
    @org.junit.AfterClass
    public static void stopShop() {
        ShopDevice.stopShop();
    }


    @BeforeClass
    public static void shop() throws Exception {
        ShopDevice.startShop();
    }

    /**
     * The country must be saved before the activity is built, because setup() runs create, start
     * and resume in one go; idling afterwards runs work posted during start-up before a test
     * inspects the screen.
     */
    static WebHomeActivity home() {
        ShopDevice.savedCountry("ae");
        WebHomeActivity home = Robolectric.buildActivity(WebHomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    @Test
    public void barcodeButtonAsksForTheCameraThenStartsTheScannerForResult2() {
        WebHomeActivity home = home();
        View button = home.findViewById(R.id.barcode_btn);
        assertEquals("ScannerAvailability", View.VISIBLE, button.getVisibility());
        // The click is expected to ask for the camera first, not to start the scanner, so the test
        // reads the last permission request Robolectric recorded.
        button.performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(home).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, asked.requestedPermissions[0]);
        // Granting in the shadow application before the callback means any permission check inside
        // onRequestPermissionsResult also sees the camera as held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        home.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{android.content.pm.PackageManager.PERMISSION_GRANTED});
        ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(BarcodeCaptureActivity.class.getName(), started.intent.getComponent().getClassName());
        // Code 2 is the one route() later passes to onActivityResult with the scanned value.
        assertEquals(2, started.requestCode);
    }

    @Test
    public void scannerReturnsTheCodeOfAPreviewFrameAsBrlink() throws Exception {
        // Robolectric reports no cameras by default; registering a back-facing camera at index 0
        // gives the scanner one to open.
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        org.robolectric.shadows.ShadowCamera.addCameraInfo(0, back);
        Activity scanner = Robolectric.buildActivity(BarcodeCaptureActivity.class).setup().get();
        // The scanner's layout root is the first child of the content frame, and the root's first
        // child is taken as the preview surface.
        ViewGroup root = (ViewGroup) ((ViewGroup) scanner.findViewById(android.R.id.content)).getChildAt(0);
        SurfaceView preview = (SurfaceView) root.getChildAt(0);
        // Robolectric creates no real surface, so the test calls surfaceCreated on every
        // registered callback itself; the scanner is expected to start its preview then.
        ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) Shadow.extract(preview)).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback cb : holder.getCallbacks()) cb.surfaceCreated(holder);
        // The camera is read from the private field by reflection because the test needs its
        // shadow to feed preview frames.
        java.lang.reflect.Field field = BarcodeCaptureActivity.class.getDeclaredField("camera");
        field.setAccessible(true);
        Camera camera = (Camera) field.get(scanner);
        assertTrue(shadowOf(camera).isPreviewing());

        // An NV21 frame is a w*h luminance plane followed by w*h/2 interleaved chroma bytes:
        // 640*480*3/2 = 460800 bytes.
        int w = 640, h = 480;
        BitMatrix qr = new QRCodeWriter().encode("https://shop.example/p/tv?sku=TV55", BarcodeFormat.QR_CODE, 360, 360);
        byte[] nv21 = new byte[w * h * 3 / 2];
        // 128 is neutral chroma, so the frame stays grey; the loop below rewrites only the first
        // 307200 bytes, the luma plane.
        Arrays.fill(nv21, (byte) 128);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // The 360x360 code sits with its top-left corner at (140, 60), spanning x 140..499
                // and y 60..419 inside the frame; pixel (140, 60) reads module (0, 0).
                int qx = x - 140, qy = y - 60;
                boolean dark = qx >= 0 && qy >= 0 && qx < 360 && qy < 360 && qr.get(qx, qy);
                // Dark modules get luma 16 and all other pixels 235, the black and white ends of
                // the video range, for full contrast.
                nv21[y * w + x] = (byte) (dark ? 16 : 235);
            }
        }
        // A zero-filled frame of the same size goes first to show the scanner keeps running when
        // nothing decodes.
        shadowOf(camera).invokePreviewCallback(new byte[w * h * 3 / 2]);
        assertFalse("a blank frame holds no code", scanner.isFinishing());
        shadowOf(camera).invokePreviewCallback(nv21);
        assertTrue(scanner.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());
        assertEquals("https://shop.example/p/tv?sku=TV55", shadowOf(scanner).getResultIntent().getStringExtra("brlink"));
    }

    /** The scanner hands back brlink; the user taps it in the dialog; the WebView's next URL. */
    static String route(WebHomeActivity home, String scanned) {
        // The dialog's first item is expected to be the raw scanned value; clicking position 0 is
        // what triggers the routing.
        home.onActivityResult(2, Activity.RESULT_OK, new Intent().putExtra("brlink", scanned));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(scanned, dialog.getListView().getAdapter().getItem(0));
        dialog.getListView().performItemClick(null, 0, 0);
        // Idling runs the load posted from the click before the WebView's URL is read.
        shadowOf(Looper.getMainLooper()).idle();
        return home.mWebView.getUrl();
    }

    @Test
    public void scannedValueRouting() {
        WebHomeActivity home = home();
        // Expected URLs are built on whatever base the config gave the Common singleton, not on a
        // fixed host.
        String base = Common.getInstance().getBaseCountryUrl();
        // a shop link opens its page; a link with sku searches the SKU; plain text searches the text
        assertEquals(base + "product/galaxy-s24/", route(home, base + "product/galaxy-s24/"));
        // The capitalised SKU parameter becomes the q value, with post_type=product added.
        assertEquals(base + "?q=SMS921B&post_type=product", route(home, base + "product/?color=black&SKU=SMS921B"));
        // A bare number is treated as plain text and searched unchanged.
        assertEquals(base + "?q=6291041500213&post_type=product", route(home, "6291041500213"));
        // a link of the m. site goes to the hidden parser page, whose SKU opens the search window
        String loaded = home.mWebView.getUrl();
        assertEquals(loaded, route(home, "https://m.shop.example/p/galaxy-s24"));
        assertEquals(View.VISIBLE, home.findViewById(R.id.webview_parse_container).getVisibility());
        ((BaseActivity) home).new MyJavaScriptInterface().productSku("TV55");
        // Calling productSku stands for the hidden parser page reporting its SKU; the search
        // window is expected to start from it.
        Intent search = shadowOf(home).getNextStartedActivity();
        assertEquals(ProcessWebActivity.class.getName(), search.getComponent().getClassName());

        // The window is built from the captured intent so its extras reach ProcessWebActivity,
        // which is then read through WebHomeActivity's WebView field.
        ProcessWebActivity window = Robolectric.buildActivity(ProcessWebActivity.class, search).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The window searches the SKU on the same base URL and shows it in its search bar.
        assertEquals(base + "?q=TV55&post_type=product", ((WebHomeActivity) window).mWebView.getUrl());
        assertEquals("TV55", ((EditText) window.findViewById(R.id.search_txt)).getText().toString());
    }
}
