package com.calrodex.yubuscandal.common;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One row of a server list. Values arrive as strings; getInt reads a numeric one.
 */
public class Dictionary {
    private HashMap<String, String> map = new HashMap<>();

    public void addString(String key, String value) {
        map.put(key, value);
    }

    public String getString(String key) {
        return map.get(key);
    }

    public int getInt(String key) {
        return Integer.parseInt(map.get(key));
    }

    /** The rows of a server answer's "list", each holding the given keys. */
    public static ArrayList<Dictionary> listOf(JSONObject object, String... keys) throws JSONException {
        ArrayList<Dictionary> rows = new ArrayList<>();
        for (int i = 0; i < object.getJSONArray("list").length(); i++){
            Dictionary dic = new Dictionary();
            for (String key : keys) {
                dic.addString(key, object.getJSONArray("list").getJSONObject(i).getString(key));
            }
            rows.add(dic);
        }
        return rows;
    }
}
