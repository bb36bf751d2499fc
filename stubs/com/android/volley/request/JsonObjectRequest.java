/*
 * Stand-in for Volley's JsonObjectRequest in the package that the app's imports name: part of a
 * small working replacement of Volley in stubs/. The params set with setParams go into the query
 * string; the answer is parsed as a JSON object.
 */
package com.android.volley.request;

import com.android.volley.Request;
import com.android.volley.Response;

import java.io.OutputStream;
import java.net.HttpURLConnection;

import org.json.JSONObject;

public class JsonObjectRequest extends Request<JSONObject> {
    private final JSONObject body;

    public JsonObjectRequest(int method, String url, JSONObject body,
                             Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.body = body;
    }

    @Override
    protected JSONObject send() throws Exception {
        String query = query();
        HttpURLConnection connection = open(query.isEmpty() ? url : url + (url.contains("?") ? "&" : "?") + query);
        if (body != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes("UTF-8"));
            }
        }
        return new JSONObject(read(connection));
    }
}
