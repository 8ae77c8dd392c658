package com.vivo.ic.jsonparser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The model reads every field through these: a missing key, a null object or a value of another type gives the default. */
@RunWith(RobolectricTestRunner.class)
public class JsonParserUtilTest {

    @Test
    public void missingNullOrMistypedValuesGiveTheDefault() throws Exception {
        JSONObject json = new JSONObject().put("n", "abc").put("s", JSONObject.NULL).put("o", 5);
        assertEquals(7, JsonParserUtil.getInt("n", json, 7));
        assertEquals(0, JsonParserUtil.getInt("none", json));
        assertEquals(-1L, JsonParserUtil.getLong("n", null, -1L));
        assertEquals(1.5f, JsonParserUtil.getFloat("none", json, 1.5f), 0f);
        assertEquals("", JsonParserUtil.getString("s", json));
        assertEquals("", JsonParserUtil.getString("x", null));
        assertNull(JsonParserUtil.getObject("o", json));
        assertNull(JsonParserUtil.getJSONArray("n", json));
        assertTrue(JsonParserUtil.getStringArray("none", json).isEmpty());
    }

    @Test
    public void numbersAndArraysAreRead() throws Exception {
        JSONObject json = new JSONObject().put("i", "12").put("l", 1L << 40).put("f", 2.5)
                .put("a", new JSONArray().put("u1").put(3));
        assertEquals(12, JsonParserUtil.getInt("i", json));
        assertEquals(1L << 40, JsonParserUtil.getLong("l", json));
        assertEquals(2.5f, JsonParserUtil.getFloat("f", json, 0f), 0f);
        List<String> list = JsonParserUtil.getStringArray("a", json);
        assertEquals(List.of("u1", "3"), list);
    }
}
