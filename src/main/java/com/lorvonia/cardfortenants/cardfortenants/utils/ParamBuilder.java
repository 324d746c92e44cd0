/*
 * Builds request parameters as one static JSON object, then turns it into an encrypted string with
 * DesCipher, or turns a response string back into plain text. create() starts a fresh object,
 * put() adds to it, and encrypt() serialises and encrypts it. Since the JSON is static, every
 * builder shares it, so only one parameter set can be under construction at a time.
 */
package com.lorvonia.cardfortenants.cardfortenants.utils;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.lorvonia.cardfortenants.cardfortenants.util.DesCipher;

public class ParamBuilder {
    /**
     * Static, so it is shared by every instance; each create() replaces it and drops any keys put
     * before.
     */
    public static JSONObject params;

    /**
     * Assigns the static field, so constructing a builder also replaces the JSON that put() writes
     * to.
     */
    public ParamBuilder(JSONObject params) {

        this.params = params;
    }

    public static ParamBuilder create() {
        params = new JSONObject();
        return new ParamBuilder(params);
    }

    /**
     * Writes into the shared JSON from the last create(); a JSONException is printed and the key
     * is skipped.
     */
    public static void put(String key, Object object) {
        try {
            params.put(key, object);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Logs the JSON, then encrypts its string form; any exception yields null rather than
     * throwing.
     */
    public static String encrypt(JSONObject jsonObject) {
        String param = null;
        try {
            Logger.log("这是上传的参数", jsonObject + "");
            param = DesCipher.encrypt(String.valueOf(jsonObject));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return param;
    }

    /**
     * Returns null when DesCipher throws, so callers must handle a null result.
     */
    public static String decrypt(String string) {
        String decrypt = null;
        try {
            decrypt = DesCipher.decrypt(string);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return decrypt;
    }
}
