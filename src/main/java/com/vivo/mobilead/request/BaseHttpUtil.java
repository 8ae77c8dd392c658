package com.vivo.mobilead.request;

/** Common base of the request classes and their helpers. */
public class BaseHttpUtil {
}
