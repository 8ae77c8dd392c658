package com.vivo.ad.model;

/** Why an ad request gave no ad: a code and a message, with the request's id, token and ad ids where known. */
public class AdError {
    private int errorCode;
    private String errorMsg;
    private String requestId;
    private String token;
    private String adId;
    private int[] showPriority;

    public AdError(int errorCode, String errorMsg, String requestId, int[] showPriority) {
        this(errorCode, errorMsg, requestId, null, showPriority);
    }

    public AdError(int errorCode, String errorMsg, String requestId, String token, int[] showPriority) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
        this.requestId = requestId;
        this.token = token;
        this.showPriority = showPriority;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setADID(String adId) {
        this.adId = adId;
    }

    public void setShowPriority(int[] showPriority) {
        this.showPriority = showPriority;
    }
}
