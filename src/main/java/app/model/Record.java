/*
 * Bundles eight independent string fields, each with a getter and a setter, and renders them in
 * readable form via toString. No field is validated or required, so any of them may be null.
 */
package app.model;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

public class Record {
    public String secondary;
    public String tertiary;
    public String quinary;
    public String quaternary;
    public String septenary;
    public String senary;
    public String octonary;
    public String primary;

    /**
     * Leaves every field null until the setters are called.
     */
    public Record() {

    }

    /**
     * Sets only primary; the other seven fields start null.
     */
    public Record(String primary) {
        this.primary = primary;
    }

    /**
     * Apart from primary, no constructor takes field values, so a Record is normally filled field
     * by field through these setters.
     */
    public void setPrimary(String primary) {
        this.primary = primary;
    }


    public void setTertiary(String tertiary) {
        this.tertiary = tertiary;
    }

    public String getQuaternary() {
        return quaternary;
    }

    public String getSecondary() {
        return secondary;
    }

    public void setQuaternary(String quaternary) {
        this.quaternary = quaternary;
    }

    public String getPrimary() {
        return primary;
    }

    public String getQuinary() {
        return quinary;
    }


    public void setQuinary(String quinary) {
        this.quinary = quinary;
    }

    public void setSeptenary(String septenary) {
        this.septenary = septenary;
    }

    public void setOctonary(String octonary) {
        this.octonary = octonary;
    }

    public void setSenary(String senary) {
        this.senary = senary;
    }

    public String getTertiary() {

        return tertiary;
    }

    public String getSeptenary() {
        return septenary;
    }

    public void setSecondary(String secondary) {
        this.secondary = secondary;
    }

    public String getSenary() {
        return senary;
    }

    public String getOctonary() {
        return octonary;
    }


    /**
     * Prints the fields in the order primary, secondary, tertiary, senary, quinary, septenary,
     * octonary, quaternary, which differs from their declaration order. Each value follows a
     * decoded label and is wrapped in single quotes, and a null field appears as null.
     */
    @Override
    public String toString() {

        return StringDecoder.decryptString(new byte[]{}, 83)
                + primary + "'" + StringDecoder2.decode(new byte[]{}, 1) + secondary + "'"
                + StringDecoder.decryptString(new byte[]{}, 116) + tertiary + "'"
                + StringDecoder.decryptString(new byte[]{}, 70) + senary + "'"
                + StringDecoder.decryptString(new byte[]{}, 67) + quinary + "'"
                + StringDecoder.decryptString(new byte[]{}, 194) + septenary + "'"
                + StringDecoder2.decode(new byte[]{}, 111) + octonary + "'" + StringDecoder2.decode(new byte[]{}, 234) + quaternary + "'}";
    }
}
