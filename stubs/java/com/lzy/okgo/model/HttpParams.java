// Stand-in for OkGo's form parameters: every value is sent in a form body.
package com.lzy.okgo.model;

import java.util.LinkedHashMap;
import java.util.Map;

public class HttpParams {
    public final Map<String, String> values = new LinkedHashMap<>();

    /**
     * isReplace is ignored here, so a repeated key keeps only its last value; OkGo keeps both when
     * isReplace is false.
     */
    public void put(String key, String value, boolean... isReplace) {
        values.put(key, value);
    }
}
