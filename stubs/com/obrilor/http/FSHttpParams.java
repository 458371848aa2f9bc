package com.obrilor.http;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the video SDK core's query parameters (core can't be had), in insertion order.
 */
public class FSHttpParams {

    public final Map<String, String> mParams = new LinkedHashMap<>();

    public static FSHttpParams newParams() {
        return new FSHttpParams();
    }

    public FSHttpParams put(String key, String value) {
        mParams.put(key, value);
        return this;
    }
}
