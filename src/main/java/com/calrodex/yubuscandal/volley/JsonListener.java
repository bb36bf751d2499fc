/*
 * Volley response listener fixed to JSONObject; adds no methods.
 */
package com.calrodex.yubuscandal.volley;

import com.android.volley.Response;

import org.json.JSONObject;

public interface JsonListener extends Response.Listener<JSONObject> {
}
