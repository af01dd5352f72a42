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
import org.json.JSONObject;
import org.json.JSONTokener;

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
 * hands to the app, "chatlink:LINK" a link tapped in a support-chat message. It is not a test.
 */
@RunWith(StartApp.DeviceRunner.class)
@Config(sdk = 35)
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
        File dataDir = RuntimeEnvironment.getTempDirectory().createIfNotExists(PKG + "-dataDir").toFile();
        if (DEVICE.isDirectory()) copyTree(DEVICE.toPath(), dataDir.toPath());
        // The manifest's content providers are created before SharafApp.onCreate (see DeviceRunner).
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo gms = new PackageInfo();
        gms.packageName = "com.google.android.gms";
        shadowOf(app.getPackageManager()).installPackage(gms);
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
        for (String action : System.getProperty("actions", "").split(";")) {
            if (action.isBlank()) continue;
            Activity top = top();
            if (top == null) break;
            System.out.println("== action: " + action);
            if (action.startsWith("tap:")) {
                View v = null;
                for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
                    if (v == null && d.isShowing()) v = findText(d.getWindow().getDecorView(), action.substring(4));
                }
                if (v == null) v = findText(top.getWindow().getDecorView(), action.substring(4));
                if (v == null) {
                    System.out.println("   (no view shows \"" + action.substring(4) + "\")");
                } else {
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
                launch(app, new Intent().setClassName(PKG, cls.startsWith(".") ? PKG + cls : cls));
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
            } else if (action.equals("back")) {
                if (!top.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))) {
                    top.onBackPressed();
                }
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
        File dataOut = dataDir;
        deleteTree(DEVICE.toPath());
        copyTree(dataOut.toPath(), DEVICE.toPath());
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
                running.get(running.size() - 1).newIntent(intent);
                return;
            }
            if (existing != null) {
                running.get(running.size() - 1).pause();
            }
            System.out.println("== launch " + cls.getSimpleName() + " " + intent);
            running.add(Robolectric.buildActivity(cls, intent).setup());
            shownAt.put(top(), android.os.SystemClock.uptimeMillis());
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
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

    void printScreen(Activity a) throws Exception {
        printed.add(a);
        View root = a.getWindow().getDecorView();
        System.out.println("== screen " + (++screenNo) + ": " + a.getClass().getName()
                + (root.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL ? " (right to left)" : ""));
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        for (String t : texts) System.out.println("   " + t);
        int w = root.getWidth() > 0 ? root.getWidth() : 480, h = root.getHeight() > 0 ? root.getHeight() : 800;
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        File png = new File(SCREENS, String.format(java.util.Locale.ROOT, "%02d-%s.png", screenNo, a.getClass().getSimpleName()));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   png: " + png.getPath());
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
            if (!d.isShowing()) continue;
            System.out.println("== dialog:");
            List<String> dt = new ArrayList<>();
            collect(d.getWindow().getDecorView(), dt);
            for (String t : dt) System.out.println("   " + t);
        }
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
