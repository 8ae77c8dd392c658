/*
 * Mutable result record filled field by field by HttpClientManager: code starts at 500 and message
 * and body at empty strings, so a request that fails before any response reads as a server error
 * with empty text. bytes stays null unless postForBytes sets it, and costTime has no setter here
 * and appears only in toString.
 */
package app.http;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

public class HttpResponse{

    public int code = 500;
    public String message = "";
    public String body = "";
    public byte[] bytes;
    public long costTime = 0;

    public void setCode(int code) {
        this.code = code;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setBytes(byte[] bytes) {
        this.bytes = bytes;
    }

    public String getBody() {
        return body;
    }

    public String getMessage() {
        return message;
    }

    public byte[] getBytes() {
        return bytes;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    @Override
    public String toString() {
        return StringDecoder2.decode(new byte[] {}, 175) + body + '\'' + StringDecoder2.decode(new byte[] {}, 43) + code + StringDecoder2.decode(new byte[] {}, 246) + costTime + StringDecoder.decryptString(new byte[] {}, 171) + message + '\'' + '}';
    }
}
