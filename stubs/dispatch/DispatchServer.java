package dispatch;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the school's dispatch server, which can't be had here. It listens on
 * 127.0.0.1:8088 (the JVM's proxy setting sends the app's requests here, whatever host their URL
 * names) and answers POST /dispatch/ by the request's servicecode header, with the form fields and
 * the userid header as its input. The data live in memory, seeded from seed.json beside this file;
 * every reply is computed from them, and adds, updates and deletes change them.
 */
public class DispatchServer {

    /** One request: its servicecode and userid headers and its form fields. */
    public static class Req {
        public String servicecode;
        public String userid;
        public Map<String, String> form = new HashMap<>();
        /** The uploaded files of a multipart request: the file name and the bytes, by part name. */
        public Map<String, String> fileNames = new HashMap<>();
        public Map<String, byte[]> files = new HashMap<>();

        public String get(String key) {
            String value = form.get(key);
            return value == null ? "" : value;
        }
    }

    public interface Op {
        JsonObject answer(Req req);
    }

    public static final Map<String, Op> OPS = new HashMap<>();
    public static JsonObject store;

    private static HttpServer server;

    public static void main(String[] args) throws IOException {
        start();
    }

    /** Starts the server once, with the store as seed.json gives it. */
    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        try (Reader reader = Files.newBufferedReader(Paths.get("stubs/dispatch/seed.json"))) {
            store = JsonParser.parseReader(reader).getAsJsonObject();
        }
        AccountOps.register();
        IndexOps.register();
        MsgOps.register();
        WorkOps.register();
        LessonOps.register();
        AddressOps.register();
        RecordOps.register();
        RegOps.register();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.getInteger("http.proxyPort", 8088)), 0);
        server.createContext("/", DispatchServer::handle);
        server.start();
    }

    private static synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body = readAll(exchange.getRequestBody());
        JsonElement reply;
        if (path.equals("/dispatch/")) {
            Req req = new Req();
            req.servicecode = exchange.getRequestHeaders().getFirst("servicecode");
            req.userid = exchange.getRequestHeaders().getFirst("userid");
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/form-data")) {
                parseMultipart(req, body, type.substring(type.indexOf("boundary=") + 9));
            } else {
                req.form = parseForm(new String(body, StandardCharsets.UTF_8));
            }
            Op op = OPS.get(req.servicecode);
            reply = op == null ? fail("未知的服务:" + req.servicecode) : op.answer(req);
        } else if (path.startsWith("/api/event_review/")) {
            reply = IndexOps.eventReview(path.split("/")[3]);
        } else if (path.equals("/plugin.txt")) {
            reply = store.get("plugin");
        } else if (path.startsWith("/files/upload/") && find("uploads", "id", path.substring(14).split("_")[0]) != null) {
            // an uploaded picture, kept in memory
            sendFile(exchange, Base64.getDecoder().decode(str(find("uploads", "id", path.substring(14).split("_")[0]), "bytes")));
            return;
        } else if (path.startsWith("/files/") && Files.isRegularFile(Paths.get("stubs/dispatch", path))) {
            sendFile(exchange, Files.readAllBytes(Paths.get("stubs/dispatch", path)));
            return;
        } else {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        send(exchange, new Gson().toJson(reply).getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange exchange, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        sendFile(exchange, bytes);
    }

    static void sendFile(HttpExchange exchange, byte[] bytes) throws IOException {
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    static Map<String, String> parseForm(String body) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    /** Splits a multipart body into its text fields and its files. */
    static void parseMultipart(Req req, byte[] body, String boundary) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + boundary)) {
            int end = part.indexOf("\r\n\r\n");
            if (end < 0) {
                continue;
            }
            String head = part.substring(0, end);
            String content = part.substring(end + 4, part.length() - 2);
            String name = between(head, "name=\"");
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (head.contains("filename=\"")) {
                req.fileNames.put(name, between(head, "filename=\""));
                req.files.put(name, bytes);
            } else {
                req.form.put(name, new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    private static String between(String text, String start) {
        int from = text.indexOf(start) + start.length();
        return text.substring(from, text.indexOf('"', from));
    }

    /** The rows of one list of the store. */
    public static JsonArray table(String name) {
        if (!store.has(name)) {
            store.add(name, new JsonArray());
        }
        return store.getAsJsonArray(name);
    }

    /** The first row of a list whose field equals the value, or null. */
    public static JsonObject find(String name, String field, String value) {
        for (JsonElement row : table(name)) {
            if (str(row.getAsJsonObject(), field).equals(value)) {
                return row.getAsJsonObject();
            }
        }
        return null;
    }

    /** The label of an option of a category, or the option's own name. */
    public static String option(String category, String itemname) {
        for (JsonElement e : table("options")) {
            JsonObject row = e.getAsJsonObject();
            if (str(row, "category").equals(category) && str(row, "itemname").equals(itemname)) {
                return str(row, "itemvalue");
            }
        }
        return itemname;
    }

    public static String str(JsonObject row, String field) {
        JsonElement value = row.get(field);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    public static JsonObject ok(JsonElement data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("success", "true");
        reply.addProperty("msg", "");
        reply.add("data", data);
        return reply;
    }

    public static JsonObject fail(String msg) {
        JsonObject reply = new JsonObject();
        reply.addProperty("success", "false");
        reply.addProperty("msg", msg);
        return reply;
    }
}
