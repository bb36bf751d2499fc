/*
 * Stand-in for Volley's VolleyError in the package that the app's imports name: part of a small
 * working replacement of Volley in stubs/.
 */
package com.android.volley.error;

public class VolleyError extends Exception {
    public VolleyError(Throwable cause) {
        super(cause);
    }
}
