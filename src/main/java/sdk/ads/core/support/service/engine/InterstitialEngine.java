package sdk.ads.core.support.service.engine;

public interface InterstitialEngine {
    boolean canShow(String style, String layout, boolean a, boolean b, boolean c);
}
