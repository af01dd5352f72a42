/*
 * Makes a WebView under Robolectric behave like a loading page. Each load, reload or history move
 * goes through navigate, which posts the start callbacks to the main looper, fetches the page on a
 * daemon thread, then posts finish to store cookies and title and call the clients. The navigation
 * counter ties both posts to the navigation that made them, so a later navigate or stopLoading
 * turns older posts into no-ops. Each override checks the thread first, directly or through
 * loadUrl.
 */
package com.welrivia.shopex.sharaf.host;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowWebView;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The host's part: the device's WebView as far as the app uses it (Robolectric's own keeps
 * only the last URL). A loadUrl navigates: the page is fetched on a network thread (GET, with the
 * CookieManager's cookies for the URL and the given headers), its Set-Cookie headers go into the
 * CookieManager, the URL becomes the current history entry, and the clients hear of it on the main
 * looper: onPageStarted, progress, onReceivedError (no connection) or onReceivedHttpError (status
 * 400 and up), doUpdateVisitedHistory, onPageCommitVisible, the title, onPageFinished. A newer
 * navigation or stopLoading drops one still under way. goBack/goForward/goBackOrForward and reload
 * load the entry they land on (takeLoads lists the loads). As on a device, its methods called on another thread than the UI
 * thread throw (WebView.checkThread). The page's own scripts do not run here: a "javascript:" URL
 * and evaluateJavascript are only kept, for the start command to show (takeScripts).
 */
@Implements(WebView.class)
public class ShadowDeviceWebView extends ShadowWebView {
    /**
     * Static, so scripts from every WebView instance gather here; the synchronized wrapper lets
     * take drain it from any thread.
     */
    private static final List<String> scripts = Collections.synchronizedList(new ArrayList<>());
    private static final List<String> loads = Collections.synchronizedList(new ArrayList<>());
    /**
     * DOTALL lets a title span lines; the lazy group stops at the first closing tag.
     */
    private static final Pattern TITLE = Pattern.compile("<title>(.*?)</title>", Pattern.DOTALL);

    /**
     * The real WebView, passed as the view argument of every client callback.
     */
    @RealObject
    WebView view;
    /**
     * Keyed by the exact URL string, so getTitle finds a title only for a URL loaded in that same
     * form.
     */
    private final Map<String, String> titles = new HashMap<>();
    /**
     * Bumped by navigate and stopLoading; both, and every post that reads it, run on the main
     * thread, so it needs no lock.
     */
    private int navigation;

    /** The scripts run in pages since the last call. */
    public static List<String> takeScripts() {
        return take(scripts);
    }

    /** The pages loaded since the last call: URL and the answer (status or network error). */
    public static List<String> takeLoads() {
        return take(loads);
    }

    /**
     * Copying and clearing under the list's own lock means an entry added concurrently lands
     * either in this result or in the next one, never lost.
     */
    private static List<String> take(List<String> list) {
        synchronized (list) {
            List<String> out = new ArrayList<>(list);
            list.clear();
            return out;
        }
    }

    @Implementation
    @Override
    protected void loadUrl(String url) {
        loadUrl(url, null);
    }

    @Implementation
    @Override
    protected void loadUrl(String url, Map<String, String> headers) {
        checkThread();
        // A script URL neither changes getUrl nor starts a navigation; only the text after the
        // prefix is kept.
        if (url != null && url.startsWith("javascript:")) {
            scripts.add(url.substring("javascript:".length()));
            return;
        }
        if (url != null) url = url.replace(" ", "%20"); // as the WebView's URL fix-up escapes them
        super.loadUrl(url, headers);
        // A null URL reaches here too, but navigate returns at once, so nothing is posted or
        // recorded.
        navigate(url, headers, true);
    }

    @Implementation
    @Override
    protected void evaluateJavascript(String script, android.webkit.ValueCallback<String> callback) {
        checkThread();
        super.evaluateJavascript(script, callback);
        scripts.add(script);
    }

    @Implementation
    @Override
    protected void reload() {
        checkThread();
        super.reload();
        // Loads the current URL again without the headers of the first load, and adds no history
        // entry.
        navigate(getUrl(), null, false);
    }

    @Implementation
    @Override
    protected void goBack() {
        checkThread();
        // After super moves through the history, getUrl reports the entry landed on, and navigate
        // loads that without pushing a new entry.
        super.goBack();
        navigate(getUrl(), null, false);
    }

    @Implementation
    @Override
    protected void goForward() {
        checkThread();
        super.goForward();
        navigate(getUrl(), null, false);
    }

    @Implementation
    protected boolean canGoBackOrForward(int steps) {
        checkThread();
        android.webkit.WebBackForwardList list = copyBackForwardList();
        // With the current index 2 and size 4, steps 1 gives 3 (true) and steps -3 gives -1
        // (false).
        int target = list.getCurrentIndex() + steps;
        return target >= 0 && target < list.getSize();
    }

    @Implementation
    protected void stopLoading() {
        checkThread();
        // Makes any posted step for the running navigation return early; the network thread still
        // finishes, but its page is dropped.
        navigation++;
    }

    @Implementation
    @Override
    protected String getTitle() {
        checkThread();
        // Falls back to the URL itself when no finished load of that URL carried a title.
        String title = titles.get(getUrl());
        return title != null ? title : getUrl();
    }

    @Implementation
    @Override
    protected String getUrl() {
        checkThread();
        return super.getUrl();
    }

    @Implementation
    @Override
    protected WebView.HitTestResult getHitTestResult() {
        checkThread();
        return super.getHitTestResult();
    }

    @Implementation
    @Override
    protected boolean canGoBack() {
        checkThread();
        return super.canGoBack();
    }

    @Implementation
    @Override
    protected android.webkit.WebBackForwardList copyBackForwardList() {
        checkThread();
        return super.copyBackForwardList();
    }

    /** As android.webkit.WebView.checkThread, enforced for apps targeting API 18 and later. */
    private static void checkThread() {
        // A thread with no looper has a null myLooper, so it throws too.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new RuntimeException(new Throwable("A WebView method was called on thread '"
                    + Thread.currentThread().getName() + "'. All WebView methods must be called on the same thread. "
                    + "(Expected Looper " + Looper.getMainLooper() + " called on " + Looper.myLooper()
                    + ", FYI main Looper is " + Looper.getMainLooper() + ")"));
        }
    }

    private void navigate(final String url, final Map<String, String> headers, final boolean newEntry) {
        if (url == null) return;
        // Captured by both posts; if the counter moves on before they run, they return without
        // effect.
        final int id = ++navigation;
        final Handler main = new Handler(Looper.getMainLooper());
        // Posted rather than run at once, so client callbacks come after the caller returns; this
        // post is queued before the thread starts, so it always runs before finish for the same
        // id.
        main.post(() -> {
            if (id != navigation) return;
            // Done inside the post, so a navigation superseded before it runs leaves no history
            // entry.
            if (newEntry) pushEntryToHistory(url);
            WebViewClient client = getWebViewClient();
            if (client != null) client.onPageStarted(view, url, null);
            progress(10);
        });
        Thread network = new Thread(() -> {
            final Page page = fetch(url, headers);
            main.post(() -> {
                // A superseded navigation drops its cookies and title too and records no load.
                if (id != navigation) return;
                finish(url, page);
            });
        }, "WebView network");
        network.setDaemon(true);
        network.start();
    }

    private void finish(String url, Page page) {
        WebViewClient client = getWebViewClient();
        // Recording and storing cookies happen before any callback, so onPageFinished already sees
        // the new cookies and title.
        loads.add(url + " -> " + (page.errorCode != 0 ? page.errorText : String.valueOf(page.status)));
        for (String cookie : page.cookies) setCookie(url, cookie);
        if (page.title != null) titles.put(url, page.title);
        if (client != null) {
            WebResourceRequest request = request(url);
            // The two error callbacks exclude each other: a network error leaves status at 0, so
            // only onReceivedError fires.
            if (page.errorCode != 0) {
                final int code = page.errorCode;
                final String description = page.errorText;
                client.onReceivedError(view, request, new WebResourceError() {
                    @Override
                    public int getErrorCode() {
                        return code;
                    }

                    @Override
                    public CharSequence getDescription() {
                        return description;
                    }
                });
            } else if (page.status >= 400) {
                // Carries the HTTP reason phrase, or "Error" when the server gave none, with an
                // empty body and no headers.
                client.onReceivedHttpError(view, request, new WebResourceResponse("text/html", "utf-8",
                        page.status, page.errorText == null ? "Error" : page.errorText, new HashMap<>(),
                        new ByteArrayInputStream(new byte[0])));
            }
            // Both run after any error callback as well, never flagged as a reload.
            client.doUpdateVisitedHistory(view, url, false);
            client.onPageCommitVisible(view, url);
        }
        progress(100);
        WebChromeClient chrome = getWebChromeClient();
        if (chrome != null && page.title != null) chrome.onReceivedTitle(view, page.title);
        if (client != null) client.onPageFinished(view, url);
    }

    /** Stores a Set-Cookie answer; one that has expired removes the cookie, as the device's CookieManager does. */
    private static void setCookie(String url, String setCookie) {
        // Matches the expires attribute in any case, but only after a semicolon, not as the first
        // pair.
        Matcher expires = Pattern.compile("(?i);\\s*expires=([^;]+)").matcher(setCookie);
        boolean expired = false;
        if (expires.find()) {
            try {
                // A date that cannot be parsed counts as not expired, so the cookie is stored as
                // given.
                expired = java.time.ZonedDateTime.parse(expires.group(1).trim(),
                        java.time.format.DateTimeFormatter.RFC_1123_DATE_TIME).toInstant().isBefore(java.time.Instant.now());
            } catch (java.time.format.DateTimeParseException e) {
                expired = false;
            }
        }
        if (!expired) {
            CookieManager.getInstance().setCookie(url, setCookie);
            return;
        }
        // Robolectric's CookieManager ignores an expired cookie instead of removing the one it holds.
        String name = setCookie.substring(0, setCookie.indexOf('=')).trim();
        String host = Uri.parse(url).getHost();
        // Every held cookie with that name and the URL's exact host is removed, whatever its path;
        // a URL with no host removes nothing.
        List<?> store = org.robolectric.util.ReflectionHelpers.getField(CookieManager.getInstance(), "store");
        // Held while removing, as fetch reads cookies from network threads.
        synchronized (store) {
            store.removeIf(c -> name.equals(org.robolectric.util.ReflectionHelpers.callInstanceMethod(c, "getName"))
                    && host != null && host.equals(org.robolectric.util.ReflectionHelpers.getField(c, "mHostname")));
        }
    }

    private void progress(int value) {
        WebChromeClient chrome = getWebChromeClient();
        if (chrome != null) chrome.onProgressChanged(view, value);
    }

    /**
     * Describes every load as a main-frame GET with no gesture and no headers, whatever headers
     * were actually sent.
     */
    private static WebResourceRequest request(final String url) {
        return new WebResourceRequest() {
            @Override
            public Uri getUrl() {
                return Uri.parse(url);
            }

            @Override
            public boolean isForMainFrame() {
                return true;
            }

            @Override
            public boolean isRedirect() {
                return false;
            }

            @Override
            public boolean hasGesture() {
                return false;
            }

            @Override
            public String getMethod() {
                return "GET";
            }

            @Override
            public Map<String, String> getRequestHeaders() {
                return new HashMap<>();
            }
        };
    }

    /** What the network gave for a page. */
    private static final class Page {
        int status;
        int errorCode;
        String errorText;
        String title;
        final List<String> cookies = new ArrayList<>();
    }

    private static Page fetch(String url, Map<String, String> headers) {
        Page page = new Page();
        // Any URL that is not http or https (about:, file:, data:) is not fetched and counts as a
        // 200 with no title or cookies.
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            page.status = HttpURLConnection.HTTP_OK;
            return page;
        }
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            // A connect past 5 seconds or a read past 10 ends as ERROR_TIMEOUT below.
            c.setConnectTimeout(5000);
            c.setReadTimeout(10000);
            // Read on the network thread at fetch time, so cookies stored by an earlier finish are
            // sent.
            String cookie = CookieManager.getInstance().getCookie(url);
            if (cookie != null) c.setRequestProperty("Cookie", cookie);
            if (headers != null) {
                // Set after the stored cookies, so a "Cookie" entry in the given headers replaces
                // them.
                for (Map.Entry<String, String> h : headers.entrySet()) c.setRequestProperty(h.getKey(), h.getValue());
            }
            // The first call that connects; network failures from here on land in the catches
            // below.
            page.status = c.getResponseCode();
            page.errorText = c.getResponseMessage();
            for (Map.Entry<String, List<String>> h : c.getHeaderFields().entrySet()) {
                // The status line's key is null, which equalsIgnoreCase treats as no match.
                if ("Set-Cookie".equalsIgnoreCase(h.getKey())) page.cookies.addAll(h.getValue());
            }
            // An error status has its body on the error stream, which may be null, so such a page
            // simply gets no title.
            InputStream in = page.status >= 400 ? c.getErrorStream() : c.getInputStream();
            if (in != null) {
                try (InputStream body = in) {
                    // The whole body is decoded as UTF-8 whatever charset the server names.
                    Matcher m = TITLE.matcher(new String(body.readAllBytes(), StandardCharsets.UTF_8));
                    if (m.find()) page.title = m.group(1).trim();
                }
            }
        } catch (UnknownHostException e) {
            // The three specific catches come before IOException, of which each is a subclass;
            // placed after it they could not compile.
            page.errorCode = WebViewClient.ERROR_HOST_LOOKUP;
            page.errorText = "net::ERR_NAME_NOT_RESOLVED";
        } catch (ConnectException e) {
            page.errorCode = WebViewClient.ERROR_CONNECT;
            page.errorText = "net::ERR_CONNECTION_REFUSED";
        } catch (SocketTimeoutException e) {
            page.errorCode = WebViewClient.ERROR_TIMEOUT;
            page.errorText = "net::ERR_TIMED_OUT";
        } catch (IOException e) {
            page.errorCode = WebViewClient.ERROR_UNKNOWN;
            // Any other I/O failure keeps the exception's message after the generic text.
            page.errorText = "net::ERR_FAILED " + e.getMessage();
        }
        return page;
    }
}
