// Stand-in for the obfuscated HTTP client's headers: every value is sent as an HTTP header.
package com.lzy.a.i;

import java.util.LinkedHashMap;
import java.util.Map;

public class a_2 {
    public final Map<String, String> values = new LinkedHashMap<>();

    public void put(String key, String value) {
        values.put(key, value);
    }
}
