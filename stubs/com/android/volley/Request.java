/*
 * Stand-in for Volley's Request, in the package layout that the app's imports name: part of a
 * small working replacement of Volley in stubs/. A request is sent for real over HTTP by
 * RequestQueue, off the main thread; its answer is delivered on the main looper.
 */
package com.android.volley;

import com.android.volley.error.VolleyError;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public abstract class Request<T> {
    public interface Method {
        int GET = 0;
        int POST = 1;
    }

    protected final int method;
    protected final String url;
    protected Map<String, String> params = new HashMap<>();
    private final Response.Listener<T> listener;
    private final Response.ErrorListener errorListener;

    protected Request(int method, String url, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        this.method = method;
        this.url = url;
        this.listener = listener;
        this.errorListener = errorListener;
    }

    /** This stand-in keeps no cache, so every request goes to the server. */
    public void setShouldCache(boolean shouldCache) {
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }

    /** Sends the request and parses the answer; runs on a worker thread. */
    protected abstract T send() throws Exception;

    void deliver(T response) {
        if (listener != null) listener.onResponse(response);
    }

    void deliverError(Exception error) {
        if (errorListener != null) errorListener.onErrorResponse(new VolleyError(error));
    }

    protected HttpURLConnection open(String address) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
        connection.setRequestMethod(method == Method.POST ? "POST" : "GET");
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(20000);
        return connection;
    }

    /** The params as a query string; a null value is sent empty. */
    protected String query() throws IOException {
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            if (query.length() > 0) query.append('&');
            String value = param.getValue() == null ? "" : param.getValue();
            query.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(value, "UTF-8"));
        }
        return query.toString();
    }

    protected static String read(HttpURLConnection connection) throws IOException {
        int status = connection.getResponseCode();
        if (status >= 400) throw new IOException("HTTP " + status + " from " + connection.getURL());
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            return out.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
