/*
 * Holds a rank, a weight and a label read from JSON. Instances are ordered by weight alone, so a
 * list of them sorts by weight.
 */
package com.vivo.ad.model;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import org.json.JSONObject;

public class AdRankItem implements Comparable<AdRankItem>,Serializable {

    private int rank;
    private int weight;
    private String label;

    public AdRankItem(JSONObject json) {
        this.rank = JsonParserUtil.getInt(StringDecoder.decryptString(new byte[]{}, 59), json);
        this.weight = JsonParserUtil.getInt(StringDecoder2.decode(new byte[]{}, 132), json);
        this.label = JsonParserUtil.getString(StringDecoder.decryptString(new byte[]{}, 153), json);
    }

    public int getWeight() {
        return weight;
    }

    public int getRank() {
        return rank;
    }

    public String getLabel() {
        return label;
    }

    @Override
    public String toString() {
        // Lists rank, weight and label after decoded prefixes; only weight and label are followed
        // by a quote.
        return StringDecoder.decryptString(new byte[]{}, 164) + rank +
                StringDecoder.decryptString(new byte[]{}, 188) + weight + "'" +
                StringDecoder.decryptString(new byte[]{}, 89) + label + "'}";
    }

    @Override
    public int compareTo(AdRankItem adRankItem) {
        // Returns the difference of the weights, which gives ascending order. Weights 3 and 7
        // compare as -4, so the weight-3 item sorts first; rank and label are ignored.
        return getWeight() - adRankItem.getWeight();
    }
}
