/*
 * Generic callback; the fragments receive DataController's JSONObject answers through it.
 */
package com.calrodex.yubuscandal.volley;

public interface SuccessListener<T> {
    void onResponse(T response);
}
