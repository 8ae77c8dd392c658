/*
 * Pairs a text label with an integer index and prints both after decoded labels in toString.
 * Neither value is checked.
 */
package app.model;

import app.strings.StringDecoder;

public class Slot{
    public String label;
    public int index;

    public Slot(String label, int index) {
        this.label = label;
        this.index = index;
    }

    @Override
    public String toString() {
        return StringDecoder.decryptString(new byte[]{}, 250) + label + "'"
                + StringDecoder.decryptString(new byte[]{}, 194) + index + "}";
    }
}
