// Stand-in for the shop's web server, which is not here. It serves, on the loopback address, the
// shop endpoints the app calls, from the data files in a directory given to it:
//   {base}wp-json/wp-api-menus/v3/menu-slug/mobile-menu   drawer v2 catalog (menu_v3_<lang>.json)
//   {base}wp-json/wp-api-menus/v2/menu-slug/mobile-menu   drawer v1 tree (menu_v2_<lang>.json)
//   {base}wp-json/sdg/api/v1/cartcount                    {"count":N} from carts.json and the cookies
//   {base}?wc-ajax=get_logged_in_user                     the user of the login cookie, from users.json
//   /promo/<name>.zip                                     a ZIP built from the files under promo/<name>/
//   /static/<file>                                        a file of static/ (menu icons, avatars)
//   {base}...customer-logout...                           the page; the login cookies sent come back expired
//   any other {base}... page                              a small HTML page naming the path
// A country base is http://127.0.0.1:PORT/<country>/<lang>/. A per-country file
// <country>/<name>_<lang>.json, if present, wins over the shared <name>_<lang>.json. In the files,
// {base} stands for the request's country base and {server} for http://127.0.0.1:PORT.
// Basic auth headers are accepted whatever they hold. While set down (setDown), every request is
// answered 503, as the shop's front server does when the site behind it is down. Plain JDK code
// plus jackson-core.
package shop;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.StringWriter;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class ShopServer implements HttpHandler {

    private static final String HOST = "127.0.0.1";
    private static final JsonFactory JSON = new JsonFactory();

    private final File dataDir;
    private final HttpServer server;
    private final ExecutorService executor;
    private volatile boolean down;

    private ShopServer(File dataDir, int port) throws IOException {
        this.dataDir = dataDir;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName(HOST), port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "shop-server");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this);
        server.start();
    }

    /** Starts the server on a free loopback port. */
    public static ShopServer start(File dataDir) {
        return start(dataDir, 0);
    }

    /** Starts the server on the given loopback port (0: a free one), so that a server keeps its address between runs. */
    public static ShopServer start(File dataDir, int port) {
        if (!dataDir.isDirectory()) {
            throw new IllegalArgumentException("shop data directory not found: " + dataDir.getAbsolutePath());
        }
        try {
            return new ShopServer(dataDir, port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** http://127.0.0.1:PORT, the value that replaces {server}. */
    public String root() {
        return "http://" + HOST + ":" + port();
    }

    /** While down, every request is answered 503 Service Unavailable. */
    public void setDown(boolean down) {
        this.down = down;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            if (down) {
                send(ex, 503, "text/html", "<html><body><h1>503 Service Unavailable</h1></body></html>");
                return;
            }
            String path = ex.getRequestURI().getRawPath();
            String query = ex.getRequestURI().getRawQuery();
            if (path.startsWith("/promo/") && path.endsWith(".zip")) {
                promoZip(ex, path.substring(7, path.length() - 4));
                return;
            }
            if (path.startsWith("/static/")) {
                staticFile(ex, path.substring(8));
                return;
            }
            String[] seg = path.substring(1).split("/", 3);
            if (seg.length < 2 || seg[0].isEmpty() || seg[1].isEmpty()) {
                page(ex, path, "en");
                return;
            }
            String country = seg[0], lang = seg[1], rest = seg.length > 2 ? seg[2] : "";
            String base = root() + "/" + country + "/" + lang + "/";
            if (hasParam(query, "wc-ajax", "get_logged_in_user")) {
                loggedInUser(ex);
            } else if (rest.equals("wp-json/wp-api-menus/v3/menu-slug/mobile-menu")) {
                menu(ex, country, "menu_v3_" + lang + ".json", base);
            } else if (rest.equals("wp-json/wp-api-menus/v2/menu-slug/mobile-menu")) {
                menu(ex, country, "menu_v2_" + lang + ".json", base);
            } else if (rest.equals("wp-json/sdg/api/v1/cartcount")) {
                send(ex, 200, "application/json", "{\"count\":" + cartCount(cookies(ex)) + "}");
            } else if (rest.startsWith("wp-json/")) {
                // Unknown REST routes get WordPress's rest_no_route code and 404 status, but with
                // a shorter message than the one WordPress sends, which goes on to mention the URL
                // and request method.
                send(ex, 404, "application/json", "{\"code\":\"rest_no_route\",\"message\":\"No route was found\",\"data\":{\"status\":404}}");
            } else {
                if (rest.contains("customer-logout")) {
                    for (String[] c : cookies(ex)) {
                        if (c[0].startsWith("wordpress_logged_in")) {
                            // Only the login cookies the request carries are expired here, each
                            // with path=/, whereas WordPress's own logout also expires its auth
                            // cookies (wordpress_ and wordpress_sec_) on the site's cookie paths.
                            ex.getResponseHeaders().add("Set-Cookie", c[0] + "=deleted; expires=Thu, 01 Jan 1970 00:00:01 GMT; path=/");
                        }
                    }
                }
                page(ex, path, lang);
            }
        } catch (Exception e) {
            try {
                send(ex, 500, "text/plain", "shop stand-in error: " + e);
            } catch (IOException ignored) {
                // the answer had already started
            }
        } finally {
            ex.close();
        }
    }

    private void menu(HttpExchange ex, String country, String name, String base) throws IOException {
        File f = new File(new File(dataDir, country), name);
        if (!f.isFile()) {
            f = new File(dataDir, name);
        }
        if (!f.isFile()) {
            send(ex, 404, "application/json", "{\"code\":\"rest_menu_invalid\",\"message\":\"No menu " + name + "\"}");
            return;
        }
        String text = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
        send(ex, 200, "application/json", text.replace("{base}", base).replace("{server}", root()));
    }

    /** Sum of the quantities in the cart of the first cookie (login, then cart session) that carts.json knows. */
    private int cartCount(List<String[]> cookies) throws IOException {
        for (String prefix : new String[]{"wordpress_logged_in", "wp_woocommerce_session"}) {
            for (String[] c : cookies) {
                if (!c[0].startsWith(prefix)) {
                    continue;
                }
                String lines = findValue("carts.json", c[1]);
                if (lines == null) {
                    continue;
                }
                int sum = 0;
                try (JsonParser p = JSON.createParser(lines)) {
                    if (p.nextToken() != JsonToken.START_ARRAY) {
                        return 0;
                    }
                    while (p.nextToken() == JsonToken.START_OBJECT) {
                        while (p.nextToken() == JsonToken.FIELD_NAME) {
                            String field = p.getCurrentName();
                            p.nextToken();
                            if (field.equals("quantity")) {
                                sum += p.getValueAsInt();
                            }
                            p.skipChildren();
                        }
                    }
                }
                return sum;
            }
        }
        return 0;
    }

    private void loggedInUser(HttpExchange ex) throws IOException {
        for (String[] c : cookies(ex)) {
            if (c[0].startsWith("wordpress_logged_in")) {
                String user = findValue("users.json", c[1]);
                if (user != null) {
                    send(ex, 200, "application/json", "{\"status\":\"200\",\"data\":" + user.replace("{server}", root()) + "}");
                    return;
                }
            }
        }
        send(ex, 200, "application/json", "{\"status\":\"401\",\"message\":\"User not logged in\",\"data\":null}");
    }

    /** The JSON text of the top-level member of data file {@code name} whose key equals {@code key}, raw or both URL-decoded; else null. */
    private String findValue(String name, String key) throws IOException {
        File f = new File(dataDir, name);
        if (!f.isFile()) {
            return null;
        }
        String decoded = decode(key);
        try (JsonParser p = JSON.createParser(f)) {
            if (p.nextToken() != JsonToken.START_OBJECT) {
                return null;
            }
            while (p.nextToken() == JsonToken.FIELD_NAME) {
                String k = p.getCurrentName();
                p.nextToken();
                if (k.equals(key) || decode(k).equals(decoded)) {
                    StringWriter out = new StringWriter();
                    try (JsonGenerator g = JSON.createGenerator(out)) {
                        g.copyCurrentStructure(p);
                    }
                    return out.toString();
                }
                p.skipChildren();
            }
        }
        return null;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    private void promoZip(HttpExchange ex, String name) throws IOException {
        File dir = new File(new File(dataDir, "promo"), name);
        if (!name.matches("[A-Za-z0-9_.-]+") || name.startsWith(".") || !dir.isDirectory()) {
            send(ex, 404, "text/plain", "no promo " + name);
            return;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            addToZip(zip, dir, "");
        }
        send(ex, 200, "application/zip", bytes.toByteArray());
    }

    private static void addToZip(ZipOutputStream zip, File dir, String prefix) throws IOException {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        Arrays.sort(files);
        for (File f : files) {
            if (f.isDirectory()) {
                addToZip(zip, f, prefix + f.getName() + "/");
            } else {
                zip.putNextEntry(new ZipEntry(prefix + f.getName()));
                zip.write(Files.readAllBytes(f.toPath()));
                zip.closeEntry();
            }
        }
    }

    private void staticFile(HttpExchange ex, String name) throws IOException {
        File f = new File(new File(dataDir, "static"), name);
        if (!name.matches("[A-Za-z0-9_.-]+") || name.startsWith(".") || !f.isFile()) {
            send(ex, 404, "text/plain", "not found");
            return;
        }
        String type = name.endsWith(".png") ? "image/png" : name.endsWith(".jpg") ? "image/jpeg" : "application/octet-stream";
        send(ex, 200, type, Files.readAllBytes(f.toPath()));
    }

    private void page(HttpExchange ex, String path, String lang) throws IOException {
        String p = path.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
        String dir = lang.equals("ar") ? "rtl" : "ltr";
        send(ex, 200, "text/html", "<!DOCTYPE html><html lang=\"" + lang.replaceAll("[^A-Za-z-]", "") + "\" dir=\"" + dir + "\">"
                + "<head><meta charset=\"utf-8\"><title>Shop " + p + "</title></head>"
                + "<body><h1>Shop page</h1><p>" + p + "</p></body></html>");
    }

    /** All cookies of the request as {name, value} pairs, from every Cookie header. */
    private static List<String[]> cookies(HttpExchange ex) {
        List<String[]> list = new ArrayList<>();
        List<String> headers = ex.getRequestHeaders().get("Cookie");
        if (headers == null) {
            return list;
        }
        for (String header : headers) {
            for (String part : header.split(";")) {
                int eq = part.indexOf('=');
                if (eq > 0) {
                    list.add(new String[]{part.substring(0, eq).trim(), part.substring(eq + 1).trim()});
                }
            }
        }
        return list;
    }

    private static boolean hasParam(String query, String name, String value) {
        if (query == null) {
            return false;
        }
        for (String pair : query.split("&")) {
            if (pair.equals(name + "=" + value)) {
                return true;
            }
        }
        return false;
    }

    private static void send(HttpExchange ex, int code, String type, String body) throws IOException {
        send(ex, code, type + "; charset=UTF-8", body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        if (ex.getRequestMethod().equals("HEAD")) {
            ex.sendResponseHeaders(code, -1);
            return;
        }
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
