/*
 * Second callback of DataController requests; receives one message string.
 */
package com.calrodex.yubuscandal.volley;

public interface ErrorListener {
    void onErrorResponse(String message);
}
