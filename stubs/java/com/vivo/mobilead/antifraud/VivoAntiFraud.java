package com.vivo.mobilead.antifraud;

import android.app.Application;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the anti-fraud SDK's entry (its internals under antifraud/ miss about 35 classes and stay out of the
 * build). The SDK registers the device with the maker's anti-fraud server, which is not part of this program: it
 * never starts, and no server id ever arrives.
 */
public class VivoAntiFraud {

    public static boolean create(Application app, VivoOption option) {
        return false;
    }

    public static void registerServerIdCallback(IServerSmidCallback callback) {
    }

    public interface IServerSmidCallback {
        void onSuccess(String smid);

        void onError(int code);
    }

    /** The SDK's options: who asks, where its server is, and what it must not collect. */
    public static class VivoOption {
        private String organization;
        private String appId;
        private String publicKey;
        private String url;
        private String confUrl;
        private Set<String> notCollect = new HashSet<>();

        public void setOrganization(String organization) {
            this.organization = organization;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public void setPublicKey(String publicKey) {
            this.publicKey = publicKey;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setConfUrl(String confUrl) {
            this.confUrl = confUrl;
        }

        public void setNotCollect(Set<String> notCollect) {
            this.notCollect = notCollect;
        }
    }
}
