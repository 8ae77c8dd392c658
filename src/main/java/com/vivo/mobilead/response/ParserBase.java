package com.vivo.mobilead.response;

/** Base of the SDK's JSON response parsers. */
public abstract class ParserBase {
}
