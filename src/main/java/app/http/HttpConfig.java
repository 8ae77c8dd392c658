/*
 * Plain holder of client timeouts in seconds and an insertion-ordered params map;
 * HttpClientManager reads the three timeouts when building its OkHttpClient, and toString renders
 * all four fields.
 */
package app.http;

import java.util.LinkedHashMap;
import java.util.Map;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

public class HttpConfig {
    public int connectTimeout = 60;
    public int readTimeout = 60;
    public int writeTimeout = 60;
    public Map<String, String> params = new LinkedHashMap<>();

    @Override
    public String toString() {
        return StringDecoder2.decode(new byte[] {}, 99) + connectTimeout + StringDecoder.decryptString(new byte[] {}, 53) + params + StringDecoder2.decode(new byte[] {}, 230) + readTimeout + StringDecoder2.decode(new byte[] {}, 155) + writeTimeout + '}';
    }
}
