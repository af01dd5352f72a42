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
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

import java.io.File;
import java.io.FileOutputStream;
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
 * plays a user's taps and back presses on the screen in front, in order. It is not a test.
 * More actions: "drawer" (a swipe opens the screen's drawer), "allow"/"deny" (answer the oldest
 * open permission dialog), "scan:[FORMAT:]text" (the open camera sees that barcode),
 * "shop:down" / "shop:up" (the shop's site goes down, answering 503, and comes back),
 * "js:name.method(args)" (the page calls the app's JavaScript bridge). In any action, {server}
 * stands for the shop stand-in's root. A tap goes to the dialog in front, if one shows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class StartApp {
    static final String PKG = "com.welrivia.shopex.sharaf";
    static ShopServer server;
    static final File DEVICE = new File("target/device/data");
    static final File SCREENS = new File("target/screens");
    int screenNo = 0;
    final List<ActivityController<? extends Activity>> running = new ArrayList<>();
    /** For each started activity: the activity that started it and the intent. */
    final java.util.Map<ActivityController<? extends Activity>, Object[]> startedBy = new java.util.HashMap<>();
    final java.util.Set<android.view.SurfaceHolder> surfaces = new java.util.HashSet<>();
    /** Permission dialogs open, oldest first: the activity that asked and its request. */
    final List<Object[]> permissionDialogs = new ArrayList<>();

    @BeforeClass
    public static void startShop() throws Exception {
        server = ShopServer.start(new File("stubs/shop/data"));
        String settings = new String(Files.readAllBytes(new File("stubs/shop/remote-config.template.json").toPath()),
                StandardCharsets.UTF_8).replace("{server}", "http://127.0.0.1:" + server.port());
        File file = new File("target/device/remote-config.json");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), settings.getBytes(StandardCharsets.UTF_8));
        System.setProperty("remoteconfig.settings", file.getAbsolutePath());
        System.out.println("== shop stand-in on http://127.0.0.1:" + server.port());
    }

    @AfterClass
    public static void stopShop() {
        if (server != null) server.stop();
    }

    @Test
    public void start() throws Exception {
        if (Boolean.getBoolean("firstRun")) deleteTree(DEVICE.toPath());
        File dataDir = RuntimeEnvironment.getTempDirectory().createIfNotExists(PKG + "-dataDir").toFile();
        if (DEVICE.isDirectory()) copyTree(DEVICE.toPath(), dataDir.toPath());
        Application app = RuntimeEnvironment.getApplication();
        // The system creates the manifest's content providers in the app's process.
        for (android.content.pm.ProviderInfo p : app.getPackageManager()
                .getPackageInfo(PKG, PackageManager.GET_PROVIDERS).providers) {
            @SuppressWarnings("unchecked")
            Class<? extends android.content.ContentProvider> cls =
                    (Class<? extends android.content.ContentProvider>) Class.forName(p.name);
            Robolectric.setupContentProvider(cls, p.authority);
        }
        PackageInfo gms = new PackageInfo();
        gms.packageName = "com.google.android.gms";
        shadowOf(app.getPackageManager()).installPackage(gms);
        // The device has one back camera, mounted as in a phone held upright.
        android.hardware.Camera.CameraInfo back = new android.hardware.Camera.CameraInfo();
        back.facing = android.hardware.Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        org.robolectric.shadows.ShadowCamera.addCameraInfo(0, back);
        SCREENS.mkdirs();

        String link = System.getProperty("link", "");
        Intent intent = link.isEmpty()
                ? new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(PKG)
                : new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE);
        System.out.println("== start: " + intent);
        launch(app, intent);
        settle(app);
        for (String action : System.getProperty("actions", "").split(";")) {
            if (action.isBlank()) continue;
            action = action.replace("{server}", server.root());
            Activity top = top();
            if (top == null) break;
            System.out.println("== action: " + action);
            if (action.startsWith("tap:")) {
                android.app.Dialog dialog = frontDialog();
                View v = findText((dialog != null ? dialog.getWindow() : top.getWindow()).getDecorView(), action.substring(4));
                if (v == null) {
                    System.out.println("   (no view shows \"" + action.substring(4) + "\")");
                } else {
                    tap(v);
                }
            } else if (action.equals("drawer")) {
                openDrawer(top.getWindow().getDecorView());
            } else if (action.startsWith("scan:")) {
                scan(top, action.substring(5));
            } else if (action.equals("allow") || action.equals("deny")) {
                answerPermissions(app, action.equals("allow"));
            } else if (action.startsWith("js:")) {
                callBridge(top, action.substring(3));
            } else if (action.equals("shop:down") || action.equals("shop:up")) {
                server.setDown(action.equals("shop:down"));
            } else if (action.equals("back")) {
                if (!top.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))) {
                    top.onBackPressed();
                }
            }
            settle(app);
        }
        File dataOut = dataDir;
        deleteTree(DEVICE.toPath());
        copyTree(dataOut.toPath(), DEVICE.toPath());
    }

    /** A shown dialog in front of the screen, or null. */
    static android.app.Dialog frontDialog() {
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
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
     * The page's script calls a bridge method, "js:name.method(arg,...)", on the interface a WebView
     * of the screen in front (in its views or held by it) has under that name, on another thread as
     * the JavaBridge does. The last arguments are split off at commas; the first keeps the rest.
     */
    static void callBridge(Activity top, String call) throws Exception {
        int dot = call.indexOf('.'), open = call.indexOf('(');
        String name = call.substring(0, dot), method = call.substring(dot + 1, open);
        String inner = call.substring(open + 1, call.lastIndexOf(')'));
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
        for (WebView w : views) {
            Object bridge = shadowOf(w).getJavascriptInterface(name);
            if (bridge == null) continue;
            for (java.lang.reflect.Method m : bridge.getClass().getMethods()) {
                if (!m.getName().equals(method) || !m.isAnnotationPresent(android.webkit.JavascriptInterface.class)) continue;
                Class<?>[] types = m.getParameterTypes();
                String[] parts = new String[types.length];
                String rest = inner;
                for (int i = types.length - 1; i > 0; i--) {
                    int comma = rest.lastIndexOf(',');
                    parts[i] = rest.substring(comma + 1).trim();
                    rest = rest.substring(0, Math.max(comma, 0));
                }
                if (types.length > 0) parts[0] = rest;
                Object[] args = new Object[types.length];
                for (int i = 0; i < types.length; i++) {
                    args[i] = types[i] == int.class ? (Object) Integer.parseInt(parts[i])
                            : types[i] == boolean.class ? (Object) Boolean.parseBoolean(parts[i])
                            : types[i] == float.class ? (Object) Float.parseFloat(parts[i]) : parts[i];
                }
                Thread t = new Thread(() -> {
                    try {
                        m.invoke(bridge, args);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }, "JavaBridge");
                t.start();
                t.join();
                return;
            }
        }
        System.out.println("   (no bridge " + name + "." + method + " on " + top.getClass().getSimpleName() + ")");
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
                System.out.println("== started outside the app: " + intent);
                return;
            }
            ActivityInfo ai = found.get(0).activityInfo;
            cn = new ComponentName(ai.packageName, ai.targetActivity != null ? ai.targetActivity : ai.name);
        } else {
            try {
                ActivityInfo ai = pm.getActivityInfo(cn, PackageManager.MATCH_DISABLED_COMPONENTS);
                if (ai.targetActivity != null) cn = new ComponentName(cn.getPackageName(), ai.targetActivity);
            } catch (PackageManager.NameNotFoundException e) {
                System.out.println("== started outside the app: " + intent);
                return;
            }
        }
        if (!PKG.equals(cn.getPackageName())) {
            System.out.println("== started outside the app: " + intent);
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
                controllerOf(existing).newIntent(intent);
                return;
            }
            if (existing != null) {
                controllerOf(existing).pause();
            }
            System.out.println("== launch " + cls.getSimpleName() + " " + intent);
            ActivityController<? extends Activity> started = Robolectric.buildActivity(cls, intent);
            startedBy.put(started, new Object[]{existing, intent});
            running.add(started.setup());
        } catch (ClassNotFoundException e) {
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

    ActivityController<? extends Activity> controllerOf(Activity a) {
        for (ActivityController<? extends Activity> c : running) if (c.get() == a) return c;
        return null;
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
            Activity resumed = a;
            for (ActivityController<? extends Activity> c : running) {
                if (c.get() == a && !a.hasWindowFocus()) {
                    try { c.resume(); } catch (RuntimeException ignored) { }
                }
            }
            printScreen(resumed);
        }
    }

    /** The display draws a frame of the screen in front, as a device does: sliding views move on as they draw. */
    void drawFrame() {
        Activity a = top();
        View root = a == null ? null : a.getWindow().getDecorView();
        if (root == null || root.getWidth() <= 0 || root.getHeight() <= 0) return;
        createSurfaces(root);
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

    void printScreen(Activity a) throws Exception {
        View root = a.getWindow().getDecorView();
        System.out.println("== screen " + (++screenNo) + ": " + a.getClass().getName());
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        for (String t : texts) System.out.println("   " + t);
        android.app.Dialog dialog = frontDialog();
        if (dialog != null) {
            List<String> dtexts = new ArrayList<>();
            collect(dialog.getWindow().getDecorView(), dtexts);
            System.out.println("   [dialog]");
            for (String t : dtexts) System.out.println("     " + t);
        }
        int w = root.getWidth() > 0 ? root.getWidth() : 480, h = root.getHeight() > 0 ? root.getHeight() : 800;
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        File png = new File(SCREENS, String.format(java.util.Locale.ROOT, "%02d-%s.png", screenNo, a.getClass().getSimpleName()));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   png: " + png.getPath());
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
        } else if (v.getContentDescription() != null && !(v instanceof ViewGroup)) {
            out.add("[" + v.getContentDescription().toString().replaceAll("[\\u200e\\u200f]", "") + "]");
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
