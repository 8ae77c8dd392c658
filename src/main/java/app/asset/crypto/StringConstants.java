package app.asset.crypto;

/** Shared constant keys; their text is stripped like the program's other hidden strings. */
public final class StringConstants {
    public static final String META_KEY_PREFIX = "";
    public static final String keyZeta = "";
    public static final String keyEpsilon = "";
    public static final String keyEta = "";
    /** The default upload address. */
    public static final String decoded = "";

    private StringConstants() {
    }
}
