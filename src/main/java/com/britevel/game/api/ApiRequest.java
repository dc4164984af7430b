/*
 * Builds a GET URL from a path and encoded parameters, then runs it on a new thread. The answer
 * becomes exactly one callback call, posted to the main looper. fetch picks the outcome. A status
 * other than 200 or an IOException gives ERROR_NETWORK. A body that is not JSON or has no integer
 * code gives ERROR_PARSE. A nonzero code is passed on with the answer's msg, and code 0 hands over
 * the whole JSON object.
 */
package com.britevel.game.api;

import android.os.Handler;
import android.os.Looper;

import com.britevel.game.BuildConfig;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A GET request to the game's backend. The server's address is the system property "api.url",
 * read when the request is built, else the scheme and host of BuildConfig.GAME_URL. The request
 * runs off the main thread and the callback is called on the main thread.
 */
public class ApiRequest {
    /** No connection, or an HTTP error status. */
    public static final int ERROR_NETWORK = -1;
    /** The answer is not JSON with a code. */
    public static final int ERROR_PARSE = -2;

    private final String url;

    private ApiRequest(String url) {
        this.url = url;
    }

    public void execute(final IResponseCallback callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        // fetch runs on the worker thread and only the Runnable it returns is posted, so the
        // callback never runs off the main thread.
        new Thread(() -> main.post(fetch(callback))).start();
    }

    /** Sends the request and returns the call of the callback that its answer asks for. */
    private Runnable fetch(IResponseCallback callback) {
        String body;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try {
                // getResponseCode sends the request, and any other status, even another 2xx one,
                // ends here without the body being read.
                int status = connection.getResponseCode();
                if (status != HttpURLConnection.HTTP_OK) {
                    return () -> callback.onFailed(ERROR_NETWORK, url + " failed with HTTP status " + status);
                }
                try (InputStream in = connection.getInputStream()) {
                    body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                }
            } finally {
                // Runs on every path, including the early return for a bad status.
                connection.disconnect();
            }
        } catch (IOException e) {
            return () -> callback.onFailed(ERROR_NETWORK, url + " failed: " + e);
        }

        try {
            JSONObject response = new JSONObject(body);
            // A missing or non-numeric code throws JSONException, which leads to ERROR_PARSE
            // below.
            int code = response.getInt("code");
            if (code != 0) {
                // optString gives an empty message when msg is missing.
                return () -> callback.onFailed(code, response.optString("msg"));
            }
            return () -> callback.onSuccess(response);
        } catch (JSONException e) {
            // The raw body goes into the message so a malformed answer can be seen in the log.
            return () -> callback.onFailed(ERROR_PARSE, url + " answered no JSON code: " + body);
        }
    }

    public static class Builder {
        private final String path;
        private final StringBuilder query = new StringBuilder();

        public Builder(String path) {
            this.path = path;
        }

        public Builder addParam(String key, String value) {
            // The first parameter opens the query with '?' and later ones add '&'. For example,
            // ("g", "a b") then ("cps", "8") gives ?g=a+b&cps=8, because URLEncoder turns a space
            // into '+'.
            query.append(query.length() == 0 ? '?' : '&')
                    .append(URLEncoder.encode(key, StandardCharsets.UTF_8))
                    .append('=')
                    .append(URLEncoder.encode(value, StandardCharsets.UTF_8));
            return this;
        }

        public ApiRequest build() {
            URI game = URI.create(BuildConfig.GAME_URL);
            // Only the scheme and authority of GAME_URL are kept, so any path in it is dropped.
            // path is appended directly and needs its own leading '/'. The property is read on
            // every build, so setting it affects later requests only.
            String server = System.getProperty("api.url", game.getScheme() + "://" + game.getAuthority());
            return new ApiRequest(server + path + query);
        }
    }
}
