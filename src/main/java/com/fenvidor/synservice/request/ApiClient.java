/*
 * Sends every backend call as an HTTP form POST: callers build a field map with fields(), then
 * post or postForText runs send, which resolves the address on the calling thread and does the
 * network work on a shared pool thread, turning any exception into a message. deliver then moves
 * to the main looper and makes one callback call: either onFailure, or dismissProgressDialog
 * followed by onDataReady. The json flag chosen by the public entry point decides whether the body
 * is parsed into a JSONObject or passed on as text.
 */
package com.fenvidor.synservice.request;

import android.os.Handler;
import android.os.Looper;

import com.fenvidor.synservice.R;
import com.fenvidor.synservice.util.BaseCallBack;
import com.fenvidor.synservice.util.SyndicateApplication;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The request classes' one piece of plumbing: POSTs form fields to base_url + endpoint on a
 * background thread and hands the reply to the callback on the main thread.
 */
public final class ApiClient {

    /**
     * Cached pool: each call reuses an idle thread or starts a new one, so simultaneous requests
     * run in parallel with no fixed cap, and idle threads are reclaimed.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private ApiClient() {
    }

    /** The backend's address, from the base_url setting. */
    public static String url(String endpoint) {
        // Plain concatenation, so base_url must end with its separator; for example "base/" plus
        // "branches" gives "base/branches".
        return SyndicateApplication.getInstance().getString(R.string.base_url) + endpoint;
    }

    /** Form fields from names and values given in turn; a null value is sent empty. */
    public static Map<String, String> fields(String... namesAndValues) {
        Map<String, String> fields = new LinkedHashMap<>();
        // Reads pairs; an odd trailing name has no value and is dropped, so fields("a", "1", "b")
        // gives only a=1. LinkedHashMap keeps the given order, and a repeated name keeps its first
        // position but takes the last value.
        for (int i = 0; i + 1 < namesAndValues.length; i += 2) {
            fields.put(namesAndValues[i], namesAndValues[i + 1]);
        }
        return fields;
    }

    /** Hands the reply on as a JSONObject. */
    public static void post(String endpoint, Map<String, String> fields, BaseCallBack<JSONObject> callBack) {
        send(endpoint, fields, callBack, true);
    }

    /** Hands the reply on as its text. */
    public static void postForText(String endpoint, Map<String, String> fields, BaseCallBack<String> callBack) {
        send(endpoint, fields, callBack, false);
    }

    private static <T> void send(final String endpoint, final Map<String, String> fields,
                                 final BaseCallBack<T> callBack, final boolean json) {
        final String address = url(endpoint);
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                Object reply;
                String failure = null;
                try {
                    // A body that does not parse as a JSON object throws here and is reported
                    // through the same failure message as a network error.
                    String body = post(address, fields);
                    reply = json ? new JSONObject(body) : body;
                } catch (Exception e) {
                    reply = null;
                    // Catches every exception, including a non-200 status and timeouts, so the
                    // callback always gets one outcome.
                    failure = "Could not reach the server: " + e.getMessage();
                }
                deliver(callBack, reply, failure);
            }
        });
    }

    private static <T> void deliver(final BaseCallBack<T> callBack, final Object reply, final String failure) {
        // A Handler on the main looper, so callbacks may touch views whatever thread deliver runs
        // on.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            @SuppressWarnings("unchecked")
            public void run() {
                // dismissProgressDialog is not called on this path; only the success branch calls
                // it, before onDataReady.
                if (failure != null) {
                    callBack.onFailure(failure);
                } else {
                    callBack.dismissProgressDialog();
                    // Unchecked cast: post pairs JSONObject callbacks with json true and
                    // postForText pairs String callbacks with false, which keeps it right; any
                    // other pairing would throw ClassCastException inside the callback.
                    callBack.onDataReady((T) reply);
                }
            }
        });
    }

    private static String post(String address, Map<String, String> fields) throws Exception {
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, String> field : fields.entrySet()) {
            // A separator only between pairs, so one field gives "a=1" and no fields give an empty
            // body.
            if (form.length() > 0) {
                form.append('&');
            }
            // Names and values are URL-encoded as UTF-8, so a space becomes + and & becomes %26,
            // and no value can break the form.
            form.append(URLEncoder.encode(field.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(field.getValue() == null ? "" : field.getValue(), "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
        try {
            // 15 s to connect and 30 s to read; either timeout throws and becomes a failure
            // message.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            // Must be set before getOutputStream, and writing the body is what sends the request.
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = connection.getOutputStream();
            out.write(form.toString().getBytes("UTF-8"));
            out.close();
            // Any status other than 200 counts as failure, even other 2xx codes, and the error
            // body is not read.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new Exception("HTTP " + connection.getResponseCode());
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Reads to the end of the stream in 4 KB chunks, then decodes the whole body at once
            // as UTF-8, so a multi-byte character split across chunks stays intact.
            for (int n; (n = in.read(buffer)) != -1; ) {
                bytes.write(buffer, 0, n);
            }
            in.close();
            return bytes.toString("UTF-8");
        } finally {
            // Runs on success and failure alike, after the body is read or the exception is
            // raised.
            connection.disconnect();
        }
    }
}
