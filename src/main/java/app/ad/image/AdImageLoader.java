/*
 * Loads the first image of the ad that a request resolves to and records that bitmap's width and
 * height in the request's extras map. loadImage resolves the request to an AdHost through
 * AdManager3's shared instance and reports a load failure if there is none. If the host has image
 * URLs, ImageCache fetches the first one asynchronously, and the listener stores the bitmap on the
 * host and writes its size. With no URLs but a bitmap already on the host, the size is written
 * directly; otherwise an error may be reported. A null request does nothing.
 */
package app.ad.image;

import app.ads.core2.AdHost;
import app.ads.manager.AdManager3;
import app.ads.manager.AdRequest;
import app.asset.crypto.LogUtils;
import app.cache.ImageCache;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import android.graphics.Bitmap;
import android.text.TextUtils;

import java.util.HashMap;

public class AdImageLoader {

    /**
     * Results reach the caller only through the onLoadFailed or onLoadError callbacks on the
     * request, never through a return value.
     */
    public static void loadImage(final AdRequest request) {
        if (request != null) {
            final AdHost adHost = AdManager3.sharedInstance().toAdHost(request);
            // With no host, onLoadFailed gets two fixed strings and two empty strings, and the
            // return skips all image handling.
            if (adHost == null) {
                request.onLoadFailed(
                        StringDecoder.decryptString(new byte[]{}, 163),
                        StringDecoder.decryptString(new byte[]{}, 86),
                        "",
                        ""
                );
                return;
            }

            if (adHost.getImageUrls() != null && adHost.getImageUrls().size() > 0) {
                // Only index 0 is fetched and any later URLs are ignored; the cast throws
                // ClassCastException if that element is not a String.
                String url = (String) adHost.getImageUrls().get(0);

                // The fetch is asynchronous, so loadImage returns before either callback runs and
                // the host has no bitmap yet at that point.
                ImageCache.getDefault().fetchImage(AdManager3.sharedInstance().getApplication(), url, new ImageCache.Listener() {
                    @Override
                    public void onSuccess(String url, Bitmap bitmap) {
                        // A null bitmap in onSuccess produces neither an error callback nor a size
                        // record.
                        if (bitmap != null) {
                            // Only the first loaded bitmap is kept
                            if (adHost.getBitmap() == null) {
                                adHost.setBitmap(bitmap);

                                // The size goes into the extras of the host's own request, while
                                // the log lines below use the position id and request id of the
                                // request passed to loadImage.
                                AdRequest adRequest = adHost.getRequest();
                                if (adRequest != null) {
                                    HashMap<String, String> adExtends = adRequest.getExtras();
                                    if (adExtends != null) {
                                        // A 720x1280 bitmap, for example, stores "720" and "1280"
                                        // as strings under two separate keys.
                                        String value = String.valueOf(bitmap.getWidth());
                                        String key = StringDecoder.decryptString(new byte[]{}, 62);
                                        adExtends.put(key, value);
                                        String value2 = String.valueOf(bitmap.getHeight());
                                        String key2 = StringDecoder2.decode(new byte[]{}, 68);
                                        adExtends.put(key2, value2);

                                        String tag = StringDecoder2.decode(new byte[]{}, 189) + request.getPositionId() + StringDecoder.decryptString(new byte[]{}, 40) + request.getRequestId();
                                        LogUtils.printDebug(StringDecoder.decryptString(new byte[]{}, 153), tag);
                                        String message = StringDecoder.decryptString(new byte[]{}, 189) + bitmap.getWidth() + StringDecoder.decryptString(new byte[]{}, 34) + bitmap.getHeight();
                                        LogUtils.printDebug(StringDecoder.decryptString(new byte[]{}, 238), message);
                                    }

                                }

                            }
                        }
                    }

                    @Override
                    public void onError(String url, String errorInfo) {
                        // The message joins a prefix, the failing URL, a separator and errorInfo,
                        // and it is sent through onLoadError rather than onLoadFailed.
                        String tag = StringDecoder.decryptString(new byte[]{}, 207) + url + StringDecoder2.decode(new byte[]{}, 175) + errorInfo;
                        request.onLoadError(
                                StringDecoder2.decode(new byte[]{}, 214),
                                tag,
                                "",
                                ""
                        );

                    }
                });
            } else if (adHost.getBitmap() != null) {
                // Bitmap already present: only record its size
                AdRequest adRequest = adHost.getRequest();
                // No fetch happens here; a null request or a null extras map silently skips
                // recording.
                if (adRequest != null) {
                    HashMap<String, String> adExtends = adRequest.getExtras();
                    if (adExtends != null) {
                        String value = String.valueOf(adHost.getBitmap().getWidth());
                        String key = StringDecoder.decryptString(new byte[]{}, 232);
                        adExtends.put(key, value);
                        String value2 = String.valueOf(adHost.getBitmap().getHeight());
                        String key2 = StringDecoder2.decode(new byte[]{}, 148);
                        adExtends.put(key2, value2);
                    }
                }
            } else {
                // All three conditions must hold before an error is reported, so a host that has
                // material but no media URL, or whose ad type equals the fixed value, ends with no
                // callback at all.
                if (TextUtils.isEmpty(adHost.getMediaUrl()) &&
                        adHost.getMaterial() == null &&
                        !TextUtils.equals(adHost.getAdType(), StringDecoder2.decode(new byte[]{}, 61))) {

                    request.onLoadError(
                            StringDecoder.decryptString(new byte[]{}, 156),
                            StringDecoder2.decode(new byte[]{}, 27),
                            "",
                            ""
                    );
                }
            }
        }
    }
}
