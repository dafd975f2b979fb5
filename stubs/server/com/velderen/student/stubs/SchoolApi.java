// Stand-in for the school API server (Path.URL), which cannot be had here: a small HTTP server on
// 127.0.0.1 holding its own schools and students, answering the app's requests as the real one does.
package com.velderen.student.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SchoolApi {
    private final Map<String, String> schools = new LinkedHashMap<>();
    private final List<Map<String, String>> students = new ArrayList<>();
    private final HttpServer server;

    public SchoolApi() throws IOException {
        schools.put("1", "SMA Negeri 1 Velderen");
        schools.put("2", "SMA Negeri 2 Velderen");
        schools.put("3", "SMK Bakti Nusantara");
        student("1", "andi", "rahasia", "101", "Andi Saputra", "XII IPA 1", "IPA", "0051234561", "1");
        student("1", "budi", "budi123", "102", "Budi Santoso", "X IPS 2", "IPS", "0051234562", "0");
        student("3", "citra", "citra456", "301", "Citra Lestari", "XI TKJ", "TKJ", "0051234563", "1");
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void student(String school, String... fields) {
        String[] keys = {"username", "password", "idsiswa", "usernamasiswa", "userkelassiswa", "userjurusansiswa", "nisn", "statusgantipassword"};
        Map<String, String> student = new HashMap<>();
        student.put("school", school);
        for (int i = 0; i < keys.length; i++) {
            student.put(keys[i], fields[i]);
        }
        students.add(student);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getPath().split("/");
        Map<String, String> form = parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        JsonArray results = new JsonArray();
        if (path.length == 2 && path[1].equals("sekolahdata")) {
            String query = exchange.getRequestURI().getRawQuery();
            String keyword = parse(query == null ? "" : query).getOrDefault("namasekolah", "").toLowerCase();
            for (Map.Entry<String, String> school : schools.entrySet()) {
                if (school.getValue().toLowerCase().contains(keyword)) {
                    JsonObject item = new JsonObject();
                    item.addProperty("id", school.getKey());
                    item.addProperty("nama", school.getValue());
                    results.add(item);
                }
            }
        } else if (path.length == 3 && path[2].equals("loginsiswa")) {
            results.add(login(path[1], form));
        } else if (path.length == 3 && path[2].equals("gantipassword")) {
            results.add(changePassword(path[1], form));
        } else {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        JsonObject responseData = new JsonObject();
        responseData.add("results", results);
        JsonObject body = new JsonObject();
        body.add("responseData", responseData);
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Map<String, String> find(String school, String username, String password) {
        for (Map<String, String> student : students) {
            if (student.get("school").equals(school) && student.get("username").equals(username)
                    && student.get("password").equals(password)) {
                return student;
            }
        }
        return null;
    }

    private JsonObject login(String school, Map<String, String> form) {
        Map<String, String> student = find(school, form.get("username"), form.get("password"));
        if (student == null) {
            return status(0, "Username atau Password Salah");
        }
        JsonObject result = status(1, "Login Berhasil");
        for (String key : new String[]{"idsiswa", "usernamasiswa", "userkelassiswa", "userjurusansiswa", "nisn", "statusgantipassword"}) {
            result.addProperty(key, student.get(key));
        }
        return result;
    }

    private JsonObject changePassword(String school, Map<String, String> form) {
        Map<String, String> student = find(school, form.get("username"), form.get("passwordlama"));
        if (student == null) {
            return status(0, "Password Lama Salah");
        }
        student.put("password", form.get("passwordbaru"));
        student.put("statusgantipassword", "1");
        return status(1, "Password Berhasil Diganti");
    }

    private static JsonObject status(int status, String textmessage) {
        JsonObject result = new JsonObject();
        result.addProperty("status", status);
        result.addProperty("textmessage", textmessage);
        return result;
    }

    private static Map<String, String> parse(String encoded) {
        Map<String, String> fields = new HashMap<>();
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return fields;
    }
}
