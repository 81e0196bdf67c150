// Stand-in replacement of the app's web service: the HTTP side (routing, envelope, files).
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class StubServer {
    static final String API_PATH = "/index.php/ufcoreapi/1.0/";
    // Data files write image and video URLs with this prefix; it becomes the /files/ URL.
    static final String FILES = "{files}/";

    static final Set<String> ENDPOINTS = Set.of("register-application", "login", "signup",
            "forgot-password", "verify_passcode", "change_password", "resend-activation-mail",
            "get-user-details", "update-profile", "update-subscription",
            "update-purchase-subscriptions", "android-subscription", "get-workouts",
            "get-individual-workout", "get-exercise-list", "workout-completed", "start-workout",
            "add-note", "get-notes", "get-body-parts", "getBodyPartsExercises",
            "get-weight-range-categories", "get-mealplans", "get-meal-plans-details",
            "get-recipes", "get-recipe-details", "set-fav-recipe", "user_feedback_mail");

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final HttpServer http;
    private final File filesDir;
    private final Accounts accounts = new Accounts();
    private final Content content;

    private StubServer(int port) throws IOException {
        File dir = new File(System.getProperty("stubserver.dir", "stubs/server"));
        filesDir = new File(dir, "files");
        content = new Content(new File(dir, "data"));
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext(API_PATH, this::handleApi);
        http.createContext("/files/", this::handleFile);
    }

    public static StubServer start(int port) throws IOException {
        StubServer server = new StubServer(port);
        server.http.start();
        return server;
    }

    public String baseUrl() {
        return root() + API_PATH.substring(1);
    }

    private String root() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    public synchronized List<String> mails() {
        return accounts.mails();
    }

    /** The workout days started so far (user_id, workoutId, category_id, day). */
    public synchronized List<Map<String, String>> started() {
        return new ArrayList<>(content.started());
    }

    /** The push token the user's app last sent as device_id. */
    public synchronized String device(String email) {
        return accounts.device(email);
    }

    public synchronized List<Map<String, String>> feedback() {
        return accounts.feedback();
    }

    /** "subscribed/appType" as update-subscription.json last recorded them for this login. */
    public synchronized String subscription(String authToken) {
        Accounts.User u = accounts.user(authToken);
        return u == null ? null : u.subscribed + "/" + u.appType;
    }

    public static void main(String[] args) throws IOException {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println(server.baseUrl());
    }

    private void handleApi(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring(API_PATH.length());
        name = name.endsWith(".json") ? name.substring(0, name.length() - 5) : "";
        if (!ENDPOINTS.contains(name)) {
            send(ex, 404, "text/plain", new byte[0]);
            return;
        }
        // GET sends a query string, POST a form body; the names never clash, so merge them.
        Map<String, String> p = parse(ex.getRequestURI().getRawQuery());
        p.putAll(parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        Object reply;
        try {
            synchronized (this) {
                reply = route(name, p);
            }
        } catch (RuntimeException e) {
            // The JDK server would drop the connection silently; say what broke instead.
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            return;
        }
        String json = GSON.toJson(reply).replace(FILES, root() + "files/");
        ex.getResponseHeaders().set("Cache-Control", "no-cache");
        send(ex, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }

    private Object route(String name, Map<String, String> p) {
        // These calls send no secretToken at all.
        if (name.equals("register-application")) return accounts.registerApp(p);
        if (name.equals("user_feedback_mail")) return accounts.sendFeedback(p);
        if (name.equals("android-subscription")) return ok(null, null);

        if (!accounts.isApp(p.get("secretToken"))) {
            return fail("secretToken", "Unknown application, please restart the app");
        }
        switch (name) {
            case "login": return accounts.login(p);
            case "signup": return accounts.signup(p);
            case "forgot-password": return accounts.forgotPassword(p);
            case "verify_passcode": return accounts.verifyPasscode(p);
            case "resend-activation-mail": return accounts.resendActivation(p);
            case "update-purchase-subscriptions": return accounts.updatePurchase(p);
        }

        // change_password is the one call that spells it authtoken.
        Accounts.User u = accounts.user(p.containsKey("authtoken") ? p.get("authtoken") : p.get("authToken"));
        if (u == null) return fail("authToken", "Your session has expired, please log in again");
        switch (name) {
            case "change_password": return accounts.changePassword(u, p);
            case "get-user-details": return accounts.profile(u);
            case "update-profile": return accounts.updateProfile(u, p);
            case "update-subscription": return accounts.updateSubscription(u, p);
            case "get-workouts": return content.workouts();
            case "get-individual-workout": return content.workout(u, p);
            case "get-exercise-list": return content.exerciseList(u, p);
            case "workout-completed": return content.markCompleted(u, p);
            case "start-workout": return content.startWorkout(u, p);
            case "add-note": return content.addNote(u, p);
            case "get-notes": return content.notes(u, p);
            case "get-body-parts": return content.bodyParts();
            case "getBodyPartsExercises": return content.bodyPartExercises(p);
            case "get-weight-range-categories": return content.weightRanges(p);
            case "get-mealplans": return content.mealPlans(p);
            case "get-meal-plans-details": return content.mealPlanDetail(p);
            case "get-recipes": return content.recipes(u, p);
            case "get-recipe-details": return content.recipeDetail(u, p);
            default: return content.setFavourite(u, p);
        }
    }

    private void handleFile(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring("/files/".length());
        byte[] body = null;
        if (name.matches("[A-Za-z0-9._-]+")) {
            synchronized (this) {
                body = accounts.photo(name);
            }
            File f = new File(filesDir, name);
            if (body == null && f.isFile()) body = Files.readAllBytes(f.toPath());
        }
        if (body == null) {
            send(ex, 404, "text/plain", new byte[0]);
            return;
        }
        String type = name.endsWith(".png") ? "image/png" : name.endsWith(".mp4") ? "video/mp4" : "image/jpeg";
        send(ex, 200, type, body);
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    static Map<String, String> parse(String s) {
        Map<String, String> p = new HashMap<>();
        if (s == null || s.isEmpty()) return p;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            p.put(decode(k), decode(v));
        }
        return p;
    }

    // GET values arrive unencoded, so a stray % must not fail the request.
    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    /** The common envelope; msg fills success (screens show its first value), api the payload. */
    static Map<String, Object> ok(String msg, Object api) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("success", msg == null ? Map.of() : Map.of("msg", msg));
        r.put("error", Map.of());
        r.put("headers", Map.of("code", "200"));
        if (api != null) r.put("response", Map.of("api", api));
        return r;
    }

    /** One error entry; the header code is not 200 so the two header-checking calls see a failure. */
    static Map<String, Object> fail(String key, String msg) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("success", Map.of());
        r.put("error", Map.of(key, msg));
        r.put("headers", Map.of("code", "400"));
        return r;
    }
}
