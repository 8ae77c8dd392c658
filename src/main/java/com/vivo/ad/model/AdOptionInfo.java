/*
 * Parses an option block with a count, a mode and a label. In one mode it also reads a list of
 * strings and runs each through ColorUtil.parseColor into an int array. The codes can be replaced
 * later through setCodes.
 */
package com.vivo.ad.model;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import com.vivo.ic.jsonparser.JsonParserUtil;
import com.vivo.mobilead.util.ColorUtil;

import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;

public class AdOptionInfo implements Serializable {
    private int[] codes;
    private int count;
    private String label;
    private int mode;

    public AdOptionInfo(JSONObject json) {
        count = JsonParserUtil.getInt(StringDecoder2.decode(new byte[]{}, 82), json);
        mode = JsonParserUtil.getInt(StringDecoder.decryptString(new byte[]{}, 66), json);
        label = JsonParserUtil.getString(StringDecoder.decryptString(new byte[]{}, 39), json);
        // Mode 2 carries a list of values that are parsed into codes.
        if (mode == 2) {
            List<String> stringArray = JsonParserUtil.getStringArray(StringDecoder.decryptString(new byte[]{}, 90), json);
            // Codes stays null when the mode is not 2, or when the list is missing or empty, so
            // callers of getCodes must handle null.
            if (stringArray != null && !stringArray.isEmpty()) {
                codes = new int[stringArray.size()];
                int index = 0;
                for (String value : stringArray) {
                    // The index keeps each array position in list order, so three strings give a
                    // three-element array in the same order.
                    codes[index] = ColorUtil.parseColor(value);
                    index++;
                }
            }
        }
    }

    public int[] getCodes() {
        return codes;
    }

    public int getMode() {
        return mode;
    }

    public int getCount() {
        return count;
    }

    public String getLabel() {
        return label;
    }

    public void setCodes(int[] codes) {
        this.codes = codes;
    }
}
