/*
 * Collects a method name and its arguments in order for HttpHelper, which turns each entry into an
 * envelope element.
 */
package com.ralnevio.lehuishenzhou.data.helper;

import java.util.LinkedHashMap;
import java.util.Map;

/** 一次请求的方法名和参数 */
public class Param {
    /** 方法名在参数表中的键 */
    public static final String METHOD = "method";
    /**
     * LinkedHashMap keeps insertion order. Adding a key twice replaces its value but keeps its
     * first position.
     */
    private final Map<String, Object> params = new LinkedHashMap<>();

    public Param(String method) {
        params.put(METHOD, method);
    }

    public Param add(String key, Object value) {
        params.put(key, value);
        return this;
    }

    public Map<String, Object> getParams() {
        // Returns the live map, not a copy, so later add calls show up in it.
        return params;
    }
}
