package com.vivo.mobilead.request;

/** A failed request: the SDK's error code and message. */
public class DownloadException extends Exception {
    private final int errorCode;
    private final String errorMessage;

    public DownloadException(int errorCode, String errorMessage) {
        super(errorMessage);
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
