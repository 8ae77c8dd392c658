/*
 * Turns a config response into a flat key/value map. It takes a string field from a nested object,
 * parses that string as a second JSON object, and copies each top-level entry as a string into the
 * DataResult that ConfigCache saves.
 */
package com.vivo.unionsdk.cache;

import app.strings.StringDecoder2;

import android.content.Context;

import com.vivo.unionsdk.network.DataParser;
import com.vivo.unionsdk.network.DataResult;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigParser extends DataParser {

	public ConfigParser(Context context) {
		super();
	}



    @Override
    public DataResult parseData(JSONObject object) throws JSONException {
        String data = object.getJSONObject(StringDecoder2.decode((new byte[]{}), 57)).getString(StringDecoder2.decode((new byte[]{}), 136));
        JSONObject configParams = new JSONObject(data);
        Map<String, String> result = new HashMap<String, String>();
        // A missing field or an inner string that is not valid JSON throws JSONException out of
        // parseData instead of returning a partial map.
        for (Iterator<String> it = configParams.keys(); it.hasNext(); ) {
            String key = it.next();
            String value = configParams.getString(key);
            result.put(key, value);
        }
        DataResult ret = new DataResult();
        ret.setData(result);
        return ret;
    }
}
