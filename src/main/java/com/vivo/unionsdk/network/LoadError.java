/*
 * Carries a failure reported to a DataLoadListener. The constructor's argument only picks the
 * message, set for 0 and left null otherwise, while getErrorCode always returns -1.
 */
package com.vivo.unionsdk.network;

import app.strings.StringDecoder2;

/**
 * 错误类
 */
public class LoadError {
    private int errorCode = -1;
    private String message;

    public LoadError(int error) {
        if (error == 0) {
            message = StringDecoder2.decode(new byte[]{}, 108);
        }
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }
}
