package com.vivo.mobilead.util;

/** Whether a link was opened, and if not, why. */
public class OpenResult {
    public boolean success = true;
    public int code;
    public String message;
}
