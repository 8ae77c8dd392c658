package com.vivo.mobilead.response;

/** Base of the SDK's JSON response parsers, and the kinds of extra data a request may carry. */
public abstract class ParserBase {

    public static class ExtraType {
        public static final int DEFAULT = 0;
        public static final int FIRST = 1;
        public static final int SECOND = 2;
        public static final int THIRD = 3;
    }
}
