/*
 * Helpers for virtual-view ad templates: parsing a four-value size-and-margin string into an
 * AdRatioInfo, converting rp units to pixels, reading one field from a view's JSON action
 * parameters, and sizing and scaling express templates. parseRect calls toPx for rp-suffixed
 * values, and getScaleRatio calls getExpressSize for a template's minimum width. All methods are
 * static and the class holds no state.
 */
package com.vivo.mobilead.unified.base.vafutil;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.ad.model.AdRatioInfo;
import com.vivo.advv.Utils;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.framework.ViewManager;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.util.VVLog;
import com.vivo.ic.jsonparser.JsonParserUtil;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.DeviceUtils;

import org.json.JSONObject;

public final class VafViewUtils {

    public static AdRatioInfo parseRect(VafContext context, String key) {
        if (key != null) {
            key = key.trim();
            // The key must start and end with the decoded delimiters; the substring below then
            // drops exactly one character from each end.
            if (key.startsWith(StringDecoder2.decode(new byte[]{}, 65)) && key.endsWith(StringDecoder2.decode(new byte[]{}, 164))) {
                key = key.substring(1, key.length() - 1);
                String[] offset = key.split(StringDecoder.decryptString(new byte[]{}, 108));
                // Exactly four parts are required, read in order as width, height, left margin and
                // top margin.
                if (offset.length == 4) {
                    float[] res = new float[offset.length];
                    // The index lives outside the loop so that, after a parse exception, it stays
                    // below the part count and the check after the loop returns null instead of a
                    // half-filled result.
                    int i = 0;
                    try {
                        for (; i < offset.length; i++) {
                            // support rp & px & dp
                            if (offset[i].endsWith(StringDecoder.decryptString(new byte[]{}, 140))) {
                                // A part with this suffix is used as a raw number once its last
                                // two characters are removed.
                                res[i] = Float.parseFloat(offset[i].substring(0, offset[i].length() - 2));
                            } else if (offset[i].endsWith(StringDecoder.decryptString(new byte[]{}, 99))) {
                                // This suffix is also two characters long; the number is converted
                                // from rp through toPx, which returns an int, so any fraction of a
                                // pixel is dropped before it is stored as a float.
                                res[i] = toPx(context,
                                        Float.parseFloat(offset[i].substring(0, offset[i].length() - 2)));
                            } else {
                                // Parts with neither suffix are parsed whole as dp and converted
                                // with Utils.dp2px.
                                res[i] = Utils.dp2px(Float.parseFloat(offset[i]));
                            }
                        }
                    } catch (Exception e) {
                        // parsing stops at the first invalid value
                    }

                    if (i == offset.length) {
                        AdRatioInfo ratioInfo = new AdRatioInfo();
                        ratioInfo.setWidth(res[0]);
                        ratioInfo.setHeight(res[1]);
                        ratioInfo.setMarginLeft(res[2]);
                        ratioInfo.setMarginTop(res[3]);
                        return ratioInfo;
                    }
                } else {
                    // The logged message ends with the actual part count, for example 3 for a
                    // three-value string.
                    String errMsg = StringDecoder.decryptString(new byte[]{}, 49)
                            + offset.length;
                    VVLog.e(StringDecoder2.decode(new byte[]{}, 255), errMsg);
                }
            } else {
                VVLog.e(StringDecoder2.decode(new byte[]{}, 74),
                        StringDecoder.decryptString(new byte[]{}, 25));
            }

        }
        return null;
    }


    public static int toPx(VafContext context, double rp) {
        if (context == null) {
            // Without a context or a view manager the rp value is simply truncated, so 12.7
            // becomes 12.
            return (int) rp;
        }
        ViewManager vm = context.getViewManager();
        if (vm != null) {
            return vm.rp2px(rp);
        }
        return (int) rp;
    }

    public static String getActionString(ViewBase view) {
        if (view == null) {
            return "";
        }
        final String actionParams = view.getActionParam();
        // A null view, empty parameters, invalid JSON or any exception while reading all lead to
        // an empty string from this method.
        if (!TextUtils.isEmpty(actionParams) && !com.vivo.advv.TextUtils.isEmpty(actionParams)) {
            try {
                JSONObject params = new JSONObject(actionParams);
                return JsonParserUtil.getString(StringDecoder.decryptString(new byte[]{}, 225), params);
            } catch (Exception e) {
                return "";
            }
        }
        return "";
    }


    /**
     * 得到模板原始宽高
     *
     * @return special[0]:width  special[1] :height
     */
    public static int[] getExpressSize(int templateId) {
        // Ids outside 1 to 7 keep this default of 240 by 210, the same size that templates 5 and 6
        // use; a fresh array is built on each call, so callers may change it.
        int[] special = new int[]{240, 210};
        switch (templateId) {
            case 1:
                special = new int[]{240, 173};
                break;
            case 2:
                special = new int[]{240, 125};
                break;
            case 3:
                special = new int[]{240, 100};
                break;
            case 4:
                special = new int[]{240, 100};
                break;
            case 5:
                special = new int[]{240, 210};
                break;
            case 6:
                special = new int[]{240, 210};
                break;
            case 7:
                special = new int[]{131, 292};

                break;
        }
        return special;
    }

    /**
     * 获取动态调整后的缩放比（以模板宽为依据）
     */
    public static float getScaleRatio(AdParams adParams, Context context, int templateId) {
        // With a null adParams or context the ratio stays 1.0.
        float ratio = 1.0f;
        // 计算缩放比
        if (adParams != null && context != null) {
            // 屏幕宽高
            int screenWidth = DeviceUtils.getOrientedScreenHeight(context);
            // The oriented screen height is converted from px to dp and serves as the screen width
            // for the ratio; a zero result returns 1.0 before any division.
            screenWidth = DensityUtils.px2dp(context, screenWidth);
            if (screenWidth == 0) {
                return 1.0f;
            }
            // 模板默认宽高
            final int[] specialSize = getExpressSize(templateId);
            // 客户端设置模板大小
            int viewWidth = 360;
            // A native express width of -1 means none was set, which leaves the 360 default.
            if (adParams != null && adParams.getNativeExpressWidth() != -1) {
                viewWidth = adParams.getNativeExpressWidth();
            }
            // 边界处理
            if (viewWidth > screenWidth) {
                viewWidth = screenWidth;
            } else if (viewWidth < specialSize[0]) {
                viewWidth = specialSize[0];
            }
            // The width has been clamped between the template's minimum width and the screen dp.
            // For example, with a 360 dp screen and template 1, a requested 200 becomes 240 and
            // gives 240/360 ≈ 0.67, while 500 becomes 360 and gives 1.0.
            ratio = viewWidth / (float) (screenWidth);
            return ratio;
        }
        return ratio;
    }
}
