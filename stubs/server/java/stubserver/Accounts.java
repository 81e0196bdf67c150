// Stand-in replacement of the app's web service: apps, users, tokens, passcodes, profiles, mail.
package stubserver;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;

class Accounts {
    static class User {
        String id, username = "", email = "", password = "", fbid = "", firstname = "", lastname = "",
                screenName = "", gender = "", age = "", height = "", weight = "", fat = "",
                unit = "metric", trainer = "false", photo = "", subscribed = "0", appType = "", passcode,
                device = "";  // push token, sent as device_id
    }

    private final SecureRandom random = new SecureRandom();
    private final Map<String, String> apps = new HashMap<>();   // device id -> secret token
    private final List<User> users = new ArrayList<>();
    private final Map<String, User> tokens = new HashMap<>();
    private final Map<String, byte[]> photos = new HashMap<>();
    private final List<String> mails = new ArrayList<>();
    private final List<Map<String, String>> feedback = new ArrayList<>();

    private String token() {
        return Long.toHexString(random.nextLong() & Long.MAX_VALUE);
    }

    Object registerApp(Map<String, String> p) {
        String token = apps.computeIfAbsent(p.getOrDefault("deviceId", ""), d -> token());
        return ok(null, Map.of("secretToken", token));
    }

    boolean isApp(String secretToken) {
        return secretToken != null && apps.containsValue(secretToken);
    }

    User user(String authToken) {
        return authToken == null ? null : tokens.get(authToken);
    }

    private String signIn(User u) {
        String t = token();
        tokens.put(t, u);
        return t;
    }

    private User byEmail(String email) {
        for (User u : users) {
            if (!email.isEmpty() && u.email.equalsIgnoreCase(email)) return u;
        }
        return null;
    }

    private User newUser() {
        User u = new User();
        u.id = String.valueOf(42 + users.size());
        users.add(u);
        return u;
    }

    // The app compares "Male"/"Female" but Facebook and the sign-up button may send lower case.
    private static String gender(String g) {
        return g == null || g.isEmpty() ? "" : g.substring(0, 1).toUpperCase() + g.substring(1).toLowerCase();
    }

    Object login(Map<String, String> p) {
        String email = p.getOrDefault("email", "").trim();
        User u;
        if ("facebook".equalsIgnoreCase(p.get("login_type"))) {
            String fbid = p.getOrDefault("fbid", "");
            if (fbid.isEmpty()) return fail("login", "Facebook login failed");
            u = null;
            for (User x : users) if (x.fbid.equals(fbid)) u = x;
            if (u == null) u = byEmail(email);
            if (u == null) {
                u = newUser();
                u.email = email;
                u.firstname = u.screenName = p.getOrDefault("f_name", "");
                u.lastname = p.getOrDefault("l_name", "");
                u.gender = gender(p.get("gender"));
            }
            u.fbid = fbid;
        } else {
            u = byEmail(email);
            String password = p.getOrDefault("password", "");
            if (u == null || password.isEmpty() || !password.equals(u.password)) {
                return fail("login", "Invalid email or password");
            }
        }
        u.appType = p.getOrDefault("appType", u.appType);
        u.device = p.getOrDefault("device_id", u.device);
        Map<String, Object> login = new LinkedHashMap<>();
        login.put("authToken", signIn(u));
        login.put("user_id", u.id);
        login.put("firstname", u.firstname);
        login.put("screenName", u.screenName);
        login.put("email", u.email);
        login.put("gender", u.gender);
        login.put("unit_system", u.unit);
        login.put("weight", u.weight);
        login.put("trainer", u.trainer);
        login.put("profile_image_uri", u.photo);
        return ok("Logged in", Map.of("login", login));
    }

    Object signup(Map<String, String> p) {
        String email = p.getOrDefault("email", "").trim();
        String username = p.getOrDefault("username", "").trim();
        if (email.isEmpty() || p.getOrDefault("password", "").isEmpty()) {
            return fail("email", "Email and password are required");
        }
        if (byEmail(email) != null) return fail("email", "This email is already registered");
        for (User x : users) {
            if (!username.isEmpty() && x.username.equalsIgnoreCase(username)) {
                return fail("username", "This username is already taken");
            }
        }
        User u = newUser();
        u.email = email;
        u.username = username;
        u.password = p.get("password");
        u.firstname = p.getOrDefault("f_name", "");
        u.lastname = p.getOrDefault("l_name", "");
        u.screenName = p.getOrDefault("screen_name", "");
        u.age = p.getOrDefault("age", "");
        u.gender = gender(p.get("gender"));
        u.device = p.getOrDefault("device_id", "");
        mail(email, "Activate your account", "Welcome " + u.firstname + ", please activate your account.");
        Map<String, Object> detail = new LinkedHashMap<>();
        detail.put("member_id", u.id);
        detail.put("f_name", u.firstname);
        detail.put("authtoken", signIn(u));
        detail.put("username", u.username);
        detail.put("email", u.email);
        detail.put("gender", u.gender);
        return ok("Registered", Map.of("register_response", Map.of("user_detail", detail)));
    }

    Object forgotPassword(Map<String, String> p) {
        User u = byEmail(p.getOrDefault("email", "").trim());
        if (u == null) return fail("email", "Unknown email");
        u.passcode = String.valueOf(100000 + random.nextInt(900000));
        mail(u.email, "Your passcode", "Your passcode is " + u.passcode);
        return ok("A passcode was mailed to you", null);
    }

    Object verifyPasscode(Map<String, String> p) {
        User u = byEmail(p.getOrDefault("email", "").trim());
        if (u == null || u.passcode == null || !u.passcode.equals(p.getOrDefault("passcode", "").trim())) {
            return fail("passcode", "Invalid passcode");
        }
        Map<String, Object> v = new LinkedHashMap<>();
        v.put("email", u.email);
        v.put("authtoken", signIn(u));
        v.put("user_id", u.id);
        return ok("Passcode verified", Map.of("verification_response", v));
    }

    Object changePassword(User u, Map<String, String> p) {
        if (!u.id.equals(p.get("user_id"))) return fail("user_id", "Unknown user");
        String password = p.getOrDefault("password", "");
        if (password.isEmpty()) return fail("password", "Password is required");
        u.password = password;
        u.passcode = null;
        return ok("Password changed", null);
    }

    Object resendActivation(Map<String, String> p) {
        User u = byEmail(p.getOrDefault("email", "").trim());
        if (u == null) return fail("email", "Unknown email");
        mail(u.email, "Activate your account", "Please activate your account, " + u.firstname + ".");
        return ok("Activation mail sent", null);
    }

    private Map<String, Object> profileData(User u) {
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("username", u.username);
        d.put("password", "");
        d.put("screenName", u.screenName);
        d.put("email", u.email);
        d.put("gender", u.gender);
        d.put("firstname", u.firstname);
        d.put("lastname", u.lastname);
        d.put("age", u.age);
        d.put("height", u.height);
        d.put("weight", u.weight);
        d.put("fat", u.fat);
        d.put("unit_system", u.unit);
        d.put("trainer", u.trainer);
        d.put("profile_image_uri", u.photo);
        d.put("profile_image", "");
        d.put("prev_profile_image", "");
        return d;
    }

    Object profile(User u) {
        return ok(null, Map.of("login", profileData(u)));
    }

    Object updateProfile(User u, Map<String, String> p) {
        String image = p.get("profile_image");
        if (image != null && !image.isEmpty()) {
            byte[] bytes;
            try {
                // "data:image/jpg;base64," then Base64 with line breaks
                bytes = Base64.getMimeDecoder().decode(image.substring(image.indexOf(',') + 1));
            } catch (IllegalArgumentException e) {
                return fail("profile_image", "The photo could not be read");
            }
            String name = "photo-" + u.id + "-" + (photos.size() + 1) + ".jpg";
            photos.put(name, bytes);
            u.photo = StubServer.FILES + name;
        }
        if (p.containsKey("gender")) u.gender = gender(p.get("gender"));
        if (p.containsKey("f_name")) u.firstname = p.get("f_name");
        if (p.containsKey("l_name")) u.lastname = p.get("l_name");
        if (p.containsKey("age")) u.age = p.get("age");
        if (p.containsKey("weight")) u.weight = p.get("weight");
        // The profile screen splits an imperial height on ' and parses both parts, so no inch mark.
        if (p.containsKey("height")) u.height = p.get("height").replace("\"", "");
        if (p.containsKey("fat")) u.fat = p.get("fat");
        if (p.containsKey("unit_system")) u.unit = p.get("unit_system");
        if (p.containsKey("trainer")) u.trainer = p.get("trainer");
        // The app sends back its stored password, which is empty after Facebook or passcode login.
        if (!p.getOrDefault("password", "").isEmpty()) u.password = p.get("password");
        return ok("Profile updated", Map.of("profile_update_response", profileData(u)));
    }

    Object updateSubscription(User u, Map<String, String> p) {
        u.subscribed = p.getOrDefault("subscribed", u.subscribed);
        u.appType = p.getOrDefault("appType", u.appType);
        return ok("Subscription updated", null);
    }

    Object updatePurchase(Map<String, String> p) {
        return ok(null, Map.of("status", !p.getOrDefault("purchaseIds", "").isEmpty()));
    }

    Object sendFeedback(Map<String, String> p) {
        feedback.add(Map.of("user_id", p.getOrDefault("user_id", ""), "feedback", p.getOrDefault("feedback", "")));
        return ok("Thank you for your feedback", null);
    }

    byte[] photo(String name) {
        return photos.get(name);
    }

    private void mail(String to, String subject, String body) {
        String text = "To: " + to + "\nSubject: " + subject + "\n\n" + body + "\n";
        mails.add(text);
        String dir = System.getProperty("stubserver.mailDir");
        if (dir == null) return;
        try {
            File d = new File(dir);
            d.mkdirs();
            Files.write(new File(d, "mail-" + mails.size() + ".txt").toPath(), text.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            System.err.println("stubserver: could not write mail: " + e);
        }
    }

    String device(String email) {
        User u = byEmail(email);
        return u == null ? null : u.device;
    }

    List<String> mails() {
        return new ArrayList<>(mails);
    }

    List<Map<String, String>> feedback() {
        return new ArrayList<>(feedback);
    }
}
