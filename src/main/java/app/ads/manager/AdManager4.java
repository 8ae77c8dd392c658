/*
 * Singleton dispatcher that routes ad lifecycle events to listeners held in three public maps:
 * load listeners keyed by request key, and item listeners keyed by request code or by request key.
 * Each event method looks up a listener for the request and forwards the call only if one is
 * found, so events for requests without a listener are dropped silently. No method here adds to
 * the maps. destroyItem is the only method that removes an entry, and only from the code map.
 */
package app.ads.manager;

import android.text.TextUtils;

import app.ads.core2.AdHost;
import app.asset.crypto.LogUtils;
import app.singleton.Singleton;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import java.util.HashMap;

public class AdManager4 extends Singleton {
    public final HashMap<String, LoadListener> loadListeners = new HashMap<>();
    public final HashMap<String, ItemListener> itemListeners = new HashMap<>();
    public final HashMap<Integer, ItemListener> listenersByCode = new HashMap<>();

    /**
     * Returns the instance that Singleton holds for this class, cast to AdManager4.
     */
    public static AdManager4 getDefault() {
        return (AdManager4) getInstance(AdManager4.class);
    }

    public void showItem(AdRequest request, AdInfo info) {
        ItemListener listener = findItemListener(request);
        if (listener != null) {
            listener.onBind(request, info);
        }
    }

    public final LoadListener findLoadListener(AdRequest request) {
        // A null request or a null or empty key yields null, so no load listener is called.
        if (request == null || TextUtils.isEmpty(request.getKey())) return null;
        return loadListeners.get(request.getKey());
    }

    // A listener registered for the request's code wins over one registered for its key.
    public final ItemListener findItemListener(AdRequest request) {
        if (request == null) return null;
        if (listenersByCode.size() > 0 && listenersByCode.containsKey(request.getCode())) {
            return listenersByCode.get(request.getCode());
        }
        // Reached only when the code map has no match. For example, a request whose code is absent
        // and whose key is "k" returns itemListeners.get("k"), which is null if nothing was stored
        // under "k".
        if (itemListeners.size() <= 0 || TextUtils.isEmpty(request.getKey())) {
            return null;
        }
        return itemListeners.get(request.getKey());
    }

    public void bindItemView(AdRequest request, AdInfo adInfo) {
        LoadListener listener = findLoadListener(request);
        if (listener != null) {
            listener.onBindView(request, adInfo);
        }
    }

    public final void removeByCode(AdRequest request) {
        // Removes only from the code map. A listener stored under the request's key stays and is
        // still found by later lookups.
        if (request == null || listenersByCode.size() <= 0) return;
        listenersByCode.remove(request.getCode());
    }

    /**
     * onLoaded is called before the code entry is removed, so the listener is notified and then
     * unregistered by code.
     */
    public void destroyItem(AdRequest request) {
        LogUtils.printDebug(StringDecoder.decryptString(new byte[]{}, 61),
                StringDecoder.decryptString(new byte[]{}, 193) + itemListeners.size());
        ItemListener listener = findItemListener(request);
        if (listener != null) {
            LogUtils.printDebug(StringDecoder.decryptString(new byte[]{}, 43),
                    StringDecoder2.decode(new byte[]{}, 144));
            listener.onLoaded(request);
            removeByCode(request);
        }
    }

    /**
     * The listener is looked up before logging and gets onShown only when found.
     */
    public void onItemVisible(AdRequest request) {
        ItemListener listener = findItemListener(request);
        LogUtils.printDebug(StringDecoder2.decode(new byte[]{}, 81),
                StringDecoder.decryptString(new byte[]{}, 205));
        if (listener != null) {
            LogUtils.printDebug(StringDecoder2.decode(new byte[]{}, 34),
                    StringDecoder.decryptString(new byte[]{}, 115));
            listener.onShown(request);
        }
    }

    /**
     * Calls onDestroyed but, unlike destroyItem, leaves the listener registered.
     */
    public void hideItem(AdRequest request) {
        ItemListener listener = findItemListener(request);
        if (listener != null) {
            listener.onDestroyed(request);
        }
    }

    /**
     * Looks up by the raw key without the null or empty check in findLoadListener. HashMap accepts
     * a null key, so a null key returns whatever is stored under null.
     */
    public void notifyLoadEnd(String key) {
        LoadListener listener = loadListeners.get(key);
        if (listener != null) {
            listener.onLoadEnd();
        }
    }

    public void requestLoad(AdRequest request) {
        LoadListener listener = findLoadListener(request);
        if (listener != null) {
            listener.onRequestLoad(request);
        }
    }

    public void handleClick(AdRequest request) {
        ItemListener listener = findItemListener(request);
        if (listener != null) {
            listener.onClicked(request);
        }
    }

    /**
     * Delegates to AdManager3's shared instance. Nothing is added to this manager's maps here.
     */
    public AdHost createAdItem(String key) {
        return AdManager3.sharedInstance().buildAdRequest(key);
    }


    /**
     * Item callbacks, each dispatched per request through findItemListener.
     */
    public interface ItemListener {

        void onLoaded(AdRequest request);

        void onBind(AdRequest request, AdInfo payload);

        void onClicked(AdRequest request);

        void onShown(AdRequest request);

        void onDestroyed(AdRequest request);
    }

    /**
     * Load callbacks. Lookup is by request key, through findLoadListener or, in notifyLoadEnd,
     * directly.
     */
    public interface LoadListener {

        void onLoadEnd();

        void onRequestLoad(AdRequest request);

        void onBindView(AdRequest request, AdInfo payload);
    }
}
