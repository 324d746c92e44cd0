/*
 * Round trip through ParamBuilder. Values put into the builder end up in the static
 * ParamBuilder.params. encrypt turns them into text unlike their String.valueOf form, and decrypt
 * plus fastjson gives back each value, including a Chinese string and an element of a string
 * array. Text that is not cipher text decrypts to null.
 */
package com.lorvonia.cardfortenants.cardfortenants.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ParamBuilderTest {

    @Test
    public void valuesPutIntoTheBuilderComeBackThroughEncryptAndDecrypt() {
        ParamBuilder builder = ParamBuilder.create();
        builder.put("token", "t-1");
        builder.put("page", 2);
        builder.put("message_id", new String[]{"12", "15"});
        builder.put("name", "张三");

        // params is the static field the put calls filled, so it is shared by every builder in the
        // process.
        String wire = ParamBuilder.encrypt(ParamBuilder.params);
        assertNotEquals(String.valueOf(ParamBuilder.params), wire);

        JSONObject back = JSON.parseObject(ParamBuilder.decrypt(wire));
        assertEquals("t-1", back.getString("token"));
        assertEquals(2, back.getIntValue("page"));
        assertEquals("15", back.getJSONArray("message_id").getString(1));
        assertEquals("张三", back.getString("name"));
    }

    @Test
    public void textThatIsNotCipherTextDecryptsToNull() {
        assertNull(ParamBuilder.decrypt("not cipher text"));
    }
}
