/*
 * Loads, shows and closes floating-icon ads for ad slots, keeping each loaded ad in a SparseArray
 * keyed by slot id. loadIconAD builds an ad for a request, stores it and starts loading. The
 * listener callbacks report ready, show, click, failure and close back to the same AdRequest. Once
 * an ad is ready, further loads are held back: the newest blocked request waits in tADParam and is
 * replayed when closeIconAd frees the slot. openIconAd reads position parameters from the slot and
 * shows the stored ad, and onDestroy releases every stored ad.
 */
package ad.floaticon;

import app.ads.manager.AdCallback;
import app.ads.manager.AdRequest;
import app.adsdk.bridge.AdSdkCore;
import app.asset.crypto.LogUtils;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import android.util.SparseArray;
import android.widget.FrameLayout;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.icon.UnifiedVivoFloatIconAd;
import com.vivo.mobilead.unified.icon.UnifiedVivoFloatIconAdListener;

public class FloatIconAdManager {

    private UnifiedVivoFloatIconAd unifiedVivoFloatIconAd;
    /**
     * Entries are removed on failure, close, timeout cleanup or onDestroy.
     */
    private SparseArray<UnifiedVivoFloatIconAd> iconAdArray = new SparseArray<>();
    /**
     * Set to false only in onAdReady and back to true only in closeIconAd, so one ready ad blocks
     * all later loads until it closes.
     */
    private boolean canLoadIconAD = true;
    private final static String TAG = null;
    /**
     * A second blocked request overwrites the first, so only the newest waiting request is
     * replayed.
     */
    private AdRequest tADParam;
    /**
     * One flag shared by all slots: true from openIconAd until onAdClose, and it decides how
     * onAdFailed reports a failure.
     */
    private boolean openADed;

    /**
     * Does nothing when no ad is stored for the slot; canLoadIconAD and any queued request are
     * left as they are.
     */
    public void clearTimeOutAd(final AdRequest slot) {

        UnifiedVivoFloatIconAd unifiedVivoFloatIconAd = iconAdArray.get(slot.getSlotId());
        if (unifiedVivoFloatIconAd != null) {
            unifiedVivoFloatIconAd.destroy();
            iconAdArray.remove(slot.getSlotId());
        }
    }

    public void closeIconAd(final AdRequest slot) {
        final UnifiedVivoFloatIconAd unifiedVivoFloatIconAd = iconAdArray.get(slot.getSlotId());
        // With no stored ad, the error is reported and the method returns before canLoadIconAD is
        // reset or a queued request is replayed.
        if (unifiedVivoFloatIconAd == null) {

            slot.reportError(StringDecoder.decryptString(new byte[]{}, 56), StringDecoder.decryptString(new byte[]{}, 134), "", "");
            return;
        }
        slot.dismiss();
        unifiedVivoFloatIconAd.destroy();
        iconAdArray.remove(slot.getSlotId());
        canLoadIconAD = true;
        // The field is cleared before the replay, and canLoadIconAD is already true, so the
        // replayed load runs at once instead of queueing itself again.
        if (tADParam != null) {
            AdRequest tADParamTemp = tADParam;
            tADParam = null;
            loadIconAD(tADParamTemp);
        }
    }

    public void loadIconAD(final AdRequest slot) {
        // For example, while slot A's ad is ready, a load for slot B is parked here until A
        // closes.
        if (!canLoadIconAD) {
            tADParam = slot;
            return;
        }
        AdParams adParams = new AdParams.Builder(slot.getCodeId()).build();
        // The ad is bound to whichever activity is active at load time, while showing uses the
        // callback's activity.
        UnifiedVivoFloatIconAd unifiedVivoFloatIconAd = new UnifiedVivoFloatIconAd(AdSdkCore.sharedInstance().getActiveActivity(),
                adParams, new UnifiedVivoFloatIconAdListener() {
            @Override
            public void onAdReady() {
                LogUtils.printDebug(StringDecoder.decryptString(new byte[]{}, 92), StringDecoder.decryptString(new byte[]{}, 123) + slot.getSlotId());
                canLoadIconAD = false;
                slot.markReady();
                slot.notifyReady();
            }


            @Override
            public void onAdShow() {
                LogUtils.printDebug(StringDecoder.decryptString(new byte[]{}, 109), StringDecoder.decryptString(new byte[]{}, 69));
                slot.onShown();
                slot.trackImpression();
            }

            @Override
            public void onAdFailed(final VivoAdError adError) {

                LogUtils.printDebug(StringDecoder2.decode(new byte[]{}, 54), StringDecoder2.decode(new byte[]{}, 117) + adError.getCode() + StringDecoder.decryptString(new byte[]{}, 86) + adError.getMsg());

                // canLoadIconAD is not changed here, so a failure neither blocks nor unblocks
                // later loads.
                iconAdArray.remove(slot.getSlotId());
                if (openADed) {

                    slot.onShowFailed(adError.getCode() + "", adError.getMsg());
                    slot.dismiss();
                } else {
                    slot.onLoadFailed(adError.getCode() + "", adError.getMsg());
                }
            }

            @Override
            public void onAdClick() {
                LogUtils.printDebug(StringDecoder2.decode(new byte[]{}, 188), StringDecoder2.decode(new byte[]{}, 101));
                slot.onClicked();
            }

            @Override
            public void onAdClose() {
                LogUtils.printDebug(StringDecoder2.decode(new byte[]{}, 156), StringDecoder.decryptString(new byte[]{}, 228));

                // Reset before closing so that a later failure is reported as a load failure.
                openADed = false;

                closeIconAd(slot);
            }


        });
        // Stored before loadAd so that callbacks find the entry. A later load with the same slot
        // id replaces this reference.
        iconAdArray.put(slot.getSlotId(), unifiedVivoFloatIconAd);
        unifiedVivoFloatIconAd.loadAd();
    }


    public void onDestroy() {

        // All ads are destroyed first, then the array is emptied in one step.
        for (int i = 0; i < iconAdArray.size(); i++) {

            UnifiedVivoFloatIconAd iconAd = iconAdArray.valueAt(i);
            if (iconAd != null) {
                iconAd.destroy();
            }
        }
        iconAdArray.clear();
    }


    public void openIconAd(final AdRequest slot, AdCallback adCallback) {
        final UnifiedVivoFloatIconAd unifiedVivoFloatIconAd = iconAdArray.get(slot.getSlotId());
        // Checks run in the order callback, activity, stored ad, and each failure reports its own
        // error and returns.
        if (adCallback == null) {

            slot.reportError(StringDecoder2.decode(new byte[]{}, 100), StringDecoder2.decode(new byte[]{}, 102), "", "");
            return;

        }

        if (adCallback.getActivity() == null) {

            slot.reportError(StringDecoder2.decode(new byte[]{}, 151), StringDecoder2.decode(new byte[]{}, 149), "", "");
            return;
        }
        if (unifiedVivoFloatIconAd == null) {

            slot.reportError(StringDecoder.decryptString(new byte[]{}, 109), StringDecoder.decryptString(new byte[]{}, 155), "", "");
            return;
        }
        // an empty parameter falls back to -2 (WRAP_CONTENT)
        String cxstr = slot.readParam(StringDecoder.decryptString(new byte[]{}, 26));
        // Integer.parseInt throws NumberFormatException on non-numeric text, and nothing here
        // catches it.
        int cx = -2;
        if (cxstr.length() > 0) {
            cx = Integer.parseInt(cxstr);
        }
        String cystr = slot.readParam(StringDecoder2.decode(new byte[]{}, 9));
        int cy = -2;
        if (cystr.length() > 0) {
            cy = Integer.parseInt(cystr);
        }
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(cx, cy);
        String marginLeftstr = slot.readParam(StringDecoder.decryptString(new byte[]{}, 195));
        // Margins share the -2 default, so empty left and top values give setMargins(-2, -2, -1,
        // -1).
        int marginleft = -2;
        if (marginLeftstr.length() > 0) {
            marginleft = Integer.parseInt(marginLeftstr);
        }
        String marginToptr = slot.readParam(StringDecoder2.decode(new byte[]{}, 207));
        int marginTop = -2;
        if (marginToptr.length() > 0) {
            marginTop = Integer.parseInt(marginToptr);
        }
        layoutParams.setMargins(marginleft, marginTop, -1, -1);
        LogUtils.printDebug(StringDecoder2.decode(new byte[]{}, 7), StringDecoder.decryptString(new byte[]{}, 235) + slot.getPosition() + StringDecoder2.decode(new byte[]{}, 254) + marginleft + StringDecoder.decryptString(new byte[]{}, 28) + marginTop + StringDecoder2.decode(new byte[]{}, 184) + cx + StringDecoder.decryptString(new byte[]{}, 90) + cy);
        // Set before showAd so that a failure during showing goes through onShowFailed and
        // dismiss.
        openADed = true;
        // Only the left and top margins reach showAd.
        unifiedVivoFloatIconAd.showAd(adCallback.getActivity(), marginleft, marginTop);

    }
}
