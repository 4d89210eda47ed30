/*
 * Serves JSON over the JDK's built-in HttpServer, and every request goes through handle, which
 * looks the Bearer token up in sessions to find the caller's email. Auth calls and push token
 * registration are answered with or without a session; anything else without one gets 401. A
 * RuntimeException on the way, such as a body that isn't JSON, becomes a 400 carrying its message.
 * All state lives in memory in concurrent maps keyed by email, so it is lost on stop and shared by
 * every test that uses one instance. Sync tables are made on first use per user and name, keep
 * insertion order, and are locked while read or written.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the app's backend server, which can't be had here. It listens on this machine's loopback only.
 *
 * Sign-in is a plain stand-in: register keeps a one-time code for the email (printed, and readable by tests
 * through {@link #codeFor}), verify checks it, login answers a token and the user's first name, forgot keeps a
 * reset token ({@link #resetTokenFor}), reset sets the new password. It sends no email.
 * The rest does the work the app needs, kept per signed-in user: the sync store (POST api/sync/{table} upserts
 * records by "id", a record without one replacing the table's single row; GET answers {"data": [...]}), the
 * notification preferences (PUT/GET api/notifications/prefs) and push token registration
 * (POST api/notifications/register-token).
 *
 * Run on its own: mvn -q test-compile exec:java -Dexec.mainClass=backend.BackendStub -Dexec.classpathScope=test
 * (port 8080, or the one in -Dstub.port=...).
 */
public final class BackendStub {
    private static final Type MAP = new TypeToken<Map<String, Object>>() { }.getType();
    private static final Type LIST = new TypeToken<List<Map<String, Object>>>() { }.getType();

    private static final class Account {
        String firstName;
        String password;
        String code;
        boolean verified;
    }

    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final HttpServer server;
    private final Map<String, Account> accounts = new ConcurrentHashMap<>();
    private final Map<String, String> sessions = new ConcurrentHashMap<>();
    private final Map<String, String> resetTokens = new ConcurrentHashMap<>();
    private final Map<String, Map<String, Map<String, Map<String, Object>>>> tables = new ConcurrentHashMap<>();
    private final Map<String, Map<String, Object>> prefs = new ConcurrentHashMap<>();
    private final Map<String, List<Map<String, Object>>> pushTokens = new ConcurrentHashMap<>();

    private BackendStub(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts the server on the loopback port given, or on a free one for 0. */
    public static BackendStub start(int port) throws IOException {
        return new BackendStub(port);
    }

    public static void main(String[] args) throws IOException {
        BackendStub stub = start(Integer.getInteger("stub.port", 8080));
        System.out.println("Backend stand-in at " + stub.url());
    }

    /** The base address to give the app as its backend.url. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** The one-time code that registering sent to this email. */
    public String codeFor(String email) {
        Account account = accounts.get(email);
        return account == null ? null : account.code;
    }

    /** A verified account signed in, as after register, verify and login; returns its session token. */
    public String signUp(String email, String firstName, String password) {
        Account account = new Account();
        account.firstName = firstName;
        account.password = password;
        account.code = "";
        account.verified = true;
        accounts.put(email, account);
        String token = UUID.randomUUID().toString();
        sessions.put(token, email);
        return token;
    }

    /** The token of the reset link last sent to this email. */
    public String resetTokenFor(String email) {
        for (Map.Entry<String, String> e : resetTokens.entrySet()) {
            if (e.getValue().equals(email)) return e.getKey();
        }
        return null;
    }

    /** What the cloud holds of one user's table. */
    public List<Map<String, Object>> records(String email, String table) {
        return new ArrayList<>(table(email, table).values());
    }

    public Map<String, Object> notificationPrefs(String email) {
        return prefs.get(email);
    }

    /** Registered push tokens; "" holds those sent without a signed-in user. */
    public List<Map<String, Object>> pushTokens(String email) {
        return pushTokens.getOrDefault(email, List.of());
    }

    private Map<String, Map<String, Object>> table(String email, String table) {
        return tables.computeIfAbsent(email, e -> new ConcurrentHashMap<>())
                .computeIfAbsent(table, t -> new LinkedHashMap<>());
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String method = ex.getRequestMethod();
            String user = userOf(ex);
            if (path.startsWith("/api/auth/")) {
                auth(ex, path.substring("/api/auth/".length()), gson.fromJson(body(ex), MAP));
            } else if (path.equals("/api/notifications/register-token") && method.equals("POST")) {
                Map<String, Object> token = gson.fromJson(body(ex), MAP);
                pushTokens.computeIfAbsent(user == null ? "" : user, u -> new ArrayList<>()).add(token);
                send(ex, 200, Map.of("message", "Token registered"));
            } else if (user == null) {
                send(ex, 401, Map.of("message", "Not signed in"));
            } else if (path.equals("/api/notifications/prefs")) {
                if (method.equals("PUT")) prefs.put(user, gson.fromJson(body(ex), MAP));
                send(ex, 200, prefs.getOrDefault(user, Map.of()));
            } else if (path.startsWith("/api/sync/")) {
                sync(ex, user, path.substring("/api/sync/".length()), method);
            } else {
                send(ex, 404, Map.of("message", "Not found"));
            }
        } catch (RuntimeException e) {
            send(ex, 400, Map.of("message", "Bad request: " + e.getMessage()));
        }
    }

    private void auth(HttpExchange ex, String call, Map<String, Object> in) throws IOException {
        String email = String.valueOf(in.getOrDefault("email", "")).trim().toLowerCase();
        Account account = accounts.get(email);
        switch (call) {
            case "register" -> {
                if (account != null && account.verified) {
                    send(ex, 409, Map.of("message", "An account with this email already exists"));
                    return;
                }
                account = new Account();
                account.firstName = String.valueOf(in.get("first_name"));
                account.password = String.valueOf(in.get("password"));
                account.code = String.format("%06d", random.nextInt(1_000_000));
                accounts.put(email, account);
                System.out.println("Verification code for " + email + ": " + account.code);
                send(ex, 200, Map.of("message", "Code sent"));
            }
            case "verify" -> {
                if (account == null || !account.code.equals(in.get("code"))) {
                    send(ex, 400, Map.of("message", "Invalid code"));
                    return;
                }
                account.verified = true;
                send(ex, 200, Map.of("message", "Email verified"));
            }
            case "login" -> {
                if (account == null || !account.password.equals(in.get("password"))) {
                    send(ex, 401, Map.of("message", "Invalid email or password"));
                } else if (!account.verified) {
                    send(ex, 403, Map.of("message", "Email not verified", "email_not_verified", true));
                } else {
                    String token = UUID.randomUUID().toString();
                    sessions.put(token, email);
                    send(ex, 200, Map.of("token", token, "first_name", account.firstName));
                }
            }
            case "forgot" -> {
                if (account == null) {
                    send(ex, 404, Map.of("message", "No account uses this email"));
                    return;
                }
                String token = UUID.randomUUID().toString();
                resetTokens.put(token, email);
                System.out.println("Reset link for " + email + ": financetracker://reset?token=" + token);
                send(ex, 200, Map.of("message", "Reset link sent"));
            }
            case "reset" -> {
                String owner = resetTokens.remove(String.valueOf(in.get("token")));
                if (owner == null) {
                    send(ex, 400, Map.of("message", "This reset link is invalid or used"));
                    return;
                }
                accounts.get(owner).password = String.valueOf(in.get("password"));
                send(ex, 200, Map.of("message", "Password changed"));
            }
            default -> send(ex, 404, Map.of("message", "Not found"));
        }
    }

    private void sync(HttpExchange ex, String user, String tableName, String method) throws IOException {
        Map<String, Map<String, Object>> table = table(user, tableName);
        synchronized (table) {
            if (method.equals("POST")) {
                List<Map<String, Object>> records = gson.fromJson(body(ex), LIST);
                for (Map<String, Object> record : records) {
                    Object id = record.get("id");
                    if (id == null) table.clear();
                    table.put(id == null ? "" : String.valueOf(id), record);
                }
                send(ex, 200, Map.of("message", "Saved", "count", records.size()));
            } else {
                send(ex, 200, Map.of("data", new ArrayList<>(table.values())));
            }
        }
    }

    private String userOf(HttpExchange ex) {
        String header = ex.getRequestHeaders().getFirst("Authorization");
        return header != null && header.startsWith("Bearer ") ? sessions.get(header.substring(7)) : null;
    }

    private String body(HttpExchange ex) throws IOException {
        try (InputStreamReader in = new InputStreamReader(ex.getRequestBody(), StandardCharsets.UTF_8)) {
            StringBuilder sb = new StringBuilder();
            char[] buf = new char[4096];
            for (int n; (n = in.read(buf)) > 0; ) sb.append(buf, 0, n);
            return sb.toString();
        }
    }

    private void send(HttpExchange ex, int status, Object body) throws IOException {
        byte[] bytes = gson.toJson(body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
