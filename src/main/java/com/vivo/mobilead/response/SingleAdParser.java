/*
 * Parses an ad-configuration response. It logs the payload and reads the result code and message.
 * On code 1 it hands the nested config object to AdConfigManager2.parseConfig and returns the
 * AdConfigResponse it gives back. Every other code throws DownloadException. Null data returns
 * null, though parse in ResponseParser never passes null.
 */
package com.vivo.mobilead.response;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import com.vivo.ic.jsonparser.JsonParserUtil;
import com.vivo.mobilead.manager.AdConfigManager2;
import com.vivo.mobilead.model.AdConfigResponse;
import com.vivo.mobilead.request.DownloadException;
import com.vivo.mobilead.unified.base.codes.CodeTable;
import com.vivo.mobilead.util.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class SingleAdParser extends ResponseParser {
    /**
     * 解析广告配置
     */
    @Override
    public Object parseData(JSONObject data) throws DownloadException, JSONException {
        AdConfigResponse result = null;
        if (data != null) {
            // The whole response object is appended to this log line.
            LogUtils.logInfo(StringDecoder.decryptString(new byte[]{}, 141),
                StringDecoder.decryptString(new byte[]{}, 125) + data);
            int resultCode = JsonParserUtil.getInt(StringDecoder2.decode(new byte[]{}, 170), data);
            String msg = JsonParserUtil.getString(StringDecoder2.decode(new byte[]{}, 181), data);
            LogUtils.logInfo(StringDecoder2.decode(new byte[]{}, 249),
                StringDecoder2.decode(new byte[]{}, 187) + resultCode + StringDecoder2.decode(new byte[]{}, 253) + msg);
            switch (resultCode) {
                case 1:
                    JSONObject response = JsonParserUtil.getObject(StringDecoder2.decode(new byte[]{}, 130), data);
                    // A missing config object changes only the log message. Null is still passed
                    // to parseConfig, which decides the result.
                    if (response == null) {
                        LogUtils.logInfo(StringDecoder.decryptString(new byte[]{}, 27),
                            StringDecoder.decryptString(new byte[]{}, 217));
                    } else {
                        LogUtils.logInfo(StringDecoder2.decode(new byte[]{}, 159),
                            StringDecoder2.decode(new byte[]{}, 237));
                    }
                    result = AdConfigManager2.getInstance().parseConfig(response);
                    break;
                default:
                    // Every code but 1, including unknown ones, fails here. CodeTable maps the
                    // code and falls back to the server's msg.
                    throw new DownloadException(CodeTable.normalizeTypeD(resultCode), CodeTable.getMessageOrDefault(resultCode, msg));
            }
        }
        return result;
    }
}
