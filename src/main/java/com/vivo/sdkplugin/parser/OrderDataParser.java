/*
 * Turns a server response into an OrderData. It reads one nested object and copies code, message,
 * status, order number, transaction number, amount and pay type out of it through JsonParser
 * helpers. When that nested object is absent, it returns an OrderData with untouched default
 * fields rather than null.
 */
package com.vivo.sdkplugin.parser;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import com.vivo.sdkplugin.model.OrderData;
import com.vivo.unionsdk.network.DataParser;
import com.vivo.unionsdk.network.DataResult;
import com.vivo.unionsdk.utils.JsonParser;

import org.json.JSONObject;

public class OrderDataParser extends DataParser {
    @Override
    public DataResult parseData(JSONObject json) {
        OrderData data = new OrderData();
        JSONObject dataJson = JsonParser.getJSONObject(json, StringDecoder.decryptString(new byte[]{}, 209));
        if (dataJson != null) {
            data.setCode(JsonParser.getInt(dataJson, StringDecoder.decryptString(new byte[]{}, 123)));
            data.setMessage(JsonParser.getString(dataJson, StringDecoder2.decode(new byte[]{}, 166)));
            data.setStatus(JsonParser.getInt(dataJson, StringDecoder2.decode(new byte[]{}, 155)));
            data.setOrderNumber(JsonParser.getString(dataJson, StringDecoder.decryptString(new byte[]{}, 21)));
            data.setTransNo(JsonParser.getString(dataJson, StringDecoder.decryptString(new byte[]{}, 215)));
            // Amount and pay type are read as ints, like code and status.
            data.setAmount(JsonParser.getInt(dataJson, StringDecoder2.decode(new byte[]{}, 46)));
            data.setPayType(JsonParser.getInt(dataJson, StringDecoder2.decode(new byte[]{}, 241)));
        }
        return data;
    }
}
