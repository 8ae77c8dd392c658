package app.ads.core.view;

public final class AdConstants {
    private AdConstants() {
    }

    public static final class Compliance {
        private Compliance() {
        }

        /** The app facts a native ad must link to. */
        public enum InfoType { PERMISSION, PRIVACY, INTRODUCE }
    }
}
