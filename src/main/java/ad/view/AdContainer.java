/*
 * Contract a view implements so callers can load, click and destroy ads.
 */
package ad.view;

import app.ads.manager.AdCallback;

public interface AdContainer {

    void loadAd(AdCallback callback);

    void setCloseListener(CloseListener listener);

    void onClick();

    void destroy();

}
