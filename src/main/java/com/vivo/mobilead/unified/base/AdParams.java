package com.vivo.mobilead.unified.base;

/** What an ad request asks for: the position id and the options the app sets on its Builder. */
public class AdParams {
    private final String positionId;
    private final int fetchTimeout;
    private final int splashOrientation;
    private final int videoPolicy;
    private final int nativeExpressWidth;
    private final String sourceAppend;

    private AdParams(Builder builder) {
        this.positionId = builder.positionId;
        this.fetchTimeout = builder.fetchTimeout;
        this.splashOrientation = builder.splashOrientation;
        this.videoPolicy = builder.videoPolicy;
        this.nativeExpressWidth = builder.nativeExpressWidth;
        this.sourceAppend = builder.sourceAppend;
    }

    public String getPositionId() {
        return positionId;
    }

    public int getFetchTimeout() {
        return fetchTimeout;
    }

    /** 1 portrait, 2 landscape. */
    public int getSplashOrientation() {
        return splashOrientation;
    }

    public int getVideoPolicy() {
        return videoPolicy;
    }

    public int getNativeExpressWidth() {
        return nativeExpressWidth;
    }

    public String getSourceAppend() {
        return sourceAppend;
    }

    public static class Builder {
        private final String positionId;
        private int fetchTimeout = 5000;
        private int splashOrientation = 1;
        private int videoPolicy;
        private int nativeExpressWidth = -1;
        private String sourceAppend = "";

        public Builder(String positionId) {
            this.positionId = positionId;
        }

        public Builder setFetchTimeout(int fetchTimeout) {
            this.fetchTimeout = fetchTimeout;
            return this;
        }

        public Builder setSplashOrientation(int splashOrientation) {
            this.splashOrientation = splashOrientation;
            return this;
        }

        public AdParams build() {
            return new AdParams(this);
        }
    }
}
