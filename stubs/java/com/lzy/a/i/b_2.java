// Stand-in for the obfuscated HTTP client's form parameters: every value is sent in a form body.
package com.lzy.a.i;

import java.util.LinkedHashMap;
import java.util.Map;

public class b_2 {
    public final Map<String, String> values = new LinkedHashMap<>();

    public void put(String key, String value, boolean... isReplace) {
        values.put(key, value);
    }
}
