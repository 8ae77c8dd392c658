package com.vivo.mobilead.response;

/** Base of the SDK's JSON response parsers, and the kinds of extra data a request may carry. */
public abstract class ParserBase {

    /** How the SDK reports (the mode sent with each report); 0 unless the server sets another. */
    public static class ReportConfig {
        public static int mode;
    }

    public static class ExtraType {
        public static final int DEFAULT = 0;
        public static final int FIRST = 1;
        public static final int SECOND = 2;
        public static final int THIRD = 3;
    }
}
