/*
 * The backend stand-in's in-memory store: the tables of seed.json as Gson objects, plus the files
 * it keeps. Every change lives until the stand-in stops.
 */
package com.fenvidor.synservice.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Store {

    private final Path seedFile;
    private final int port;
    private final Map<String, byte[]> files = new HashMap<>();
    private JsonObject tables;

    public Store(Path seedFile, int port) throws IOException {
        this.seedFile = seedFile;
        this.port = port;
        reset();
    }

    /** Forgets every change: back to the seed data, with no files. */
    public synchronized void reset() throws IOException {
        tables = JsonParser.parseString(new String(Files.readAllBytes(seedFile), StandardCharsets.UTF_8))
                .getAsJsonObject();
        files.clear();
    }

    /** The rows of a table; an unknown table starts empty. */
    public JsonArray table(String name) {
        if (!tables.has(name)) {
            tables.add(name, new JsonArray());
        }
        return tables.getAsJsonArray(name);
    }

    /** The rows whose field holds the value. */
    public List<JsonObject> where(String table, String field, String value) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement row : table(table)) {
            JsonElement cell = row.getAsJsonObject().get(field);
            if (cell != null && !cell.isJsonNull() && cell.getAsString().equals(value)) {
                rows.add(row.getAsJsonObject());
            }
        }
        return rows;
    }

    /** The first row whose field holds the value, or null. */
    public JsonObject find(String table, String field, String value) {
        List<JsonObject> rows = where(table, field, value);
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** Adds a row under the next free "id" and returns that id. */
    public String insert(String table, JsonObject row) {
        int max = 0;
        for (JsonElement existing : table(table)) {
            JsonElement id = existing.getAsJsonObject().get("id");
            if (id != null && id.getAsString().matches("\\d+")) {
                max = Math.max(max, Integer.parseInt(id.getAsString()));
            }
        }
        String id = String.valueOf(max + 1);
        row.addProperty("id", id);
        table(table).add(row);
        return id;
    }

    /** Keeps a file and returns the address the stand-in serves it at. */
    public String putFile(String name, byte[] data) {
        files.put(name, data);
        return "http://127.0.0.1:" + port + "/files/" + name;
    }

    public byte[] file(String name) {
        return files.get(name);
    }

    /** A row's field as text, "" when it is missing or null. */
    public static String text(JsonObject row, String field) {
        JsonElement cell = row == null ? null : row.get(field);
        return cell == null || cell.isJsonNull() ? "" : cell.getAsString();
    }

    /** A reply with status 1 and the rows under the key. */
    public static JsonObject list(String key, Iterable<? extends JsonElement> rows) {
        JsonObject reply = reply(1, "Success");
        JsonArray array = new JsonArray();
        for (JsonElement row : rows) {
            array.add(row);
        }
        reply.add(key, array);
        return reply;
    }

    /** Like list, but with no rows a status 0 reply: the app's list screens show their error view only then. */
    public static JsonObject listOrNone(String key, List<JsonObject> rows, String none) {
        return rows.isEmpty() ? reply(0, none) : list(key, rows);
    }

    /** A reply of the usual form: {"status": ..., "response": ...}. */
    public static JsonObject reply(int status, String response) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", status);
        reply.addProperty("response", response);
        return reply;
    }
}
