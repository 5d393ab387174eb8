/*
 * Stand-in for the app's REST backend, which can't be had: a small working replacement that runs
 * on 127.0.0.1 (com.sun.net.httpserver and Gson, no framework). It serves every ApiEndPoints path
 * under /app/, the three leading-slash ones at the root (/auth/forgotpassword,
 * /auth/changepassword, /auth/refresh) and tiny solid-colour PNGs under /images/ for the
 * catalogue's image keys. State lives in memory. The catalogue (fundraisers, participants,
 * categories, stores, offers, images) is stub-backend-catalogue.json on the class path; it holds no
 * member and no activation code, so tests seed those with addMember and addActivationCode.
 * Point NetworkConstants.BASE_URL at baseUrl() + "app/" and BASE_URL_IMAGE at baseUrl() + "images/".
 */
package com.brarera.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.Duration;
import java.time.Instant;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public final class StubBackend {

    /** Read-back copy of a member's server state, for tests. */
    public record Member(String name, String email, String username, String password, String zip,
                         int fundraiserId, int groupFundraiserId, int participantId,
                         LocalDate subscriptionEnd, Set<Integer> favouriteStoreIds,
                         List<Redemption> redemptions) {
    }

    public record Redemption(int offerId, int storeId, double latitude, double longitude, Instant at) {
    }

    private static final class Account {
        String name, email, username, password, zip;
        int fundraiserId, groupFundraiserId, participantId;
        LocalDate subscriptionEnd;
        final Set<Integer> favourites = new LinkedHashSet<>();
        final List<Redemption> redemptions = new ArrayList<>();
    }

    /** One login: an access token (expires) and a refresh token (rotated on refresh). */
    private static final class Session {
        final Account account;
        String accessToken, refreshToken;
        Instant accessExpires;

        Session(Account account) {
            this.account = account;
        }
    }

    private static final class Code {
        final String type;
        final int fundraiserId;
        boolean used;

        Code(String type, int fundraiserId) {
            this.type = type;
            this.fundraiserId = fundraiserId;
        }
    }

    /** Ends a request with this status and {"success":false,"message":...}. */
    private static final class ApiError extends RuntimeException {
        final int status;

        ApiError(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    private static final String CATALOGUE = "/stub-backend-catalogue.json";
    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final SecureRandom RANDOM = new SecureRandom();

    private final HttpServer server;
    private final ExecutorService executor;
    private final JsonObject app;
    private final Map<Integer, JsonObject> fundraisers = new LinkedHashMap<>();
    private final List<JsonObject> participants = new ArrayList<>();
    private final List<JsonObject> categories = new ArrayList<>();
    private final Map<Integer, JsonObject> stores = new LinkedHashMap<>();
    private final Map<Integer, JsonObject> offers = new LinkedHashMap<>();
    private final Map<String, byte[]> images = new HashMap<>();
    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Map<String, Code> codes = new HashMap<>();
    private final Map<String, Session> byAccess = new HashMap<>();
    private final Map<String, Session> byRefresh = new HashMap<>();
    private final Set<String> gatewayDown = Collections.synchronizedSet(new HashSet<>());
    private Duration accessTokenLifetime = Duration.ofMinutes(30);

    /** Loads a fresh catalogue and listens on 127.0.0.1:port (0 = any free port). */
    public static StubBackend start(int port) throws IOException {
        return new StubBackend(port);
    }

    private StubBackend(int port) throws IOException {
        JsonObject c;
        InputStream in = StubBackend.class.getResourceAsStream(CATALOGUE);
        if (in == null) {
            throw new IOException(CATALOGUE + " is not on the class path");
        }
        try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            c = JsonParser.parseReader(r).getAsJsonObject();
        }
        app = c.getAsJsonObject("app");
        for (JsonElement e : c.getAsJsonArray("fundraisers")) {
            fundraisers.put(num(e.getAsJsonObject(), "id"), e.getAsJsonObject());
        }
        for (JsonElement e : c.getAsJsonArray("participants")) {
            participants.add(e.getAsJsonObject());
        }
        for (JsonElement e : c.getAsJsonArray("categories")) {
            categories.add(e.getAsJsonObject());
        }
        categories.sort(Comparator.comparing(o -> o.get("name").getAsString()));
        for (JsonElement e : c.getAsJsonArray("stores")) {
            stores.put(num(e.getAsJsonObject(), "id"), e.getAsJsonObject());
        }
        for (JsonElement e : c.getAsJsonArray("offers")) {
            offers.put(num(e.getAsJsonObject(), "id"), e.getAsJsonObject());
        }
        for (Map.Entry<String, JsonElement> e : c.getAsJsonObject("images").entrySet()) {
            images.put(e.getKey(), png(Integer.parseInt(e.getValue().getAsString().substring(1), 16)));
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-backend");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
    }

    /** "http://127.0.0.1:PORT/" */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    // ---- test seeding and read-back -------------------------------------------------------------

    /** A member supporting fundraiserId (a group fundraiser's parent is recorded too). */
    public synchronized void addMember(String name, String email, String password, int fundraiserId,
                                       LocalDate subscriptionEnd) {
        JsonObject f = fundraisers.get(fundraiserId);
        if (f == null || accounts.containsKey(key(email))) {
            throw new IllegalArgumentException("unknown fundraiser " + fundraiserId + " or email taken: " + email);
        }
        Account a = new Account();
        a.name = name;
        a.email = email;
        a.password = password;
        a.fundraiserId = fundraiserId;
        a.groupFundraiserId = num(f, "parent_id");
        a.subscriptionEnd = subscriptionEnd;
        accounts.put(key(email), a);
    }

    /**
     * An unused code. type "generic": the member picks any fundraiser (fundraiserId is ignored).
     * type "fundraiser": bound to fundraiserId; the esport flags, group (parent) fundraiser and the
     * participant / group lists the check answers come from that fundraiser in the catalogue.
     */
    public synchronized void addActivationCode(String code, int fundraiserId, String type) {
        boolean bound = "fundraiser".equals(type);
        if (!bound && !"generic".equals(type) || bound && !fundraisers.containsKey(fundraiserId)) {
            throw new IllegalArgumentException("type must be generic or fundraiser with a known fundraiser id");
        }
        codes.put(codeKey(code), new Code(type, bound ? fundraiserId : 0));
    }

    /** Applies to access tokens issued from now on (Duration.ZERO: issued already expired). */
    public synchronized void setAccessTokenLifetime(Duration lifetime) {
        accessTokenLifetime = lifetime;
    }

    /** Ends the member's subscription yesterday, as if it ran out while they stayed logged in. */
    public synchronized void expireSubscription(String email) {
        accounts.get(key(email)).subscriptionEnd = LocalDate.now().minusDays(1);
    }

    /** The member's current state, or null when no member has that email. */
    public synchronized Member member(String email) {
        Account a = accounts.get(key(email));
        return a == null ? null : new Member(a.name, a.email, a.username, a.password, a.zip, a.fundraiserId,
                a.groupFundraiserId, a.participantId, a.subscriptionEnd,
                Collections.unmodifiableSet(new LinkedHashSet<>(a.favourites)), List.copyOf(a.redemptions));
    }

    /**
     * From now on requests to this path ("/app/fundraisers", "/auth/changepassword", ...) get what a proxy in front
     * of a down server sends: 502 and an HTML page.
     */
    public void failGateway(String path) {
        gatewayDown.add(path);
    }

    /** The path is answered by the server again. */
    public void restoreGateway(String path) {
        gatewayDown.remove(path);
    }

    public synchronized boolean isCodeUsed(String code) {
        Code c = codes.get(codeKey(code));
        if (c == null) {
            throw new IllegalArgumentException("no such activation code: " + code);
        }
        return c.used;
    }

    // ---- HTTP -----------------------------------------------------------------------------------

    private void handle(HttpExchange ex) throws IOException {
        int status = 200;
        String type = "application/json; charset=utf-8";
        byte[] out;
        try {
            String method = ex.getRequestMethod();
            String path = ex.getRequestURI().getPath();
            byte[] raw = ex.getRequestBody().readAllBytes();
            if (gatewayDown.contains(path)) {
                status = 502;
                type = "text/html";
                out = "<html><body><h1>502 Bad Gateway</h1></body></html>".getBytes(StandardCharsets.UTF_8);
            } else if (method.equals("GET") && path.startsWith("/images/")) {
                out = images.get(path.substring("/images/".length()));
                if (out == null) {
                    throw new ApiError(404, "No such image");
                }
                type = "image/png";
            } else {
                JsonElement reply;
                synchronized (this) {
                    reply = route(method, path, query(ex.getRequestURI().getRawQuery()), body(raw),
                            ex.getRequestHeaders().getFirst("Authorization"));
                }
                out = GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
            }
        } catch (ApiError e) {
            status = e.status;
            out = error(e.getMessage());
        } catch (RuntimeException e) {
            status = 500;
            out = error("Server error: " + e);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private JsonElement route(String method, String path, Map<String, String> q, JsonObject body, String auth) {
        switch (method + " " + path) {
            case "POST /auth/forgotpassword":
                return forgotPassword(body);
            case "POST /auth/changepassword":
                return changePassword(auth, body);
            case "POST /auth/refresh":
                return refresh(body);
            default:
        }
        if (path.startsWith("/app/")) {
            String p = path.substring("/app".length());
            switch (method + " " + p) {
                case "POST /auth/login":
                    return login(body);
                case "DELETE /auth/logout":
                    Session s = session(auth);
                    byAccess.remove(s.accessToken);
                    byRefresh.remove(s.refreshToken);
                    return ok("Logged out", null);
                case "GET /auth/initpayment":
                    JsonObject d = new JsonObject();
                    // The client token is one fixed string, the same for every call and every
                    // member.
                    d.addProperty("client_token", "sandbox_stubback_0000000000000000");
                    return ok("Client token", d);
                case "GET /stores/near":
                    return storesNear(session(auth).account, q);
                case "GET /offers/near":
                    return offersNear(session(auth).account, q);
                case "GET /stores/locate":
                    return locate(auth);
                case "POST /redemptions":
                    return redeem(session(auth).account, body);
                case "GET /categories":
                    session(auth);
                    JsonArray all = new JsonArray();
                    categories.forEach(all::add);
                    return ok("Categories", all);
                case "POST /emailcheck":
                    return emailCheck(body);
                case "GET /fundraisers":
                    return ok("Fundraisers", where(fundraisers.values(), "parent_id", 0));
                case "POST /usercheck":
                    newAccount(body, 400);
                    return ok("User details are valid", null);
                case "POST /signup/activationcode":
                    return signupByCode(body);
                case "POST /signup/payment":
                    // Any card nonce counts as paid: the Braintree stand-in hands one out only when approved.
                    required(body, "token", 400);
                    Account a = newAccount(body, 409);
                    a.subscriptionEnd = LocalDate.now().plusYears(1);
                    accounts.put(key(a.email), a);
                    return ok("User created", null);
                case "POST /renew/activationcode":
                    return renewByCode(body);
                case "POST /renew/payment":
                    return renewByPayment(auth, body);
                default:
            }
            String[] s = p.substring(1).split("/");
            if (method.equals("GET") && s.length == 3 && s[0].equals("stores") && s[1].equals("near")) {
                return storeDetails(session(auth).account, pathId(s[2]), q);
            }
            if (method.equals("GET") && s.length == 3 && s[0].equals("offers") && s[1].equals("near")) {
                return offerDetails(session(auth).account, pathId(s[2]), q);
            }
            if (s.length == 4 && p.startsWith("/users/profile/favouritestores/")) {
                return favourite(method, session(auth).account, pathId(s[3]));
            }
            if (method.equals("GET") && s.length == 2 && s[0].equals("categories")) {
                session(auth);
                int id = pathId(s[1]);
                for (JsonObject c : categories) {
                    if (num(c, "id") == id) {
                        return ok("Category", c);
                    }
                }
                throw new ApiError(404, "No such category");
            }
            if (method.equals("POST") && s.length == 2 && s[0].equals("activationcodecheck")) {
                return activationCheck(s[1]);
            }
            if (method.equals("GET") && s.length == 3 && s[0].equals("fundraisers")) {
                int id = s[1].matches("[1-9]\\d{0,8}") ? Integer.parseInt(s[1]) : -1;
                if (s[2].equals("groupfundraisers")) {
                    return ok("Group fundraisers", where(fundraisers.values(), "parent_id", id));
                }
                if (s[2].equals("participants")) {
                    return ok("Participants", where(participants, "fundraiser_id", id));
                }
            }
        }
        throw new ApiError(404, "No such endpoint: " + method + " " + path);
    }

    // ---- accounts and tokens --------------------------------------------------------------------

    private JsonElement login(JsonObject body) {
        String user = str(body, "username") != null ? str(body, "username") : str(body, "email");
        Account a = user == null ? null : accounts.get(key(user.trim()));
        if (a == null && user != null) {
            a = accounts.values().stream().filter(x -> user.trim().equalsIgnoreCase(x.username)).findFirst().orElse(null);
        }
        if (a == null || !a.password.equals(str(body, "password"))) {
            throw new ApiError(400, "Invalid email or password");
        }
        Session s = new Session(a);
        rotate(s);
        JsonObject f = fundraisers.get(a.fundraiserId);
        JsonObject fundraiser = new JsonObject();
        fundraiser.addProperty("id", a.fundraiserId);
        fundraiser.add("name", f.get("name"));
        fundraiser.add("logo_file", f.get("logo_file"));
        JsonObject d = new JsonObject();
        d.addProperty("status", 1);
        d.addProperty("email", a.email);
        d.addProperty("name", a.name);
        d.addProperty("type", "user");
        d.addProperty("is_expired", expired(a));
        d.add("tokens", tokens(s));
        d.add("app", app);
        d.add("fundraiser", fundraiser);
        return ok("Login successful", d);
    }

    private JsonElement refresh(JsonObject body) {
        Session s = byRefresh.get(String.valueOf(str(body, "refresh_token")));
        if (s == null) {
            throw new ApiError(401, "Invalid refresh token");
        }
        rotate(s);
        return ok("Tokens refreshed", tokens(s));
    }

    private JsonElement forgotPassword(JsonObject body) {
        String email = required(body, "email", 422);
        if (!accounts.containsKey(key(email))) {
            throw new ApiError(404, "No account found for " + email);
        }
        // No mail is sent and no reset is started: for a known email this only returns the success
        // message, and the password stays as it was.
        return ok("Password reset instructions have been sent to " + email, null);
    }

    private JsonElement changePassword(String auth, JsonObject body) {
        Account a = session(auth).account;
        if (!a.password.equals(str(body, "old_password"))) {
            throw new ApiError(400, "The old password is incorrect");
        }
        a.password = required(body, "new_password", 400);
        byAccess.values().removeIf(s -> s.account == a);
        byRefresh.values().removeIf(s -> s.account == a);
        return ok("Password changed. Please log in again.", null);
    }

    /** The session of a valid, unexpired "Bearer <access token>"; 401 otherwise. */
    private Session session(String auth) {
        Session s = auth != null && auth.startsWith("Bearer ") ? byAccess.get(auth.substring(7).trim()) : null;
        if (s == null) {
            throw new ApiError(401, "Invalid access token");
        }
        if (!Instant.now().isBefore(s.accessExpires)) {
            throw new ApiError(401, "Access Token Expired");
        }
        return s;
    }

    private void rotate(Session s) {
        byAccess.remove(s.accessToken);
        byRefresh.remove(s.refreshToken);
        s.accessToken = token();
        s.refreshToken = token();
        s.accessExpires = Instant.now().plus(accessTokenLifetime);
        byAccess.put(s.accessToken, s);
        byRefresh.put(s.refreshToken, s);
    }

    private static JsonObject tokens(Session s) {
        JsonObject t = new JsonObject();
        t.addProperty("access_token", s.accessToken);
        t.addProperty("refresh_token", s.refreshToken);
        return t;
    }

    private static String token() {
        byte[] b = new byte[24];
        RANDOM.nextBytes(b);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(b);
    }

    /** The subscription runs through its end date. */
    private static boolean expired(Account a) {
        return a.subscriptionEnd.isBefore(LocalDate.now());
    }

    // ---- sign-up and renewal --------------------------------------------------------------------

    private JsonElement emailCheck(JsonObject body) {
        String email = str(body, "email");
        if (email == null || !EMAIL.matcher(email).matches()) {
            throw new ApiError(400, "email must be a valid email");
        }
        if (accounts.containsKey(key(email))) {
            throw new ApiError(409, "Email already exists");
        }
        return ok("Email available", null);
    }

    private JsonElement activationCheck(String code) {
        Code c = unusedCode(code);
        JsonObject d = new JsonObject();
        d.addProperty("type", c.type);
        JsonObject f = fundraisers.get(c.fundraiserId);
        if (f != null) {
            d.addProperty("fundraiser_id", c.fundraiserId);
            d.add("fundraiser_name", f.get("name"));
            JsonObject parent = fundraisers.get(num(f, "parent_id"));
            if (parent != null) {
                d.addProperty("group_fundraiser_id", String.valueOf(num(parent, "id")));
                d.add("group_fundraiser_name", parent.get("name"));
            }
        }
        d.addProperty("is_esport_parent", f != null && f.get("is_esport_parent").getAsBoolean());
        d.addProperty("is_esport_child", f != null && f.get("is_esport_child").getAsBoolean());
        d.add("participants", where(participants, "fundraiser_id", f == null ? -1 : c.fundraiserId));
        d.add("group_fundraisers", where(fundraisers.values(), "parent_id", f == null ? -1 : c.fundraiserId));
        return ok("Activation code is valid", d);
    }

    private JsonElement signupByCode(JsonObject body) {
        Code c = unusedCode(str(body, "activation_code"));
        Account a = newAccount(body, 409);
        codeFits(c, a.fundraiserId, a.groupFundraiserId);
        c.used = true;
        a.subscriptionEnd = LocalDate.now().plusYears(1);
        accounts.put(key(a.email), a);
        return ok("User created", null);
    }

    private JsonElement renewByCode(JsonObject body) {
        Code c = unusedCode(str(body, "activation_code"));
        Account a = accounts.get(key(required(body, "email", 422)));
        if (a == null) {
            throw new ApiError(404, "No member has that email");
        }
        int[] ids = ids(body);
        codeFits(c, ids[0], ids[1]);
        c.used = true;
        return renewed(a, ids);
    }

    /** Any card nonce counts as paid. The member is the valid bearer's, else the body's email. */
    private JsonElement renewByPayment(String auth, JsonObject body) {
        required(body, "token", 400);
        Session s = auth != null && auth.startsWith("Bearer ") ? byAccess.get(auth.substring(7).trim()) : null;
        Account a;
        if (s != null && Instant.now().isBefore(s.accessExpires)) {
            a = s.account;
        } else {
            a = accounts.get(key(required(body, "email", 400)));
            if (a == null) {
                throw new ApiError(404, "No member has that email");
            }
        }
        return renewed(a, ids(body));
    }

    /** A year from today, or from the current end when that is later. */
    private JsonElement renewed(Account a, int[] ids) {
        LocalDate today = LocalDate.now();
        a.subscriptionEnd = (a.subscriptionEnd.isAfter(today) ? a.subscriptionEnd : today).plusYears(1);
        a.fundraiserId = ids[0];
        a.groupFundraiserId = ids[1];
        a.participantId = ids[2];
        return ok("Subscription renewed until " + a.subscriptionEnd, null);
    }

    /** A checked, not yet stored account from a sign-up body; takenStatus for a taken email or username. */
    private Account newAccount(JsonObject body, int takenStatus) {
        Account a = new Account();
        a.name = required(body, "name", 422);
        a.email = required(body, "email", 422);
        a.password = required(body, "password", 422);
        a.username = str(body, "username");
        a.zip = str(body, "zip");
        if (!EMAIL.matcher(a.email).matches()) {
            throw new ApiError(422, "email must be a valid email");
        }
        if (accounts.containsKey(key(a.email))) {
            throw new ApiError(takenStatus, "Email already exists");
        }
        if (a.username != null && !a.username.isBlank()
                && accounts.values().stream().anyMatch(x -> a.username.trim().equalsIgnoreCase(x.username))) {
            throw new ApiError(takenStatus, "Username already exists");
        }
        int[] ids = ids(body);
        a.fundraiserId = ids[0];
        a.groupFundraiserId = ids[1];
        a.participantId = ids[2];
        return a;
    }

    /**
     * Checks fundraiser_id, group_fundraiser_id and participant_id belong together and answers
     * {the fundraiser supported (the group when one was chosen), its parent or 0, participant or 0}.
     * A group and its parent are accepted in either order; 0 means none.
     */
    private int[] ids(JsonObject body) {
        int f = num(body, "fundraiser_id"), g = num(body, "group_fundraiser_id"), p = num(body, "participant_id");
        JsonObject fo = fundraisers.get(f), go = fundraisers.get(g);
        if (fo == null) {
            throw new ApiError(422, "Please choose a fundraiser");
        }
        int supported = f, parent = 0;
        if (g != 0) {
            if (go != null && num(fo, "parent_id") == g) {
                parent = g;
            } else if (go != null && num(go, "parent_id") == f) {
                supported = g;
                parent = f;
            } else {
                throw new ApiError(422, "That group does not belong to the fundraiser");
            }
        }
        if (p != 0) {
            JsonObject po = participants.stream().filter(x -> num(x, "id") == p).findFirst().orElse(null);
            int owner = po == null ? -1 : num(po, "fundraiser_id");
            if (owner != supported && owner != parent) {
                throw new ApiError(422, "That participant does not belong to the fundraiser");
            }
        }
        return new int[]{supported, parent, p};
    }

    private Code unusedCode(String code) {
        Code c = code == null ? null : codes.get(codeKey(code));
        if (c == null) {
            throw new ApiError(404, "Activation code not found");
        }
        if (c.used) {
            throw new ApiError(409, "This activation code has already been used");
        }
        return c;
    }

    /** A fundraiser code only serves its own fundraiser, one of its groups, or its group's parent. */
    private static void codeFits(Code c, int fundraiserId, int parentId) {
        if (c.type.equals("fundraiser") && c.fundraiserId != fundraiserId && c.fundraiserId != parentId) {
            throw new ApiError(422, "This activation code is for another fundraiser");
        }
    }

    // ---- stores, offers, favourites, redemptions ------------------------------------------------

    private JsonElement storesNear(Account a, Map<String, String> q) {
        double lon = qd(q, "longitude"), lat = qd(q, "latitude"), distance = qd(q, "distance");
        String search = search(q);
        boolean favouritesOnly = "true".equalsIgnoreCase(q.get("is_favourite"));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject s : stores.values()) {
            JsonObject row = storeRow(s, lat, lon, a);
            if (row.get("in_meters").getAsDouble() <= distance
                    && (!favouritesOnly || a.favourites.contains(num(s, "id")))
                    && (search == null || lower(s, "name").contains(search))) {
                rows.add(row);
            }
        }
        rows.sort(Comparator.comparingDouble(r -> r.get("in_meters").getAsDouble()));
        JsonObject d = new JsonObject();
        d.add("stores", page(rows, q));
        return ok("Stores", d);
    }

    private JsonElement offersNear(Account a, Map<String, String> q) {
        double lon = qd(q, "longitude"), lat = qd(q, "latitude"), distance = qd(q, "distance");
        String search = search(q);
        boolean flagshipOnly = "true".equalsIgnoreCase(q.get("is_flagship"));
        int category = optionalInt(q, "category_id"), subCategory = optionalInt(q, "sub_category_id");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject o : offers.values()) {
            JsonObject s = stores.get(num(o, "store_id"));
            JsonObject store = storeRow(s, lat, lon, a);
            if (store.get("in_meters").getAsDouble() <= distance
                    && (!flagshipOnly || o.get("is_flagship").getAsBoolean())
                    && (category == 0 || num(o, "category_id") == category)
                    && (subCategory == 0 || num(o, "sub_category_id") == subCategory)
                    && (search == null || lower(o, "title").contains(search) || lower(s, "name").contains(search))) {
                JsonObject row = o.deepCopy();
                row.add("stores", store);
                rows.add(row);
            }
        }
        rows.sort(Comparator.comparingDouble(r -> r.getAsJsonObject("stores").get("in_meters").getAsDouble()));
        JsonObject d = new JsonObject();
        d.add("offers", page(rows, q));
        return ok("Offers", d);
    }

    private JsonElement storeDetails(Account a, int id, Map<String, String> q) {
        JsonObject s = stores.get(id);
        if (s == null) {
            throw new ApiError(404, "No such store");
        }
        JsonObject d = storeRow(s, qd(q, "latitude"), qd(q, "longitude"), a);
        JsonArray list = new JsonArray();
        for (JsonObject o : offers.values()) {
            if (num(o, "store_id") == id) {
                list.add(o);
            }
        }
        d.add("offers", list);
        return ok("Store", d);
    }

    private JsonElement offerDetails(Account a, int id, Map<String, String> q) {
        JsonObject o = offers.get(id);
        int storeId = qi(q, "store_id");
        if (o == null || num(o, "store_id") != storeId) {
            throw new ApiError(404, "This offer is not available at that store");
        }
        JsonObject s = stores.get(storeId);
        JsonObject d = o.deepCopy();
        d.add("stores", storeRow(s, qd(q, "latitude"), qd(q, "longitude"), a));
        d.add("is_app_link", s.get("is_app_link"));
        d.add("playstore_url", s.get("playstore_url"));
        d.addProperty("is_redemption_disabled", !redeemable(a, o));
        d.addProperty("is_next_redemption_available", o.has("redeem_every_days"));
        return ok("Offer", d);
    }

    private JsonElement favourite(String method, Account a, int storeId) {
        if (!stores.containsKey(storeId)) {
            throw new ApiError(404, "No such store");
        }
        if (method.equals("POST")) {
            a.favourites.add(storeId);
            return ok("Store added to favourites", null);
        }
        if (method.equals("DELETE")) {
            a.favourites.remove(storeId);
            return ok("Store removed from favourites", null);
        }
        throw new ApiError(404, "No such endpoint");
    }

    private JsonElement locate(String auth) {
        session(auth);
        JsonArray list = new JsonArray();
        for (JsonObject s : stores.values()) {
            JsonObject row = new JsonObject();
            row.add("id", s.get("id"));
            row.add("name", s.get("name"));
            row.add("location", s.get("location"));
            list.add(row);
        }
        return ok("Stores", list);
    }

    /** As often as redeemable allows; 426 once the subscription has ended. */
    private JsonElement redeem(Account a, JsonObject body) {
        if (expired(a)) {
            throw new ApiError(426, "Your subscription has expired. Please renew it to keep redeeming offers.");
        }
        int offerId = num(body, "offer_id"), storeId = num(body, "store_id");
        JsonObject o = offers.get(offerId);
        if (o == null || num(o, "store_id") != storeId) {
            throw new ApiError(404, "This offer is not available at that store");
        }
        if (!redeemable(a, o)) {
            throw new ApiError(409, "You have already redeemed this offer");
        }
        a.redemptions.add(new Redemption(offerId, storeId, dbl(body, "latitude"), dbl(body, "longitude"), Instant.now()));
        return ok("Offer redeemed", null);
    }

    /** Once per member; an offer with redeem_every_days again that many days after the last time. */
    private static boolean redeemable(Account a, JsonObject o) {
        Instant since = o.has("redeem_every_days") ? Instant.now().minus(Duration.ofDays(num(o, "redeem_every_days"))) : Instant.MIN;
        return a.redemptions.stream().noneMatch(r -> r.offerId() == num(o, "id") && r.at().isAfter(since));
    }

    /** The store with in_meters from (lat, lon) and is_favourite for the member. */
    private static JsonObject storeRow(JsonObject s, double lat, double lon, Account a) {
        JsonArray c = s.getAsJsonObject("location").getAsJsonArray("coordinates");
        JsonObject row = s.deepCopy();
        row.addProperty("in_meters", metres(lat, lon, c.get(1).getAsDouble(), c.get(0).getAsDouble()));
        row.addProperty("is_favourite", a.favourites.contains(num(s, "id")));
        return row;
    }

    private static double metres(double lat1, double lon1, double lat2, double lon2) {
        double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
        double h = Math.pow(Math.sin((p2 - p1) / 2), 2)
                + Math.cos(p1) * Math.cos(p2) * Math.pow(Math.sin(Math.toRadians(lon2 - lon1) / 2), 2);
        return Math.round(2 * 6371000.0 * Math.asin(Math.min(1, Math.sqrt(h))) * 10) / 10.0;
    }

    /** Pages are 1-based; a page past the end is empty. */
    private static JsonArray page(List<JsonObject> rows, Map<String, String> q) {
        int page = qi(q, "page"), limit = qi(q, "limit");
        if (page < 1 || limit < 1) {
            throw new ApiError(400, "page and limit must be at least 1");
        }
        JsonArray out = new JsonArray();
        long from = (long) (page - 1) * limit;
        for (long i = from; i < Math.min(rows.size(), from + limit); i++) {
            out.add(rows.get((int) i));
        }
        return out;
    }

    // ---- small helpers --------------------------------------------------------------------------

    private static JsonArray where(Iterable<JsonObject> rows, String field, int value) {
        JsonArray out = new JsonArray();
        for (JsonObject o : rows) {
            if (num(o, field) == value) {
                out.add(o);
            }
        }
        return out;
    }

    private static JsonObject ok(String message, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("success", true);
        o.addProperty("message", message);
        if (data != null) {
            o.add("data", data);
        }
        return o;
    }

    private static byte[] error(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("success", false);
        o.addProperty("message", message);
        return GSON.toJson(o).getBytes(StandardCharsets.UTF_8);
    }

    private static JsonObject body(byte[] raw) {
        String s = new String(raw, StandardCharsets.UTF_8).trim();
        if (s.isEmpty()) {
            return new JsonObject();
        }
        try {
            JsonElement e = JsonParser.parseString(s);
            if (e.isJsonObject()) {
                return e.getAsJsonObject();
            }
        } catch (JsonParseException ignored) {
            // answered below
        }
        throw new ApiError(400, "The request body must be a JSON object");
    }

    /** Skips empty pairs, so "?&a=1" and a bare "?" parse. */
    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (!pair.isEmpty()) {
                q.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return q;
    }

    private static double qd(Map<String, String> q, String name) {
        try {
            return Double.parseDouble(required(q, name));
        } catch (NumberFormatException e) {
            throw new ApiError(400, name + " must be a number");
        }
    }

    private static int qi(Map<String, String> q, String name) {
        try {
            return Integer.parseInt(required(q, name));
        } catch (NumberFormatException e) {
            throw new ApiError(400, name + " must be a whole number");
        }
    }

    private static int optionalInt(Map<String, String> q, String name) {
        return q.getOrDefault(name, "").isEmpty() ? 0 : qi(q, name);
    }

    private static String required(Map<String, String> q, String name) {
        String v = q.get(name);
        if (v == null || v.isEmpty()) {
            throw new ApiError(400, name + " is required");
        }
        return v;
    }

    private static String search(Map<String, String> q) {
        String s = q.get("search");
        return s == null || s.isBlank() ? null : s.trim().toLowerCase(Locale.ROOT);
    }

    private static String str(JsonObject o, String name) {
        JsonElement e = o.get(name);
        try {
            return e == null || e.isJsonNull() ? null : e.getAsString();
        } catch (RuntimeException ex) {
            throw new ApiError(400, name + " must be a string");
        }
    }

    private static String required(JsonObject o, String name, int status) {
        String v = str(o, name);
        if (v == null || v.isBlank()) {
            throw new ApiError(status, name + " is required");
        }
        return v;
    }

    /** An int field; absent or null is 0. */
    private static int num(JsonObject o, String name) {
        JsonElement e = o.get(name);
        try {
            return e == null || e.isJsonNull() ? 0 : e.getAsInt();
        } catch (RuntimeException ex) {
            throw new ApiError(400, name + " must be a whole number");
        }
    }

    private static double dbl(JsonObject o, String name) {
        JsonElement e = o.get(name);
        try {
            return e == null || e.isJsonNull() ? 0 : e.getAsDouble();
        } catch (RuntimeException ex) {
            throw new ApiError(400, name + " must be a number");
        }
    }

    private static int pathId(String s) {
        if (!s.matches("\\d{1,9}")) {
            throw new ApiError(404, "Not found: " + s);
        }
        return Integer.parseInt(s);
    }

    private static String lower(JsonObject o, String name) {
        return o.get(name).getAsString().toLowerCase(Locale.ROOT);
    }

    private static String key(String email) {
        return email.trim().toLowerCase(Locale.ROOT);
    }

    /** Codes match ignoring case, dashes and spaces. */
    private static String codeKey(String code) {
        return code.replaceAll("[\\s-]", "").toUpperCase(Locale.ROOT);
    }

    /** A 16x16 PNG of one colour. */
    private static byte[] png(int rgb) {
        ByteArrayOutputStream pixels = new ByteArrayOutputStream();
        for (int y = 0; y < 16; y++) {
            pixels.write(0);
            for (int x = 0; x < 16; x++) {
                pixels.write(rgb >> 16);
                pixels.write(rgb >> 8);
                pixels.write(rgb);
            }
        }
        ByteArrayOutputStream idat = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(idat)) {
            pixels.writeTo(z);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(16).putInt(16).put(new byte[]{8, 2, 0, 0, 0}).array());
        chunk(out, "IDAT", idat.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt(data.length).array());
        out.writeBytes(t);
        out.writeBytes(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}
