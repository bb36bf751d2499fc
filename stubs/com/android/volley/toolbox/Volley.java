/*
 * Stand-in for Volley's toolbox entry point: part of a small working replacement of Volley in stubs/.
 */
package com.android.volley.toolbox;

import android.content.Context;

import com.android.volley.RequestQueue;

public class Volley {
    public static RequestQueue newRequestQueue(Context context) {
        return new RequestQueue();
    }
}
