/*
 * Stand-in for Volley's Response listeners, in the package layout that the app's imports name
 * (no served Volley has it): part of a small working replacement of Volley in stubs/.
 */
package com.android.volley;

import com.android.volley.error.VolleyError;

public class Response {
    public interface Listener<T> {
        void onResponse(T response);
    }

    public interface ErrorListener {
        void onErrorResponse(VolleyError error);
    }
}
