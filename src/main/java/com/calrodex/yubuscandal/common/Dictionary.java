package com.calrodex.yubuscandal.common;

import java.util.HashMap;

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
}
