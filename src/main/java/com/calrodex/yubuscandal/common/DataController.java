/*
 * Wraps each server endpoint the app calls in a static method that builds a Volley request,
 * attaches its parameters and puts it on one shared queue. Every method follows the same path: get
 * the queue, form the URL from Global.SERVER plus a fixed script path, wrap the caller's
 * SuccessListener and ErrorListener so either may be null, set the parameters, turn caching off
 * and enqueue. Most endpoints are GET requests whose reply Volley parses into a JSONObject; the
 * two that upload files use a multipart POST and parse the text reply themselves. Many requests
 * read the member's saved "idx" or "token_id" from shared preferences at call time, so those
 * values must be stored before such calls.
 */
package com.calrodex.yubuscandal.common;

import android.content.Context;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.error.VolleyError;
import com.android.volley.request.JsonObjectRequest;
import com.android.volley.request.SimpleMultiPartRequest;
import com.android.volley.toolbox.Volley;
import com.calrodex.yubuscandal.R;
import com.calrodex.yubuscandal.volley.ErrorListener;
import com.calrodex.yubuscandal.volley.JsonListener;
import com.calrodex.yubuscandal.volley.SuccessListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no instance state: every method is static and shares the queue below, so callers never
 * need a DataController object.
 */
public class DataController {
    /**
     * Created on first use by getRequestQueue and then kept for the life of the process; each
     * request method goes through that getter rather than reading this field directly.
     */
    private static RequestQueue queue;

    /** The app's one queue: each Volley queue starts dispatcher threads that run until it is stopped. */
    private static RequestQueue getRequestQueue(Context context) {
        // Using the application context means the static queue keeps no reference to whichever
        // Activity happened to make the first call, so that Activity can be released after it
        // closes.
        if (queue == null) queue = Volley.newRequestQueue(context.getApplicationContext());
        return queue;
    }

    /**
     * Fetches a member's information for the given email, sending the token saved under "token_id"
     * with it. The response JSON is passed to successListener untouched, so reading its fields is
     * left to the caller.
     */
    public static void MemberinfoRequest(Context context, String email,
                                         SuccessListener<JSONObject> successListener,
                                         ErrorListener errorListener) {
        RequestQueue requestQueue = getRequestQueue(context);

        final String url = Global.SERVER + "/mobile/info_member.php";

        // The body argument is null, so no JSON body is sent; on success the listener receives the
        // reply already parsed into a JSONObject by Volley.
        JsonObjectRequest jsonObjectRequestWithRetry = new JsonObjectRequest(Request.Method.GET, url, null, new JsonListener() {
            @Override
            public void onResponse(JSONObject response) {
                // A null listener is allowed; the reply is then simply dropped without error.
                if(successListener != null) {
                    successListener.onResponse(response);
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Only the text form of the VolleyError reaches the caller, so status codes and
                // response bytes are not available through ErrorListener.
                String message = error.toString();

                if(errorListener != null) {
                    errorListener.onErrorResponse(message);
                }
            }
        });

        // A fresh map is built on every call, so parameters from one request never leak into the
        // next.
        Map<String, String> params = new HashMap<String, String>();
        params.put("email", email);
        // Read at call time rather than cached, so a token saved after an earlier call is picked
        // up by the next one.
        params.put("token", Util.loadSharedPreferences(context, "token_id"));

        // Parameters must be set before the request is added to the queue, since a dispatcher
        // thread may start sending it as soon as it is queued.
        jsonObjectRequestWithRetry.setParams(params);

        // Caching is off so that a repeated call asks the server again instead of being answered
        // from Volley's disk cache; every method here uses the same setting.
        jsonObjectRequestWithRetry.setShouldCache(false);

        // Enqueueing returns at once; the listeners run later, when Volley delivers the result on
        // the main thread.
        requestQueue.add(jsonObjectRequestWithRetry);
    }

    /**
     * Loads app-wide settings from info_app.php. Unlike the other GET requests it attaches no
     * parameter map at all and reads no saved preference, so it needs no signed-in member.
     */
    public static void AppSettingRequest(Context context,
                                         SuccessListener<JSONObject> successListener,
                                         ErrorListener errorListener) {
        RequestQueue requestQueue = getRequestQueue(context);

        final String url = Global.SERVER + "/mobile/info_app.php";

        JsonObjectRequest jsonObjectRequestWithRetry = new JsonObjectRequest(Request.Method.GET, url, null, new JsonListener() {
            @Override
            public void onResponse(JSONObject response) {
                if(successListener != null) {
                    successListener.onResponse(response);
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                String message = error.toString();

                if(errorListener != null) {
                    errorListener.onErrorResponse(message);
                }
            }
        });

        jsonObjectRequestWithRetry.setShouldCache(false);

        requestQueue.add(jsonObjectRequestWithRetry);
    }

    /**
     * Submits a new member's sign-up data as a multipart POST, with optional profile and
     * background image files given as paths. The email is read from shared preferences, not taken
     * as an argument, so it must have been saved before this call. The server's reply arrives as
     * plain text and is parsed here; text that is not a JSON object is reported both by a Toast
     * and through errorListener.
     */
    public static void JoinRequest(final Context context, String gender, String subject, String nick, String age, String addr1, String addr2, String profile, String background,
                                         final SuccessListener<JSONObject> successListener,
                                         ErrorListener errorListener) {
        RequestQueue requestQueue = getRequestQueue(context);

        final String url = Global.SERVER + "/mobile/add_join.php";

        // A String listener is used instead of JsonObjectRequest because the multipart request
        // class delivers the raw response text, which must be parsed by hand.
        SimpleMultiPartRequest smpr = new SimpleMultiPartRequest(Request.Method.POST, url, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // new JSONObject throws JSONException for any text that is not a JSON object,
                    // including an empty reply or a bare array, which sends control to the catch
                    // block.
                    JSONObject jsonObj = new JSONObject(response);

                    if(successListener != null) {
                        successListener.onResponse(jsonObj);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Volley delivers responses on the main thread, so the Toast can be shown
                    // directly; context is declared final so this inner class can capture it.
                    Toast.makeText(context, "Json error: " + e.getMessage(), Toast.LENGTH_LONG).show();

                    if(errorListener != null) {
                        // The caller gets e.toString(), the exception's class name followed by its
                        // message, in place of a VolleyError string, so both failure kinds arrive
                        // through the same callback.
                        errorListener.onErrorResponse(e.toString());
                    }
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                String message = error.toString();

                if(errorListener != null) {
                    errorListener.onErrorResponse(message);
                }
            }
        });
        // An empty path is taken to mean no file was chosen, so no part is added; the string is
        // dereferenced, so profile and background must not be null.
        if (!profile.isEmpty())
            smpr.addFile("profile", profile);

        if (!background.isEmpty())
            smpr.addFile("background", background);

        // The email is the one stored under "email" in preferences, so a caller cannot send a
        // different address through this method.
        smpr.addStringParam("email", Util.loadSharedPreferences(context, "email"));
        smpr.addStringParam("gender", gender);
        smpr.addStringParam("subject", subject);
        smpr.addStringParam("nick", nick);
        smpr.addStringParam("age", age);
        smpr.addStringParam("addr1", addr1);
        smpr.addStringParam("addr2", addr2);
        // The token travels as a form field next to the sign-up values; every field is added
        // before the request is queued.
        smpr.addStringParam("token", Util.loadSharedPreferences(context, "token_id"));
        smpr.setShouldCache(false);

        requestQueue.add(smpr);
    }

    /**
     * Asks the server about a nickname; only the nick itself is sent, so unlike most methods here
     * it depends on no saved preference value.
     */
    public static void NickCheckRequest(Context context, String nick,
                                         SuccessListener<JSONObject> successListener,
                                         ErrorListener errorListener) {
        RequestQueue requestQueue = getRequestQueue(context);

        final String url = Global.SERVER + "/mobile/nick_check.php";

        JsonObjectRequest jsonObjectRequestWithRetry = new JsonObjectRequest(Request.Method.GET, url, null, new JsonListener() {
            @Override
            public void onResponse(JSONObject response) {
                if(successListener != null) {
                    successListener.onResponse(response);
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                String message = error.toString();

                if(errorListener != null) {
                    errorListener.onErrorResponse(message);
                }
            }
        });

        Map<String, String> params = new HashMap<String, String>();
        params.put("nick", nick);

        jsonObjectRequestWithRetry.setParams(params);

        jsonObjectRequestWithRetry.setShouldCache(false);

        requestQueue.add(jsonObjectRequestWithRetry);
    }

    /**
     * Requests an address list for the given si value, sent as the only parameter; the reply goes
     * to the caller as received.
     */
    public static void AddressRequest(Context context, String si,
                                            SuccessListener<JSONObject> successListener,
                                            ErrorListener errorListener) {
        RequestQueue requestQueue = getRequestQueue(context);

        final String url = Global.SERVER + "/mobile/list_addr.php";

        JsonObjectRequest jsonObjectRequestWithRetry = new JsonObjectRequest(Request.Method.GET, url, null, new JsonListener() {
            @Override
            public void onResponse(JSONObject response) {
                if(successListener != null) {
                    successListener.onResponse(response);
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                String message = error.toString();

                if(errorListener != null) {
                    errorListener.onErrorResponse(message);
                }
            }
        });

        Map<String, String> params = new HashMap<String, String>();
        params.put("si", si);

        jsonObjectRequestWithRetry.setParams(params);

        jsonObjectRequestWithRetry.setShouldCache(false);

        requestQueue.add(jsonObjectRequestWithRetry);
    }

    /**
     * Loads the lounge list for the signed-in member, identified by the saved idx. When isSearch
     * is true the member's saved addr1 and addr2 are added too, so the filter is the stored
     * address, not anything passed to this method.
     */
    public static void LoungeListRequest(Context context, boolean isSearch,
                                               SuccessListener<JSONObject> successListener,
                                               ErrorListener errorListener) {
        RequestQueue requestQueue = getRequestQueue(context);
        final String url = Global.SERVER + "/mobile/list_lounge.php";

        JsonObjectRequest jsonObjectRequestWithRetry = new JsonObjectRequest(Request.Method.GET, url, null, new JsonListener() {
            @Override
            public void onResponse(JSONObject response) {
                if(successListener != null) {
                    successListener.onResponse(response);
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                String message = error.toString();

                if(errorListener != null) {
                    errorListener.onErrorResponse(message);
                }
            }
        });

        Map<String, String> params = new HashMap<String, String>();
        params.put("idx", Util.loadSharedPreferences(context, "idx"));
        // Example: with isSearch false the map holds one entry, idx; with isSearch true it holds
        // three, idx, addr1 and addr2, all read from preferences at this moment.
        if(isSearch) {
            params.put("addr1", Util.loadSharedPreferences(context, "addr1"));
            params.put("addr2", Util.loadSharedPreferences(context, "addr2"));
        }

        jsonObjectRequestWithRetry.setParams(params);

        jsonObjectRequestWithRetry.setShouldCache(false);

        requestQueue.add(jsonObjectRequestWithRetry);
    }

    /**
     * Loads the best list, sending only the saved idx; it has the same shape as LoungeListRequest
     * without the search option.
     */
    public static void BestListRequest(Context context,
                                             SuccessListener<JSONObject> successListener,
                                             ErrorListener errorListener) {
        RequestQueue requestQueue = getRequestQueue(context);
        final String url = Global.SERVER + "/mobile/list_best.php";

        JsonObjectRequest jsonObjectRequestWithRetry = new JsonObjectRequest(Request.Method.GET, url, null, new JsonListener() {
            @Override
            public void onResponse(JSONObject response) {
                if(successListener != null) {
                    successListener.onResponse(response);
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                String message = error.toString();

                if(errorListener != null) {
                    errorListener.onErrorResponse(message);
                }
            }
        });

        Map<String, String> params = new HashMap<String, String>();
        params.put("idx", Util.loadSharedPreferences(context, "idx"));

        jsonObjectRequestWithRetry.setParams(params);

        jsonObjectRequestWithRetry.setShouldCache(false);

        requestQueue.add(jsonObjectRequestWithRetry);
    }

    /**
     * Loads the charge list; no member value is read, so the same request is sent whoever is
     * signed in.
     */
    public static void ChargeListRequest(Context context,
                                            SuccessListener<JSONObject> successListener,
                                            ErrorListener errorListener) {
        RequestQueue requestQueue = getRequestQueue(context);
        final String url = Global.SERVER + "/mobile/list_charge.php";

        JsonObjectRequest jsonObjectRequestWithRetry = new JsonObjectRequest(Request.Method.GET, url, null, new JsonListener() {
            @Override
            public void onResponse(JSONObject response) {
                if(successListener != null) {
                    successListener.onResponse(response);
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                String message = error.toString();

                if(errorListener != null) {
                    errorListener.onErrorResponse(message);
                }
            }
        });

        // The map stays empty but is still set, so this request is built the same way as the
        // others.
        Map<String, String> params = new HashMap<String, String>();

        jsonObjectRequestWithRetry.setParams(params);

        jsonObjectRequestWithRetry.setShouldCache(false);

        requestQueue.add(jsonObjectRequestWithRetry);
    }

    /**
     * Loads the signed-in member's chat list, identified only by the saved idx.
     */
    public static void ChatListRequest(Context context,
                                              SuccessListener<JSONObject> successListener,
                                              ErrorListener errorListener) {
        RequestQueue requestQueue = getRequestQueue(context);
        final String url = Global.SERVER + "/mobile/list_chat.php";

        JsonObjectRequest jsonObjectRequestWithRetry = new JsonObjectRequest(Request.Method.GET, url, null, new JsonListener() {
            @Override
            public void onResponse(JSONObject response) {
                if(successListener != null) {
                    successListener.onResponse(response);
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                String message = error.toString();

                if(errorListener != null) {
                    errorListener.onErrorResponse(message);
                }
            }
        });

        Map<String, String> params = new HashMap<String, String>();
        params.put("idx", Util.loadSharedPreferences(context, "idx"));

        jsonObjectRequestWithRetry.setParams(params);

        jsonObjectRequestWithRetry.setShouldCache(false);

        requestQueue.add(jsonObjectRequestWithRetry);
    }

    /**
     * Checks chat state between the signed-in member and another member given by ridx, sending
     * both indices to check_chat.php.
     */
    public static void ChatRequest(Context context, String ridx,
                                              SuccessListener<JSONObject> successListener,
                                              ErrorListener errorListener) {
        RequestQueue requestQueue = getRequestQueue(context);
        final String url = Global.SERVER + "/mobile/check_chat.php";

        JsonObjectRequest jsonObjectRequestWithRetry = new JsonObjectRequest(Request.Method.GET, url, null, new JsonListener() {
            @Override
            public void onResponse(JSONObject response) {
                if(successListener != null) {
                    successListener.onResponse(response);
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                String message = error.toString();

                if(errorListener != null) {
                    errorListener.onErrorResponse(message);
                }
            }
        });

        Map<String, String> params = new HashMap<String, String>();
        params.put("idx", Util.loadSharedPreferences(context, "idx"));
        // The ridx argument is sent under the key "uidx", the same key the other chat calls use
        // for the other member's index.
        params.put("uidx", ridx);

        jsonObjectRequestWithRetry.setParams(params);

        jsonObjectRequestWithRetry.setShouldCache(false);

        requestQueue.add(jsonObjectRequestWithRetry);
    }

    /**
     * Loads the messages exchanged between the signed-in member, sent as idx, and the member given
     * by uidx.
     */
    public static void ChatDetailRequest(Context context, String uidx,
                                               SuccessListener<JSONObject> successListener,
                                               ErrorListener errorListener) {
        RequestQueue requestQueue = getRequestQueue(context);
        final String url = Global.SERVER + "/mobile/list_chat_detail.php";

        JsonObjectRequest jsonObjectRequestWithRetry = new JsonObjectRequest(Request.Method.GET, url, null, new JsonListener() {
            @Override
            public void onResponse(JSONObject response) {
                if(successListener != null) {
                    successListener.onResponse(response);
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                String message = error.toString();

                if(errorListener != null) {
                    errorListener.onErrorResponse(message);
                }
            }
        });

        Map<String, String> params = new HashMap<String, String>();
        params.put("idx", Util.loadSharedPreferences(context, "idx"));
        params.put("uidx", uidx);

        jsonObjectRequestWithRetry.setParams(params);

        jsonObjectRequestWithRetry.setShouldCache(false);

        requestQueue.add(jsonObjectRequestWithRetry);
    }

    /**
     * Sends one chat message as a multipart POST: the text goes under "contents" and the file at
     * the image path under "image". The reply is parsed and reported exactly as in JoinRequest,
     * with a Toast and an errorListener call when it is not a JSON object.
     */
    public static void ChatSendRequest(final Context context, String uidx, String msg, String image,
                                       final SuccessListener<JSONObject> successListener,
                                       ErrorListener errorListener) {
        RequestQueue requestQueue = getRequestQueue(context);

        final String url = Global.SERVER + "/mobile/add_chat.php";

        SimpleMultiPartRequest smpr = new SimpleMultiPartRequest(Request.Method.POST, url, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObj = new JSONObject(response);

                    if(successListener != null) {
                        successListener.onResponse(jsonObj);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(context, "Json error: " + e.getMessage(), Toast.LENGTH_LONG).show();

                    if(errorListener != null) {
                        errorListener.onErrorResponse(e.toString());
                    }
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                String message = error.toString();

                if(errorListener != null) {
                    errorListener.onErrorResponse(message);
                }
            }
        });
        // Unlike JoinRequest, the file part is added on every call whatever image holds; how an
        // empty path is handled is left to the multipart request class.
        smpr.addFile("image", image);

        smpr.addStringParam("idx", Util.loadSharedPreferences(context, "idx"));
        smpr.addStringParam("uidx", uidx);
        // The msg argument is sent under the key "contents", the same key SingoRequest uses for
        // its text.
        smpr.addStringParam("contents", msg);
        smpr.setShouldCache(false);

        requestQueue.add(smpr);
    }

    /**
     * Asks del_chat.php to remove the chat between the signed-in member and uidx; the outcome is
     * known only from the returned JSON.
     */
    public static void ChatDelRequest(Context context, String uidx,
                                             SuccessListener<JSONObject> successListener,
                                             ErrorListener errorListener) {
        RequestQueue requestQueue = getRequestQueue(context);
        final String url = Global.SERVER + "/mobile/del_chat.php";

        JsonObjectRequest jsonObjectRequestWithRetry = new JsonObjectRequest(Request.Method.GET, url, null, new JsonListener() {
            @Override
            public void onResponse(JSONObject response) {
                if(successListener != null) {
                    successListener.onResponse(response);
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                String message = error.toString();

                if(errorListener != null) {
                    errorListener.onErrorResponse(message);
                }
            }
        });

        Map<String, String> params = new HashMap<String, String>();
        params.put("idx", Util.loadSharedPreferences(context, "idx"));
        params.put("uidx", uidx);

        jsonObjectRequestWithRetry.setParams(params);

        jsonObjectRequestWithRetry.setShouldCache(false);

        requestQueue.add(jsonObjectRequestWithRetry);
    }

    /**
     * Loads the notice list; like ChargeListRequest it sends an empty parameter map and reads no
     * saved value.
     */
    public static void NoticeListRequest(Context context,
                                           SuccessListener<JSONObject> successListener,
                                           ErrorListener errorListener) {
        RequestQueue requestQueue = getRequestQueue(context);
        final String url = Global.SERVER + "/mobile/list_notice.php";

        JsonObjectRequest jsonObjectRequestWithRetry = new JsonObjectRequest(Request.Method.GET, url, null, new JsonListener() {
            @Override
            public void onResponse(JSONObject response) {
                if(successListener != null) {
                    successListener.onResponse(response);
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                String message = error.toString();

                if(errorListener != null) {
                    errorListener.onErrorResponse(message);
                }
            }
        });

        Map<String, String> params = new HashMap<String, String>();

        jsonObjectRequestWithRetry.setParams(params);

        jsonObjectRequestWithRetry.setShouldCache(false);

        requestQueue.add(jsonObjectRequestWithRetry);
    }

    /**
     * Loads the profile of the member given by uidx. That argument is sent under the key "idx",
     * the key other methods use for the signed-in member, and no saved preference is read here.
     */
    public static void ProfileRequest(Context context, String uidx,
                                         SuccessListener<JSONObject> successListener,
                                         ErrorListener errorListener) {
        RequestQueue requestQueue = getRequestQueue(context);
        final String url = Global.SERVER + "/mobile/info_profile.php";

        JsonObjectRequest jsonObjectRequestWithRetry = new JsonObjectRequest(Request.Method.GET, url, null, new JsonListener() {
            @Override
            public void onResponse(JSONObject response) {
                if(successListener != null) {
                    successListener.onResponse(response);
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                String message = error.toString();

                if(errorListener != null) {
                    errorListener.onErrorResponse(message);
                }
            }
        });

        Map<String, String> params = new HashMap<String, String>();
        params.put("idx", uidx);

        jsonObjectRequestWithRetry.setParams(params);

        jsonObjectRequestWithRetry.setShouldCache(false);

        requestQueue.add(jsonObjectRequestWithRetry);
    }

    /**
     * Sends a like from the signed-in member, as idx, to the member given by uidx; nothing here
     * prevents repeat calls, so any handling of repeats rests with the server's reply.
     */
    public static void LikeRequest(Context context, String uidx,
                                        SuccessListener<JSONObject> successListener,
                                        ErrorListener errorListener) {
        RequestQueue requestQueue = getRequestQueue(context);

        final String url = Global.SERVER + "/mobile/add_like.php";

        JsonObjectRequest jsonObjectRequestWithRetry = new JsonObjectRequest(Request.Method.GET, url, null, new JsonListener() {
            @Override
            public void onResponse(JSONObject response) {
                if(successListener != null) {
                    successListener.onResponse(response);
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                String message = error.toString();

                if(errorListener != null) {
                    errorListener.onErrorResponse(message);
                }
            }
        });

        Map<String, String> params = new HashMap<String, String>();
        params.put("idx", Util.loadSharedPreferences(context, "idx"));
        params.put("uidx", uidx);

        jsonObjectRequestWithRetry.setParams(params);

        jsonObjectRequestWithRetry.setShouldCache(false);

        requestQueue.add(jsonObjectRequestWithRetry);
    }

    /**
     * Sends a report about the member uidx with the text msg under "contents", together with the
     * signed-in member's saved idx.
     */
    public static void SingoRequest(Context context, String uidx, String msg,
                                         SuccessListener<JSONObject> successListener,
                                         ErrorListener errorListener) {
        RequestQueue requestQueue = getRequestQueue(context);

        final String url = Global.SERVER + "/mobile/add_singo.php";

        JsonObjectRequest jsonObjectRequestWithRetry = new JsonObjectRequest(Request.Method.GET, url, null, new JsonListener() {
            @Override
            public void onResponse(JSONObject response) {
                if(successListener != null) {
                    successListener.onResponse(response);
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                String message = error.toString();

                if(errorListener != null) {
                    errorListener.onErrorResponse(message);
                }
            }
        });

        Map<String, String> params = new HashMap<String, String>();
        params.put("idx", Util.loadSharedPreferences(context, "idx"));
        params.put("uidx", uidx);
        params.put("contents", msg);

        jsonObjectRequestWithRetry.setParams(params);

        jsonObjectRequestWithRetry.setShouldCache(false);

        requestQueue.add(jsonObjectRequestWithRetry);
    }

    /**
     * Asks del_member.php to remove the signed-in member, identified only by the saved idx; any
     * local cleanup after success is left to the caller.
     */
    public static void DelMemberRequest(Context context,
                                        SuccessListener<JSONObject> successListener,
                                        ErrorListener errorListener) {
        RequestQueue requestQueue = getRequestQueue(context);
        final String url = Global.SERVER + "/mobile/del_member.php";

        JsonObjectRequest jsonObjectRequestWithRetry = new JsonObjectRequest(Request.Method.GET, url, null, new JsonListener() {
            @Override
            public void onResponse(JSONObject response) {
                if(successListener != null) {
                    successListener.onResponse(response);
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                String message = error.toString();

                if(errorListener != null) {
                    errorListener.onErrorResponse(message);
                }
            }
        });

        Map<String, String> params = new HashMap<String, String>();
        params.put("idx", Util.loadSharedPreferences(context, "idx"));

        jsonObjectRequestWithRetry.setParams(params);

        jsonObjectRequestWithRetry.setShouldCache(false);

        requestQueue.add(jsonObjectRequestWithRetry);
    }

    /**
     * Loads a terms text, sending the caller's type string unchanged as the only parameter.
     */
    public static void TermsRequest(Context context, String type,
                                         SuccessListener<JSONObject> successListener,
                                         ErrorListener errorListener) {
        RequestQueue requestQueue = getRequestQueue(context);
        final String url = Global.SERVER + "/mobile/info_terms.php";

        JsonObjectRequest jsonObjectRequestWithRetry = new JsonObjectRequest(Request.Method.GET, url, null, new JsonListener() {
            @Override
            public void onResponse(JSONObject response) {
                if(successListener != null) {
                    successListener.onResponse(response);
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                String message = error.toString();

                if(errorListener != null) {
                    errorListener.onErrorResponse(message);
                }
            }
        });

        Map<String, String> params = new HashMap<String, String>();
        params.put("type", type);

        jsonObjectRequestWithRetry.setParams(params);

        jsonObjectRequestWithRetry.setShouldCache(false);

        requestQueue.add(jsonObjectRequestWithRetry);
    }

    /**
     * Asks get_sms.php about the given phone number. It reads no saved preference, so it does not
     * depend on a stored member index or token.
     */
    public static void SmsAuthRequest(Context context, String phoneNumber,
                                      SuccessListener<JSONObject> successListener,
                                      ErrorListener errorListener) {
        RequestQueue requestQueue = getRequestQueue(context);
        final String url = Global.SERVER + "/mobile/get_sms.php";

        JsonObjectRequest jsonObjectRequestWithRetry = new JsonObjectRequest(Request.Method.GET, url, null, new JsonListener() {
            @Override
            public void onResponse(JSONObject response) {
                if(successListener != null) {
                    successListener.onResponse(response);
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                String message = error.toString();

                if(errorListener != null) {
                    errorListener.onErrorResponse(message);
                }
            }
        });

        Map<String, String> params = new HashMap<String, String>();
        params.put("phonenum", phoneNumber);
        // The app name is read from the string resource, so it follows whatever translation of
        // that resource applies on the device.
        params.put("appname", context.getResources().getString(R.string.app_name));

        jsonObjectRequestWithRetry.setParams(params);

        jsonObjectRequestWithRetry.setShouldCache(false);

        requestQueue.add(jsonObjectRequestWithRetry);
    }
}
