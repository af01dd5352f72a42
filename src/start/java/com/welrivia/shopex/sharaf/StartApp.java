package com.welrivia.shopex.sharaf;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.internal.AndroidSandbox;
import org.robolectric.internal.bytecode.Sandbox;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import com.welrivia.shopex.sharaf.host.ShadowDeviceWebView;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

import shop.ShopServer;

/**
 * The app's start under Robolectric, which plays the device: it launches the launcher intent (or,
 * with -Dlink=..., a VIEW intent for that link), resolved through the manifest, in a process whose
 * Application is SharafApp, then starts each activity the app starts, as the system would, until
 * none is left. Each screen is printed (activity, visible texts, the WebView's URL) and saved as a
 * PNG under target/screens/. The device's app data (preferences, database, files) is kept in
 * target/device between starts; -DfirstRun=true wipes it first. -Dactions="tap:Text;back;wait"
 * plays a user's taps and back presses on the screen in front, in order; "menu:Title" picks that
 * item of the screen's options menu, "open:.pkg.Class" starts that activity by an explicit intent.
 * -Dconfig.N=key=json merges a value into the remote-config settings file (objects member by member).
 * The shop stand-in keeps its port between starts, and the launcher entries keep their enabled state
 * (as the device's package manager does). "campaign:LINK" is an Ixlera campaign link the SDK
 * hands to the app, "chatlink:LINK" a link tapped in a support-chat message.
 * More actions: "drawer" (a swipe opens the screen's drawer), "allow"/"deny" (answer the oldest
 * open permission dialog), "scan:[FORMAT:]text" (the open camera sees that barcode),
 * "shop:down" / "shop:up" (the shop's site goes down, answering 503, and comes back),
 * "js:[name.]method(args)" (the page calls that method of its JavaScript bridge of that name,
 * "android" when none is named, with args as JSON values, single quotes allowed, on a bridge
 * thread). In any action, {server} stands for the shop stand-in's root. A tap goes to the dialog in
 * front, if one shows; "back" too (a cancelable dialog goes away, as on a device).
 * "type:text" types into the focused text field
 * (focusing the first one shown if none is); "enter" presses the keyboard's action key on it;
 * "link:url" is a tap on a link in the page (handed to
 * the WebViewClient's shouldOverrideUrlLoading; the WebView loads it when that returns false);
 * "cookie:name=value" is the page setting a cookie for its URL; "result:ok?key=value&..." and
 * "result:cancel" answer the last screen of another app started for a result (its result extras);
 * "permission:grant" and "permission:deny" answer the oldest permission dialog, as "allow"/"deny" do; "swipe:down" pulls the
 * screen's content down (pull-to-refresh); "offline"/"online" stop and start the shop stand-in on
 * its port; "wait:N" lets N seconds pass (device and real time); "fbuser:{json}" is a
 * Facebook account signed in on the device (its Graph fields, with "id"). After each step the screen
 * shows the toolbar's menu items (with the cart badge), its shown dialogs, the pages the WebView
 * loaded, the scripts the app ran in the page and the stand-ins' log lines.
 * The display draws a frame of the screen in front as time passes, so animations run. The device's
 * WebView is host.ShadowDeviceWebView. Actions are split at ";" ("\;" keeps one). It is not a test.
 */
@RunWith(StartApp.DeviceRunner.class)
@Config(sdk = 35, shadows = ShadowDeviceWebView.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class StartApp {
    static final String PKG = "com.welrivia.shopex.sharaf";
    static ShopServer server;
    static final File DEVICE = new File("target/device/data");
    static final File SCREENS = new File("target/screens");
    static final File COMPONENTS = new File("target/device/components.txt");
    int screenNo = 0;
    final List<ActivityController<? extends Activity>> running = new ArrayList<>();
    /** When each activity came up (device clock), and which screens have been printed. */
    final java.util.Map<Activity, Long> shownAt = new java.util.HashMap<>();
    final java.util.Set<Activity> printed = new java.util.HashSet<>();

    /**
     * As Android does, the process creates the manifest's content providers (e.g. androidx.startup's
     * InitializationProvider, which starts WorkManager) after attachBaseContext and before
     * Application.onCreate: Robolectric's test environment does that when told to.
     */
    public static class DeviceRunner extends RobolectricTestRunner {
        public DeviceRunner(Class<?> testClass) throws InitializationError {
            super(testClass);
        }

        @Override
        protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrapped) throws Throwable {
            Object env = ((AndroidSandbox) sandbox).getTestEnvironment();
            env.getClass().getMethod("setInstallContentProviders", boolean.class).invoke(env, true);
            super.beforeTest(sandbox, method, bootstrapped);
        }
    }

    /** For each started activity: the activity that started it and the intent. */
    final java.util.Map<ActivityController<? extends Activity>, Object[]> startedBy = new java.util.HashMap<>();
    final java.util.Set<android.view.SurfaceHolder> surfaces = new java.util.HashSet<>();
    /** Permission dialogs open, oldest first: the activity that asked and its request. */
    final List<Object[]> permissionDialogs = new ArrayList<>();

    @BeforeClass
    public static void startShop() throws Exception {
        File portFile = new File("target/device/shop-port");
        portFile.getParentFile().mkdirs();
        try {
            server = ShopServer.start(new File("stubs/shop/data"),
                    portFile.isFile() ? Integer.parseInt(Files.readString(portFile.toPath()).trim()) : 0);
        } catch (RuntimeException busy) {
            server = ShopServer.start(new File("stubs/shop/data"));
        }
        Files.writeString(portFile.toPath(), String.valueOf(server.port()));
        JSONObject json = new JSONObject(new String(Files.readAllBytes(
                new File("stubs/shop/remote-config.template.json").toPath()), StandardCharsets.UTF_8));
        for (String name : new java.util.TreeSet<>(System.getProperties().stringPropertyNames())) {
            if (!name.startsWith("config.")) continue;
            String kv = System.getProperty(name);
            int eq = kv.indexOf('=');
            merge(json, kv.substring(0, eq), new JSONTokener(kv.substring(eq + 1)).nextValue());
            System.out.println("== config: " + kv);
        }
        String settings = json.toString(1).replace("{server}", "http://127.0.0.1:" + server.port());
        File file = new File("target/device/remote-config.json");
        Files.write(file.toPath(), settings.getBytes(StandardCharsets.UTF_8));
        System.setProperty("remoteconfig.settings", file.getAbsolutePath());
        System.out.println("== shop stand-in on http://127.0.0.1:" + server.port());
    }

    /** Puts value under key; where both are JSON objects, member by member. */
    static void merge(JSONObject into, String key, Object value) throws Exception {
        Object old = into.opt(key);
        if (old instanceof JSONObject && value instanceof JSONObject) {
            for (java.util.Iterator<String> it = ((JSONObject) value).keys(); it.hasNext(); ) {
                String k = it.next();
                merge((JSONObject) old, k, ((JSONObject) value).get(k));
            }
        } else {
            into.put(key, value);
        }
    }

    @AfterClass
    public static void stopShop() {
        if (server != null) server.stop();
    }

    @Test
    public void start() throws Exception {
        if (Boolean.getBoolean("firstRun")) {
            deleteTree(DEVICE.toPath());
            COMPONENTS.delete();
        }
        // View animations run as on the device, one step per frame the display draws (drawFrame).
        org.robolectric.shadows.ShadowView.setUseRealViewAnimations(true);
        File dataDir = RuntimeEnvironment.getTempDirectory().createIfNotExists(PKG + "-dataDir").toFile();
        if (DEVICE.isDirectory()) copyTree(DEVICE.toPath(), dataDir.toPath());
        // The manifest's content providers are created before SharafApp.onCreate (see DeviceRunner).
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo gms = new PackageInfo();
        gms.packageName = "com.google.android.gms";
        shadowOf(app.getPackageManager()).installPackage(gms);
        // The device has one back camera, mounted as in a phone held upright.
        android.hardware.Camera.CameraInfo back = new android.hardware.Camera.CameraInfo();
        back.facing = android.hardware.Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        org.robolectric.shadows.ShadowCamera.addCameraInfo(0, back);
        SCREENS.mkdirs();
        // The package manager keeps a component's enabled state between starts.
        if (COMPONENTS.isFile()) {
            for (String line : Files.readAllLines(COMPONENTS.toPath())) {
                String[] f = line.split("=");
                app.getPackageManager().setComponentEnabledSetting(new ComponentName(PKG, f[0]),
                        Integer.parseInt(f[1]), PackageManager.DONT_KILL_APP);
            }
        }

        String link = System.getProperty("link", "");
        Intent intent = link.isEmpty()
                ? new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(PKG)
                : new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE);
        System.out.println("== start: " + intent);
        launch(app, intent);
        settle(app);
        for (String action : System.getProperty("actions", "").split("(?<!\\\\);")) {
            action = action.replace("\\;", ";");
            if (action.isBlank()) continue;
            action = action.replace("{server}", server.root());
            Activity top = top();
            if (top == null) break;
            System.out.println("== action: " + action);
            if (action.startsWith("tap:")) {
                // A dialog in front takes the finger first; a Huawei map's markers are drawn, not views.
                android.app.Dialog dialog = shownDialog(top);
                View v = dialog != null ? findText(dialog.getWindow().getDecorView(), action.substring(4)) : null;
                if (v == null) v = findText(top.getWindow().getDecorView(), action.substring(4));
                if (v == null && !tapDrawnMarker(top, action.substring(4))) {
                    System.out.println("   (no view shows \"" + action.substring(4) + "\")");
                } else if (v != null) {
                    tap(v);
                }
            } else if (action.startsWith("menu:")) {
                RoboMenu menu = new RoboMenu(top);
                top.onCreateOptionsMenu(menu);
                top.onPrepareOptionsMenu(menu);
                android.view.MenuItem item = null;
                for (int i = 0; i < menu.size(); i++) {
                    if (action.substring(5).contentEquals(menu.getItem(i).getTitle())) item = menu.getItem(i);
                }
                if (item == null) System.out.println("   (no menu item \"" + action.substring(5) + "\")");
                else top.onOptionsItemSelected(item);
            } else if (action.startsWith("open:")) {
                String cls = action.substring(5);
                // An explicit intent, as the system sends one (".pkg.Class", "pkg.Class" or the full name).
                launch(app, new Intent().setClassName(PKG, cls.startsWith(".") ? PKG + cls
                        : cls.startsWith(PKG + ".") ? cls : PKG + "." + cls));
            } else if (action.startsWith("campaign:")) {
                // The Ixlera SDK hands a tapped campaign's link to the app's listener.
                Bundle payload = new Bundle();
                payload.putString(com.ixlera.sdk.injector.Injector.KEY_LINK, action.substring(9));
                System.out.println("   handed over: " + com.ixlera.sdk.injector.Injector.handlePushPayload(payload));
            } else if (action.startsWith("chatlink:")) {
                // A link tapped in a support-chat message: the chat SDK asks the app's link
                // handler first, else the system opens it outside the app.
                com.freshchat.consumer.sdk.LinkHandler h =
                        com.freshchat.consumer.sdk.Freshchat.getInstance(app).getCustomLinkHandler();
                if (h == null || !h.handleLink(action.substring(9), new Bundle())) {
                    System.out.println("== started outside the app: " + action.substring(9));
                }
            } else if (action.startsWith("push:")) {
                push(app, action.substring(5));
            } else if (action.equals("drawer")) {
                openDrawer(top.getWindow().getDecorView());
            } else if (action.startsWith("scan:")) {
                scan(top, action.substring(5));
            } else if (action.equals("allow") || action.equals("deny")
                    || action.equals("permission:grant") || action.equals("permission:deny")) {
                answerPermissions(app, action.equals("allow") || action.equals("permission:grant"));
            } else if (action.startsWith("js:")) {
                // "js:name.method(args)" names the bridge; "js:method(args)" calls the "android" one.
                callBridge(top, action.substring(3));
            } else if (action.equals("shop:down") || action.equals("shop:up")) {
                server.setDown(action.equals("shop:down"));
            } else if (action.equals("back")) {
                // The key goes down and up through the dialog in front (a cancelable one goes away),
                // else the activity, as the system delivers it.
                android.app.Dialog dialog = shownDialog(top);
                android.view.Window.Callback target = dialog != null ? dialog : top;
                target.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                target.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            } else if (action.startsWith("wait")) {
                long seconds = action.startsWith("wait:") ? Long.parseLong(action.substring(5)) : 1;
                for (long t = 0; t < seconds * 10; t++) {
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                    Thread.sleep(100);
                }
            } else if (action.equals("offline")) {
                server.stop();
            } else if (action.equals("online")) {
                server = ShopServer.start(new File("stubs/shop/data"), server.port());
            } else if (action.equals("swipe:down")) {
                swipeDown(top);
            } else if (action.startsWith("type:")) {
                TextView field = textField(top.getWindow().getDecorView());
                if (field == null) {
                    System.out.println("   (no text field)");
                } else {
                    if (!field.isFocused()) field.requestFocus();
                    for (char c : action.substring(5).toCharArray()) ((android.text.Editable) field.getText()).append(c);
                }
            } else if (action.equals("enter")) {
                TextView field = textField(top.getWindow().getDecorView());
                if (field != null) field.onEditorAction(field.getImeOptions() & android.view.inputmethod.EditorInfo.IME_MASK_ACTION);
            } else if (action.startsWith("link:")) {
                tapLink(top, action.substring(5));
            } else if (action.startsWith("cookie:")) {
                WebView web = webView(top.getWindow().getDecorView());
                if (web != null) android.webkit.CookieManager.getInstance().setCookie(web.getUrl(), action.substring(7));
            } else if (action.startsWith("result:")) {
                answer(app, action);
            } else if (action.startsWith("fbuser:")) {
                JSONObject user = new JSONObject(action.substring(7));
                com.facebook.AccessToken.setCurrentAccessToken(new com.facebook.AccessToken("fb-token-" + user.optString("id"),
                        user.optString("id"), java.util.Arrays.asList("public_profile", "email"), user));
            }
            settle(app);
        }
        List<String> states = new ArrayList<>(), enabled = new ArrayList<>();
        for (ResolveInfo r : app.getPackageManager().queryIntentActivities(new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER).setPackage(PKG), PackageManager.MATCH_DISABLED_COMPONENTS)) {
            ComponentName cn = new ComponentName(PKG, r.activityInfo.name);
            int state = app.getPackageManager().getComponentEnabledSetting(cn);
            if (state != PackageManager.COMPONENT_ENABLED_STATE_DEFAULT) states.add(cn.getClassName() + "=" + state);
            if (state == PackageManager.COMPONENT_ENABLED_STATE_ENABLED
                    || (state == PackageManager.COMPONENT_ENABLED_STATE_DEFAULT && r.activityInfo.enabled)) {
                enabled.add(cn.getClassName().substring(PKG.length()));
            }
        }
        Files.write(COMPONENTS.toPath(), states);
        System.out.println("== launcher entries enabled: " + enabled);
        deleteTree(DEVICE.toPath());
        copyTree(dataDir.toPath(), DEVICE.toPath());
    }

    /** A swipe from the start edge: the screen's drawer slides open as when the finger lets go. */
    static void openDrawer(View v) {
        if (v instanceof androidx.drawerlayout.widget.DrawerLayout) {
            ((androidx.drawerlayout.widget.DrawerLayout) v).openDrawer(androidx.core.view.GravityCompat.START);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) openDrawer(((ViewGroup) v).getChildAt(i));
        }
    }

    /**
     * The camera sees a barcode: "scan:[FORMAT:]text" draws the text as a barcode (QR_CODE unless a
     * ZXing format is named) and hands it as an NV21 preview frame to the preview callback of the
     * camera that the screen in front holds open.
     */
    static void scan(Activity top, String spec) throws Exception {
        com.google.zxing.BarcodeFormat format = com.google.zxing.BarcodeFormat.QR_CODE;
        int colon = spec.indexOf(':');
        if (colon > 0) {
            try {
                format = com.google.zxing.BarcodeFormat.valueOf(spec.substring(0, colon));
                spec = spec.substring(colon + 1);
            } catch (IllegalArgumentException notAFormat) {
                // the text itself holds a colon
            }
        }
        android.hardware.Camera camera = null;
        for (Class<?> c = top.getClass(); c != null && camera == null; c = c.getSuperclass()) {
            for (java.lang.reflect.Field f : c.getDeclaredFields()) {
                if (f.getType() == android.hardware.Camera.class) {
                    f.setAccessible(true);
                    camera = (android.hardware.Camera) f.get(top);
                }
            }
        }
        if (camera == null || !shadowOf(camera).isPreviewing()) {
            System.out.println("   (no camera preview open on " + top.getClass().getSimpleName() + ")");
            return;
        }
        android.hardware.Camera.Size size = camera.getParameters().getPreviewSize();
        int w = size.width, h = size.height;
        int side = Math.min(w, h) * 3 / 4;
        com.google.zxing.common.BitMatrix m = new com.google.zxing.MultiFormatWriter().encode(spec, format,
                format == com.google.zxing.BarcodeFormat.QR_CODE ? side : w * 3 / 4, side);
        byte[] nv21 = new byte[w * h * 3 / 2];
        java.util.Arrays.fill(nv21, (byte) 128);
        int left = (w - m.getWidth()) / 2, topRow = (h - m.getHeight()) / 2;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int mx = x - left, my = y - topRow;
                boolean dark = mx >= 0 && my >= 0 && mx < m.getWidth() && my < m.getHeight() && m.get(mx, my);
                nv21[y * w + x] = (byte) (dark ? 16 : 235);
            }
        }
        System.out.println("   (camera frame " + w + "x" + h + " showing " + format + " \"" + spec + "\")");
        shadowOf(camera).invokePreviewCallback(nv21);
    }

    /**
     * The page's script calls a bridge method, "js:[name.]method(args)" (the "android" bridge when no
     * name is given; the arguments are JSON values, single quotes allowed), on the interface a WebView
     * of the screen in front (in its views or held by it) has under that name, on the "JavaBridge"
     * looper thread, as the WebView does.
     */
    void callBridge(Activity top, String call) throws Exception {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("(?:(\\w+)\\.)?(\\w+)\\((.*)\\)", java.util.regex.Pattern.DOTALL).matcher(call);
        if (!m.matches()) {
            System.out.println("   (no call)");
            return;
        }
        String name = m.group(1) != null ? m.group(1) : "android";
        List<WebView> views = new ArrayList<>();
        findWebViews(top.getWindow().getDecorView(), views);
        for (Class<?> c = top.getClass(); c != null; c = c.getSuperclass()) {
            for (java.lang.reflect.Field f : c.getDeclaredFields()) {
                if (WebView.class.isAssignableFrom(f.getType())) {
                    f.setAccessible(true);
                    if (f.get(top) != null) views.add((WebView) f.get(top));
                }
            }
        }
        Object bridge = null;
        for (WebView w : views) {
            if (bridge == null) bridge = shadowOf(w).getJavascriptInterface(name);
        }
        if (bridge == null) {
            System.out.println("   (no bridge " + name + " on " + top.getClass().getSimpleName() + ")");
            return;
        }
        JSONArray args = new JSONArray("[" + m.group(3) + "]");
        for (java.lang.reflect.Method method : bridge.getClass().getMethods()) {
            if (!method.getName().equals(m.group(2)) || method.getParameterCount() != args.length()
                    || !method.isAnnotationPresent(android.webkit.JavascriptInterface.class)) continue;
            Object[] values = new Object[args.length()];
            for (int i = 0; i < values.length; i++) {
                Class<?> t = method.getParameterTypes()[i];
                Object v = args.get(i);
                values[i] = v == JSONObject.NULL ? null : t == String.class ? String.valueOf(v)
                        : t == int.class ? ((Number) v).intValue() : t == float.class ? ((Number) v).floatValue()
                        : t == double.class ? ((Number) v).doubleValue() : t == long.class ? ((Number) v).longValue() : v;
            }
            Object[] result = new Object[1];
            if (bridgeThread == null) {
                bridgeThread = new android.os.HandlerThread("JavaBridge");
                bridgeThread.start();
            }
            final Object target = bridge;
            java.util.concurrent.CountDownLatch done = new java.util.concurrent.CountDownLatch(1);
            new android.os.Handler(bridgeThread.getLooper()).post(() -> {
                try {
                    result[0] = method.invoke(target, values);
                } catch (Exception e) {
                    System.out.println("   (bridge call threw " + (e.getCause() != null ? e.getCause() : e) + ")");
                } finally {
                    done.countDown();
                }
            });
            done.await(30, java.util.concurrent.TimeUnit.SECONDS);
            if (method.getReturnType() != void.class) System.out.println("   (bridge returned " + result[0] + ")");
            return;
        }
        System.out.println("   (the bridge " + name + " has no method " + m.group(2) + " for " + args.length() + " arguments)");
    }

    static void findWebViews(View v, List<WebView> out) {
        if (v instanceof WebView) out.add((WebView) v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) findWebViews(((ViewGroup) v).getChildAt(i), out);
        }
    }

    /** The user answers the oldest permission dialog still open: the answer goes back to the activity that asked. */
    void answerPermissions(Application app, boolean allow) {
        if (permissionDialogs.isEmpty()) {
            System.out.println("   (no permission dialog)");
            return;
        }
        Object[] dialog = permissionDialogs.remove(0);
        Intent request = (Intent) dialog[1];
        String[] names = request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        int[] results = new int[names.length];
        java.util.Arrays.fill(results, allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        if (allow) shadowOf(app).grantPermissions(names);
        System.out.println("   (" + (allow ? "allowed " : "denied ") + String.join(",", names) + ")");
        shadowOf((Activity) dialog[0]).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
    }

    /** A finger's tap on a view: a list row is an item click, else the nearest clickable view. */
    static void tap(View v) {
        for (View target = v; target != null;
                target = target.getParent() instanceof View ? (View) target.getParent() : null) {
            if (target.getParent() instanceof android.widget.AdapterView) {
                android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) target.getParent();
                int pos = list.getPositionForView(target);
                list.performItemClick(target, pos, list.getItemIdAtPosition(pos));
                return;
            }
            if (target.isClickable()) {
                target.performClick();
                return;
            }
        }
    }

    /** Starts the activity an intent resolves to, as the system would. */
    void launch(Application app, Intent intent) {
        PackageManager pm = app.getPackageManager();
        ComponentName cn = intent.getComponent();
        if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction()) && top() != null) {
            permissionDialogs.add(new Object[]{top(), intent});
            System.out.println("== permission dialog: " + String.join(",",
                    intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)));
            return;
        }
        if (cn == null) {
            List<ResolveInfo> found = pm.queryIntentActivities(intent, 0);
            if (found.isEmpty()) {
                startedOutside(intent);
                return;
            }
            ActivityInfo ai = found.get(0).activityInfo;
            cn = new ComponentName(ai.packageName, ai.targetActivity != null ? ai.targetActivity : ai.name);
        } else {
            try {
                ActivityInfo ai = pm.getActivityInfo(cn, PackageManager.MATCH_DISABLED_COMPONENTS);
                if (ai.targetActivity != null) cn = new ComponentName(cn.getPackageName(), ai.targetActivity);
            } catch (PackageManager.NameNotFoundException e) {
                startedOutside(intent);
                return;
            }
        }
        if (!PKG.equals(cn.getPackageName())) {
            startedOutside(intent);
            return;
        }
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(cn.getClassName());
            if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
                for (ActivityController<? extends Activity> c : running) finish(c);
            }
            Activity existing = top();
            if (existing != null && existing.getClass() == cls
                    && (intent.getFlags() & (Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_SINGLE_TOP)) != 0) {
                for (ActivityController<? extends Activity> c : running) {
                    if (c.get() == existing) c.newIntent(intent);
                }
                return;
            }
            // A singleTask activity already running gets the intent; the activities above it end.
            if (pm.getActivityInfo(new ComponentName(PKG, cls.getName()), 0).launchMode == ActivityInfo.LAUNCH_SINGLE_TASK) {
                for (int i = running.size() - 1; i >= 0; i--) {
                    ActivityController<? extends Activity> c = running.get(i);
                    if (c.get().getClass() != cls || c.get().isFinishing() || c.get().isDestroyed()) continue;
                    for (ActivityController<? extends Activity> above : new ArrayList<>(running.subList(i + 1, running.size()))) {
                        if (!above.get().isDestroyed()) finish(above);
                    }
                    System.out.println("== new intent to " + cls.getSimpleName() + " " + describe(intent));
                    c.newIntent(intent);
                    return;
                }
            }
            for (ActivityController<? extends Activity> c : running) {
                if (c.get() == existing) c.pause();
            }
            System.out.println("== launch " + cls.getSimpleName() + " " + intent);
            ActivityController<? extends Activity> started = Robolectric.buildActivity(cls, intent);
            startedBy.put(started, new Object[]{existing, intent});
            running.add(started.setup());
            shownAt.put(top(), android.os.SystemClock.uptimeMillis());
        } catch (ClassNotFoundException | PackageManager.NameNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    /** A finished activity that was started for a result hands it to the activity that started it. */
    void returnResult(ActivityController<? extends Activity> c) {
        Object[] by = startedBy.remove(c);
        Activity caller = by == null ? null : (Activity) by[0];
        if (caller == null || caller.isDestroyed()) return;
        int code = shadowOf(c.get()).getResultCode();
        Intent data = shadowOf(c.get()).getResultIntent();
        try {
            shadowOf(caller).receiveResult((Intent) by[1], code, data);
            System.out.println("== result " + code + " " + (data == null ? "" : data.getExtras()) + " to " + caller.getClass().getSimpleName());
        } catch (NullPointerException e) {
            // "No intent matches": started with startActivity, so no result goes back
            if (e.getMessage() == null || !e.getMessage().startsWith("No intent matches")) throw e;
        }
    }

    void finish(ActivityController<? extends Activity> c) {
        try {
            c.pause().stop().destroy();
        } catch (RuntimeException e) {
            System.out.println("   (destroy: " + e + ")");
        }
    }

    Activity top() {
        for (int i = running.size() - 1; i >= 0; i--) {
            Activity a = running.get(i).get();
            if (!a.isFinishing() && !a.isDestroyed()) return a;
        }
        return null;
    }

    /** Runs the main looper and waits for background work until no activity is started any more. */
    void settle(Application app) throws Exception {
        for (int round = 0; round < 40; round++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            drawFrame();
            Thread.sleep(50);
            Intent next = shadowOf(app).getNextStartedActivity();
            for (ActivityController<? extends Activity> c : running) {
                // A screen that stayed up a second or more (a timed splash) is printed as it goes.
                if (c.get().isFinishing() && !c.get().isDestroyed() && !printed.contains(c.get())
                        && android.os.SystemClock.uptimeMillis() - shownAt.getOrDefault(c.get(), Long.MAX_VALUE) >= 1000) {
                    printScreen(c.get());
                }
            }
            if (next != null) {
                launch(app, next);
                round = 0;
            }
            for (ActivityController<? extends Activity> c : new ArrayList<>(running)) {
                if (c.get().isFinishing() && !c.get().isDestroyed()) {
                    System.out.println("== finished " + c.get().getClass().getSimpleName());
                    finish(c);
                    returnResult(c);
                }
            }
            if (next == null && round > 6) break;
        }
        Activity a = top();
        if (a != null) {
            for (ActivityController<? extends Activity> c : running) {
                if (c.get() == a && !a.hasWindowFocus()) {
                    try { c.resume(); } catch (RuntimeException ignored) { }
                }
            }
            // Images come from the network on background threads: give those in view a few seconds.
            for (int i = 0; i < 50 && loadingImage(a.getWindow().getDecorView()); i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            }
            printScreen(a);
        }
    }

    static boolean loadingImage(View v) {
        if (v instanceof com.facebook.drawee.view.DraweeView && ((com.facebook.drawee.view.DraweeView<?>) v).getController() != null
                && ((android.widget.ImageView) v).getDrawable() == null && v.getGlobalVisibleRect(new android.graphics.Rect())) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (loadingImage(((ViewGroup) v).getChildAt(i))) return true;
        }
        return false;
    }

    /** The display draws a frame of the screen in front, as a device does: sliding views move on as they draw. */
    void drawFrame() {
        Activity a = top();
        View root = a == null ? null : a.getWindow().getDecorView();
        if (root == null || root.getWidth() <= 0 || root.getHeight() <= 0) return;
        createSurfaces(root);
        Object attachInfo = org.robolectric.util.ReflectionHelpers.getField(root, "mAttachInfo");
        if (attachInfo != null) {
            org.robolectric.util.ReflectionHelpers.setField(attachInfo, "mDrawingTime", android.os.SystemClock.uptimeMillis());
        }
        root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    /** The display gives each shown SurfaceView its surface, once. */
    void createSurfaces(View v) {
        if (!v.isShown()) return;
        if (v instanceof android.view.SurfaceView) {
            org.robolectric.shadows.ShadowSurfaceView.FakeSurfaceHolder holder =
                    ((org.robolectric.shadows.ShadowSurfaceView) org.robolectric.shadow.api.Shadow.extract(v)).getFakeSurfaceHolder();
            if (surfaces.add(holder)) {
                for (android.view.SurfaceHolder.Callback cb : new ArrayList<>(holder.getCallbacks())) {
                    cb.surfaceCreated(holder);
                    cb.surfaceChanged(holder, android.graphics.PixelFormat.RGBX_8888, v.getWidth(), v.getHeight());
                }
            }
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) createSurfaces(((ViewGroup) v).getChildAt(i));
        }
    }

    /** A finger pulling down from the top of the screen's content, as for pull-to-refresh. */
    static void swipeDown(Activity a) {
        View content = a.findViewById(android.R.id.content);
        int[] at = new int[2];
        content.getLocationInWindow(at);
        float x = at[0] + content.getWidth() / 2f, y0 = at[1] + content.getHeight() / 4f;
        float dy = content.getHeight() / 2f;
        long t = android.os.SystemClock.uptimeMillis();
        a.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y0, 0));
        for (int i = 1; i <= 10; i++) {
            a.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + i * 16, android.view.MotionEvent.ACTION_MOVE, x, y0 + dy * i / 10, 0));
        }
        a.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 176, android.view.MotionEvent.ACTION_UP, x, y0 + dy, 0));
    }

    void printScreen(Activity a) throws Exception {
        printed.add(a);
        View root = a.getWindow().getDecorView();
        System.out.println("== screen " + (++screenNo) + ": " + a.getClass().getName()
                + (root.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL ? " (right to left)" : ""));
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        for (String t : texts) System.out.println("   " + t);
        printMaps(a);
        int w = root.getWidth() > 0 ? root.getWidth() : 480, h = root.getHeight() > 0 ? root.getHeight() : 800;
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        File png = new File(SCREENS, String.format(java.util.Locale.ROOT, "%02d-%s.png", screenNo, a.getClass().getSimpleName()));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   png: " + png.getPath());
        View bar = toolbar(a.getWindow().getDecorView());
        if (bar != null && bar.getBackground() instanceof android.graphics.drawable.ColorDrawable) {
            System.out.println(String.format("   [toolbar] colour #%06X",
                    ((android.graphics.drawable.ColorDrawable) bar.getBackground()).getColor() & 0xFFFFFF));
        }
        android.view.Menu menu = toolbarMenu(a);
        List<String> items = new ArrayList<>();
        for (int i = 0; menu != null && i < menu.size(); i++) {
            android.view.MenuItem item = menu.getItem(i);
            if (!item.isVisible()) continue;
            String badge = badge(item.getIcon());
            items.add(item.getTitle() + (badge != null ? " (badge \"" + badge + "\")" : ""));
        }
        if (!items.isEmpty()) System.out.println("   [menu] " + String.join(" | ", items));
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
            if (!shows(d, a)) continue;
            System.out.println("== dialog:");
            List<String> dt = new ArrayList<>();
            collect(d.getWindow().getDecorView(), dt);
            for (String t : dt) System.out.println("   " + t);
        }
        if (org.robolectric.shadows.ShadowToast.shownToastCount() > toastsShown) {
            toastsShown = org.robolectric.shadows.ShadowToast.shownToastCount();
            System.out.println("   [toast] " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        }
        for (String load : ShadowDeviceWebView.takeLoads()) System.out.println("   [page load] " + load);
        for (String script : ShadowDeviceWebView.takeScripts()) {
            String one = script.replaceAll("\\s+", " ").trim();
            System.out.println("   [page script] " + (one.length() > 200 ? one.substring(0, 200) + "..." : one));
        }
        List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
        for (int i = logsShown; i < logs.size(); i++) {
            ShadowLog.LogItem l = logs.get(i);
            if (LOG_TAGS.contains(l.tag)) System.out.println("   [log] " + l.tag + ": " + l.msg);
        }
        logsShown = logs.size();
    }


    /** The last dialog shown in front of that screen and still showing, or null. */
    static android.app.Dialog shownDialog(Activity screen) {
        List<android.app.Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (shows(dialogs.get(i), screen)) return dialogs.get(i);
        }
        return null;
    }

    /** Whether a dialog shows on that screen: it is showing and belongs to it (or to no screen). */
    static boolean shows(android.app.Dialog d, Activity screen) {
        android.content.Context c = d.getOwnerActivity() != null ? d.getOwnerActivity() : d.getContext();
        while (!(c instanceof Activity) && c instanceof android.content.ContextWrapper) {
            c = ((android.content.ContextWrapper) c).getBaseContext();
        }
        return d.isShowing() && (!(c instanceof Activity) || c == screen);
    }

    /** What a map's SDK tells of it: the camera and the move that set it; a Huawei map's markers. */
    static void printMaps(Activity a) {
        if (!(a instanceof androidx.fragment.app.FragmentActivity)) return;
        for (androidx.fragment.app.Fragment f : ((androidx.fragment.app.FragmentActivity) a).getSupportFragmentManager().getFragments()) {
            if (f instanceof com.google.android.gms.maps.SupportMapFragment && f.getView() != null) {
                ((com.google.android.gms.maps.SupportMapFragment) f).getMapAsync(map -> {
                    String move = null;
                    for (org.robolectric.shadows.ShadowLog.LogItem item : org.robolectric.shadows.ShadowLog.getLogsForTag("GoogleMap")) {
                        if (item.msg.startsWith("camera ")) move = item.msg.substring(7);
                    }
                    System.out.println("   [map] camera " + (move != null ? move : map.getCameraPosition()));
                });
            } else if (f instanceof com.huawei.hms.maps.SupportMapFragment) {
                ((com.huawei.hms.maps.SupportMapFragment) f).getMapAsync(map -> {
                    for (com.huawei.hms.maps.model.Marker m : map.getMarkers()) {
                        System.out.println("   [marker] " + m.getTitle() + " " + m.getPosition());
                    }
                    System.out.println("   [map] camera " + map.getLastCameraUpdate() + " -> " + map.getCameraPosition());
                });
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger on the marker with that title where a Huawei map draws it (Web Mercator, 256 dp tiles). */
    static boolean tapDrawnMarker(Activity a, String title) {
        if (!(a instanceof androidx.fragment.app.FragmentActivity)) return false;
        boolean[] hit = {false};
        for (androidx.fragment.app.Fragment f : ((androidx.fragment.app.FragmentActivity) a).getSupportFragmentManager().getFragments()) {
            View view = f.getView();
            if (!(f instanceof com.huawei.hms.maps.SupportMapFragment) || view == null) continue;
            ((com.huawei.hms.maps.SupportMapFragment) f).getMapAsync(map -> {
                for (com.huawei.hms.maps.model.Marker m : map.getMarkers()) {
                    if (hit[0] || !title.equals(m.getTitle())) continue;
                    com.huawei.hms.maps.model.CameraPosition c = map.getCameraPosition();
                    double world = 256.0 * view.getResources().getDisplayMetrics().density * Math.pow(2, c.zoom);
                    float x = (float) ((m.getPosition().longitude - c.target.longitude) / 360.0 * world + view.getWidth() / 2.0);
                    float y = (float) ((mercatorY(m.getPosition().latitude) - mercatorY(c.target.latitude)) * world + view.getHeight() / 2.0) - 3;
                    long t = android.os.SystemClock.uptimeMillis();
                    view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
                    view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 60, android.view.MotionEvent.ACTION_UP, x, y, 0));
                    hit[0] = true;
                }
            });
            shadowOf(Looper.getMainLooper()).idle();
        }
        return hit[0];
    }

    static double mercatorY(double lat) {
        double s = Math.sin(Math.toRadians(lat));
        return 0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI);
    }

    /** The stand-ins' log tags shown with each screen. */
    static final java.util.Set<String> LOG_TAGS = new java.util.HashSet<>(java.util.Arrays.asList(
            "FirebaseAnalytics", "Freshchat", "LoginManager", "ReviewManager", "PlayCore", "Branch"));
    int logsShown = 0;
    int toastsShown = 0;
    /** Screens of other apps started for a result, with the activity that waits for it. */
    final List<Object[]> outside = new ArrayList<>();

    void startedOutside(Intent intent) {
        System.out.println("== started outside the app: " + describe(intent));
        Activity from = top();
        if (from != null) outside.add(new Object[]{intent, from});
    }

    static String describe(Intent intent) {
        StringBuilder b = new StringBuilder(intent.toString());
        if (intent.getData() != null) b.append(" data=").append(intent.getDataString());
        if (intent.getExtras() != null) {
            b.append(" extras {");
            for (String k : new java.util.TreeSet<>(intent.getExtras().keySet())) {
                Object v = intent.getExtras().get(k);
                b.append(' ').append(k).append('=').append(v instanceof Intent ? describe((Intent) v)
                        : v instanceof Object[] ? java.util.Arrays.toString((Object[]) v) : String.valueOf(v));
            }
            b.append(" }");
        }
        return b.toString();
    }

    /** Answers the last screen of another app that waits for a result. */
    void answer(Application app, String action) {
        for (int i = outside.size() - 1; i >= 0; i--) {
            Intent intent = (Intent) outside.get(i)[0];
            Activity from = (Activity) outside.get(i)[1];
            outside.remove(i);
            Intent data = new Intent();
            String rest = action.substring(7);
            int code = rest.startsWith("ok") ? Activity.RESULT_OK : Activity.RESULT_CANCELED;
            int q = rest.indexOf('?');
            if (q >= 0) {
                for (String pair : rest.substring(q + 1).split("&")) {
                    int eq = pair.indexOf('=');
                    data.putExtra(Uri.decode(pair.substring(0, eq)), Uri.decode(pair.substring(eq + 1)));
                }
            }
            shadowOf(from).receiveResult(intent, code, data);
            return;
        }
        System.out.println("   (no screen waits for that answer)");
    }

    /** The WebView's bridge thread: a looper thread, as on a device. */
    static android.os.HandlerThread bridgeThread;

    /** A tap on a link in the page: the WebViewClient decides, and the WebView loads it when told to. */
    void tapLink(Activity top, String url) {
        WebView web = webView(top.getWindow().getDecorView());
        if (web == null) return;
        shadowOf(web).setHitTestResult(org.robolectric.shadows.ShadowWebView.createHitTestResult(
                WebView.HitTestResult.SRC_ANCHOR_TYPE, url));
        android.webkit.WebResourceRequest request = new android.webkit.WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public java.util.Map<String, String> getRequestHeaders() { return new java.util.HashMap<>(); }
        };
        android.webkit.WebViewClient client = shadowOf(web).getWebViewClient();
        boolean handled = client != null && client.shouldOverrideUrlLoading(web, request);
        System.out.println("   (shouldOverrideUrlLoading: " + handled + ")");
        if (!handled) web.loadUrl(url);
    }

    static WebView webView(View v) {
        if (v instanceof WebView && v.isShown()) return (WebView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                WebView w = webView(((ViewGroup) v).getChildAt(i));
                if (w != null) return w;
            }
        }
        return null;
    }

    /** A push message as FCM hands it to the app: its data as extras of MESSAGING_EVENT to the service the manifest names. */
    static void push(Application app, String spec) throws Exception {
        Intent intent = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(PKG);
        for (String pair : spec.split(",")) {
            int eq = pair.indexOf('=');
            if (eq > 0) intent.putExtra(pair.substring(0, eq), pair.substring(eq + 1));
        }
        List<ResolveInfo> found = app.getPackageManager().queryIntentServices(intent, 0);
        if (found.isEmpty()) {
            System.out.println("   (no service takes " + intent.getAction() + ")");
            return;
        }
        @SuppressWarnings("unchecked")
        Class<? extends android.app.Service> cls = (Class<? extends android.app.Service>) Class.forName(found.get(0).serviceInfo.name);
        System.out.println("== push to " + cls.getSimpleName() + " " + intent.getExtras());
        Robolectric.buildService(cls, intent).create().startCommand(0, 1).destroy();
    }

    /** The focused text field, else the first one shown. */
    static TextView textField(View root) {
        View focused = root.findFocus();
        if (focused instanceof android.widget.EditText) return (TextView) focused;
        return firstEditText(root);
    }

    static TextView firstEditText(View v) {
        if (v instanceof android.widget.EditText && v.isShown()) return (TextView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = firstEditText(((ViewGroup) v).getChildAt(i));
                if (t != null) return t;
            }
        }
        return null;
    }

    static android.view.Menu toolbarMenu(Activity a) {
        View t = toolbar(a.getWindow().getDecorView());
        return t == null ? null : ((androidx.appcompat.widget.Toolbar) t).getMenu();
    }

    static View toolbar(View v) {
        if (v instanceof androidx.appcompat.widget.Toolbar && v.isShown()) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View t = toolbar(((ViewGroup) v).getChildAt(i));
                if (t != null) return t;
            }
        }
        return null;
    }

    /** The count a badge layer of a menu icon shows (the app's badge drawable keeps it in "count"). */
    static String badge(android.graphics.drawable.Drawable icon) {
        if (!(icon instanceof android.graphics.drawable.LayerDrawable)) return null;
        android.graphics.drawable.LayerDrawable layers = (android.graphics.drawable.LayerDrawable) icon;
        for (int i = 0; i < layers.getNumberOfLayers(); i++) {
            android.graphics.drawable.Drawable d = layers.getDrawable(i);
            try {
                java.lang.reflect.Field f = d.getClass().getDeclaredField("count");
                f.setAccessible(true);
                return String.valueOf(f.get(d));
            } catch (ReflectiveOperationException ignored) {
                // not a badge layer
            }
        }
        return null;
    }

    static void collect(View v, List<String> out) {
        if (!v.isShown()) return;
        if (v instanceof WebView) {
            out.add("[web] " + ((WebView) v).getUrl());
        } else if (v instanceof TextView) {
            TextView tv = (TextView) v;
            if (tv.getText() != null && tv.getText().length() > 0) out.add(tv.getText().toString());
            else if (tv.getHint() != null && tv.getHint().length() > 0) out.add("(hint) " + tv.getHint());
            else if (tv.getContentDescription() != null) out.add("[" + tv.getContentDescription() + "]");
        } else if (v instanceof com.facebook.drawee.view.DraweeView) {
            // An image drawn from a URL, when it is in view (not a pager's page to the side).
            com.facebook.drawee.interfaces.DraweeController c = ((com.facebook.drawee.view.DraweeView<?>) v).getController();
            if (c != null && v.getGlobalVisibleRect(new android.graphics.Rect())) out.add("[image] " + c.getUri());
        } else if (v.getContentDescription() != null && !(v instanceof ViewGroup)) {
            out.add("[" + v.getContentDescription().toString().replaceAll("[\\u200e\\u200f]", "") + "]");
        }
        if (v instanceof androidx.viewpager.widget.ViewPager && ((androidx.viewpager.widget.ViewPager) v).getAdapter() != null) {
            androidx.viewpager.widget.ViewPager pager = (androidx.viewpager.widget.ViewPager) v;
            out.add("[page " + (pager.getCurrentItem() + 1) + " of " + pager.getAdapter().getCount() + "]");
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
        }
    }

    static View findText(View v, String text) {
        if (!v.isShown()) return null;
        if (v instanceof TextView && ((TextView) v).getText() != null && text.contentEquals(((TextView) v).getText())) return v;
        if (v.getContentDescription() != null && text.contentEquals(v.getContentDescription())) return v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View f = findText(g.getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    static void deleteTree(Path p) throws Exception {
        if (!Files.exists(p)) return;
        try (Stream<Path> s = Files.walk(p)) {
            s.sorted(Comparator.reverseOrder()).forEach(x -> x.toFile().delete());
        }
    }

    static void copyTree(Path from, Path to) throws Exception {
        try (Stream<Path> s = Files.walk(from)) {
            for (Path p : (Iterable<Path>) s::iterator) {
                Path t = to.resolve(from.relativize(p).toString());
                if (Files.isDirectory(p)) Files.createDirectories(t);
                else Files.copy(p, t, java.nio.file.StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }
}
