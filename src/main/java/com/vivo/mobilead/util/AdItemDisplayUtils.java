package com.vivo.mobilead.util;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.vivo.ad.model.AdDetail;
import com.vivo.ad.model.AdItem;
import com.vivo.ad.model.AdMaterial;
import com.vivo.ad.model.AppInfo;
import com.vivo.ad.model.ButtonTexts;
import com.vivo.ad.model.DeepLinkInfo;
import com.vivo.ad.model.DownloadAppInfo;
import com.vivo.ad.model.LinkInfo;
import com.vivo.ad.model.NativeMaterial;
import com.vivo.ad.ui.icon.IconFactory;
import com.vivo.ic.SystemUtils;
import com.vivo.mobilead.config.constant.AdConfig;
import com.vivo.mobilead.manager.AdContextManager;
import com.vivo.mobilead.model.report.AdEventType;
import com.vivo.mobilead.model.report.AdRequestCallback;
import com.vivo.mobilead.store.StoreHelper;

import java.util.HashMap;
import java.util.Map;

public class AdItemDisplayUtils {

    public static boolean isMaterialIncomplete(AdItem adItem) {
        int adType = adItem.getAdType();
        NativeMaterial material = adItem.getNativeMaterial();
        if (material == null) {
            return true;
        }
        String coverUrl = material.getTitle();
        String downloadUrl = material.getDescription();
        String checksum = material.getImageUrl();
        AppInfo appInfo = adItem.getAppInfo();
        AppInfo secondaryApp = adItem.getSecondaryAppInfo();

        String downloadPackageName;
        if (adType == 2 || adItem.isMiniAppAd() || adItem.isDownloadAd() || adType == 12) {
            if (appInfo != null) {
                downloadPackageName = appInfo.getIconUrl();
            } else {
                downloadPackageName = "";
            }
        } else if (adType != 8) {
            downloadPackageName = adItem.getIconUrl();
        } else if (secondaryApp != null) {
            downloadPackageName = secondaryApp.getIconUrl();
        } else {
            downloadPackageName = "";
        }

        if (TextUtils.isEmpty(coverUrl)
                || TextUtils.isEmpty(downloadUrl)
                || TextUtils.isEmpty(downloadPackageName)
                || TextUtils.isEmpty(checksum)) {
            return true;
        }
        return false;
    }

    public static int getMaterialState(AdItem adItem) {
        boolean hasDownload = false;
        if (adItem == null) return 0;
        NativeMaterial material = adItem.getNativeMaterial();
        String coverUrl = null;
        String downloadUrl = null;
        if (material != null) {
            downloadUrl = adItem.getNativeMaterial().getTitle();
            coverUrl = adItem.getNativeMaterial().getDescription();
        }

        if (!TextUtils.isEmpty(downloadUrl)
                && !TextUtils.isEmpty(coverUrl)
                && !TextUtils.isEmpty(getIconUrl(adItem))) {
            hasDownload = true;
        }
        return hasDownload ? 1 : 0;
    }

    public static int getRenderStyleId(AdItem adItem) {
        if (adItem == null) return -1;
        int loadTime;
        if (adItem.hasRenderStyle() && adItem.getRenderStyle() != null) {
            loadTime = adItem.getRenderStyle().getId();
        } else {
            loadTime = AdConfig.DEFAULT_STYLE_ID;
        }
        return loadTime;
    }

    public static int getContentType(AdItem adItem) {
        if (adItem != null && adItem.getDetail() != null
                && adItem.getDetail().getContentInfo() != null) {
            return adItem.getDetail().getContentInfo().getType();
        }
        return -1;
    }

    public static String getContentName(AdItem adItem) {
        if (adItem != null && adItem.getDetail() != null
                && adItem.getDetail().getContentInfo() != null) {
            return adItem.getDetail().getContentInfo().getName();
        }
        return null;
    }

    public static ButtonTexts getButtonTexts(AdItem adItem, HashMap<Integer, ButtonTexts> map) {
        ButtonTexts material = null;
        if (adItem == null || map == null) {
            return material;
        }
        if (adItem.isWebAd()) {
            material = adItem.isReserveAd() ? map.get(3) : map.get(2);
        } else if (adItem.isMiniAppAd()) {
            material = map.get(4);
        } else if (adItem.isLinkAd()) {
            material = map.get(5);
        } else if (adItem.isAppAd()) {
            material = adItem.isReserveAd() ? map.get(3) : map.get(1);
        } else {
            material = map.get(1);
        }
        return material;
    }

    public static String getPrivacyUrl(AdItem adItem) {
        if (adItem == null) {
            return "";
        }
        AdDetail advertDetail = adItem.getDetail();
        if (advertDetail != null) {
            LinkInfo openLink = advertDetail.getLinkInfo();
            if (openLink != null) {
                return openLink.getPrivacyUrl();
            }
        }
        return "";
    }

    public static String getPermissionUrl(AdItem adItem) {
        if (adItem == null) {
            return "";
        }
        AdDetail detail = adItem.getDetail();
        if (detail != null) {
            LinkInfo linkInfo = detail.getLinkInfo();
            if (linkInfo != null) {
                return linkInfo.getPermissionUrl();
            }
        }
        return "";
    }

    public static String getVersionName(AdItem adItem) {
        if (adItem == null) {
            return "";
        }
        AdDetail advertDetail = adItem.getDetail();
        if (advertDetail != null) {
            LinkInfo openLink = advertDetail.getLinkInfo();
            if (openLink != null) {
                return openLink.getVersionName();
            }
        }
        return "";
    }

    public static String getTitle(Context context, AdItem adItem, ButtonTexts buttonTexts) {
        String title = "";
        if (context == null || adItem == null || buttonTexts == null) return title;

        title = buttonTexts.getDefaultText();

        if (adItem.isWebAd() || adItem.isMiniAppAd() || adItem.isLinkAd()) {
            title = buttonTexts.getDefaultText();
        } else if (adItem.isAppAd()) {
            boolean hasInstall = false;
            AppInfo appInfo = adItem.getAppInfo();
            if (appInfo != null) {
                hasInstall = UrlLauncher.isPackageInstalled(context, appInfo.getPackageName());
            }
            if (hasInstall || adItem.isMiniAppAd()) {
                if (hasInstall) {
                    title = buttonTexts.getInstalledText();
                } else {
                    title = buttonTexts.getInstallText();
                }
            } else {
                AdDetail detail = adItem.getDetail();
                if (canUseVivoFeature(detail) && detail != null) {
                    title = detail.getButtonText();
                    if (TextUtils.isEmpty(title)) title = buttonTexts.getInstallText();
                } else {
                    title = buttonTexts.getInstallText();
                }
            }
        }
        return title;
    }

    public static String getActionText(Context context, AdItem adItem) {
        String action = "";
        if (context == null || adItem == null) return action;

        if (adItem.isWebAd() || adItem.isLinkAd() || adItem.isSimpleAd()) {
            action = StringDecoder2.decode(new byte[]{}, 65);
        } else {
            DownloadAppInfo appInfo = adItem.getAppInfo();
            if (appInfo != null) {
                if (adItem.isMiniAppAd()) {
                    boolean hasInstall = UrlLauncher.isPackageInstalled(context, appInfo.getMiniAppPackage());
                    if (hasInstall) {
                        action = StringDecoder.decryptString(new byte[]{}, 195);
                    } else {
                        action = StringDecoder2.decode(new byte[]{}, 192);
                    }
                } else {
                    boolean hasInstall = UrlLauncher.isPackageInstalled(context, appInfo.getPackageName());
                    if (hasInstall) {
                        DeepLinkInfo dpActionInfo = adItem.getDeepLinkInfo();
                        if (dpActionInfo != null
                                && 1 == dpActionInfo.getStatus()) {
                            action = StringDecoder2.decode(new byte[]{}, 206);
                        } else {
                            action = StringDecoder2.decode(new byte[]{}, 4);
                        }
                    } else {
                        action = StringDecoder2.decode(new byte[]{}, 119);
                        AdDetail detail = adItem.getDetail();
                        if (canUseVivoFeature(detail)) {
                            if (detail != null) {
                                String buttonText = detail.getButtonText();
                                if (!TextUtils.isEmpty(buttonText)) action = buttonText;
                            }
                        } else if (!appInfo.isStoreJumpBlocked()
                                && !TextUtils.isEmpty(appInfo.getStoreLink())
                                && StoreHelper.canJumpToStore(AdContextManager.getInstance().getContext(), appInfo.getPackageName(), appInfo.getVersionCode())) {
                            action = StringDecoder.decryptString(new byte[]{}, 85);
                        }
                    }
                }
            } else {
                action = StringDecoder2.decode(new byte[]{}, 65);
            }
        }
        return action;

    }

    public static boolean canUseVivoFeature(AdDetail detail) {
        if (detail == null) return SystemUtils.isVivoPhone();
        boolean useVivoFeature = (!detail.isVivoFeatureDisabled()) && SystemUtils.isVivoPhone();
        return useVivoFeature;
    }

    public static Drawable getLogoDrawable(Context context, AdItem adItem, String pkgName, int placeholder) {
        if (!TextUtils.isEmpty(getContentName(adItem))) {
            return IconFactory.fromName(context, placeholder, getContentName(adItem));
        }
        if (StringDecoder.decryptString(new byte[]{}, 60).equals(pkgName)
                || StringDecoder2.decode(new byte[]{}, 227).equals(pkgName)) {
            return IconFactory.fromNames(context, placeholder, StringDecoder.decryptString(new byte[]{}, 1), StringDecoder2.decode(new byte[]{}, 239));
        } else {
            return IconFactory.fromNames(context, placeholder, StringDecoder2.decode(new byte[]{}, 202), StringDecoder2.decode(new byte[]{}, 229));
        }
    }

    public static int getActionType(Context context, AdItem adItem) {
        int actionType = -1;
        if (context == null || adItem == null) return actionType;

        if (adItem.isWebAd() || adItem.isLinkAd()) {
            actionType = 3;
        } else {
            DownloadAppInfo appInfo = adItem.getAppInfo();
            if (appInfo == null) {
                return actionType;
            }

            if (adItem.isMiniAppAd()) {
                boolean hasInstall = UrlLauncher.isPackageInstalled(context, appInfo.getMiniAppPackage());
                if (hasInstall) {
                    actionType = 2;
                } else {
                    actionType = 4;
                }
            } else {
                boolean hasInstall = UrlLauncher.isPackageInstalled(context, appInfo.getPackageName());
                if (hasInstall) {
                    DeepLinkInfo dpActionInfo = adItem.getDeepLinkInfo();
                    if (dpActionInfo != null
                            && 1 == dpActionInfo.getStatus()) {
                        actionType = 3;
                    } else {
                        actionType = 2;
                    }
                } else {
                    actionType = 1;
                }
            }
        }
        return actionType;
    }

    public static int getDownloadType(Context context, AdItem adItem) {
        int downloadType = -1;
        if (context == null || adItem == null) return downloadType;

        if (adItem.isWebAd() || adItem.isLinkAd()) {
            downloadType = 1;
        } else {
            DownloadAppInfo appInfo = adItem.getAppInfo();
            if (appInfo == null) {
                return downloadType;
            }
            if (adItem.isMiniAppAd()) {
                boolean hasInstall = UrlLauncher.isPackageInstalled(context, appInfo.getMiniAppPackage());
                if (hasInstall) {
                    downloadType = 2;
                } else {
                    downloadType = 4;
                }
            } else {
                boolean hasInstall = UrlLauncher.isPackageInstalled(context, appInfo.getPackageName());
                if (hasInstall) {
                    DeepLinkInfo dpActionInfo = adItem.getDeepLinkInfo();
                    if (dpActionInfo != null
                            && 1 == dpActionInfo.getStatus()) {
                        downloadType = 1;
                    } else {
                        downloadType = 2;
                    }
                } else {
                    if (SystemUtils.isVivoPhone()) {
                        downloadType = 3;
                    } else {
                        if (!appInfo.isStoreJumpBlocked()
                                && !TextUtils.isEmpty(appInfo.getStoreLink())
                                && StoreHelper.canJumpToStore(AdContextManager.getInstance().getContext(), appInfo.getPackageName(), appInfo.getVersionCode())) {
                            downloadType = 8;
                        } else {
                            downloadType = 3;
                        }
                    }
                }
            }
        }
        return downloadType;
    }

    /**
     * 获取上报扩展字段信息
     */
    public static String getReportExtInfo(AdItem adItem, AdEventType eventType, AdRequestCallback adRequestCallback) {
        if (eventType != AdEventType.REPORT_EXT) {
            return "";
        }

        if (adItem == null) {
            return "";
        }

        String reportExtInfo = "";
        AdDetail detail = adItem.getDetail();
        if (detail != null) {
            Map<String, Object> configMap = detail.getReportExtras();
            if (configMap != null && adRequestCallback != null) {
                Object conf = configMap.get(String.valueOf(adRequestCallback.getId()));
                if (conf instanceof String) {
                    reportExtInfo += conf;
                }
            }
        }
        return reportExtInfo;
    }

    public static String getIntroUrl(AdItem adItem) {
        if (adItem == null) {
            return "";
        }
        AdDetail advertDetail = adItem.getDetail();
        if (advertDetail != null) {
            LinkInfo openLink = advertDetail.getLinkInfo();
            if (openLink != null) {
                return openLink.getIntroUrl();
            }
        }
        return "";
    }

    public static String getDeveloperName(AdItem adItem) {
        if (adItem == null) {
            return "";
        }
        AdDetail detail = adItem.getDetail();
        if (detail != null) {
            LinkInfo linkInfo = detail.getLinkInfo();
            if (linkInfo != null) {
                return linkInfo.getDeveloperName();
            }
        }
        return "";
    }

    public static String getDescription(AdItem adItem) {
        String desc = "";
        if (adItem != null) {
            if (adItem.getAdMaterial() != null) {
                desc = adItem.getAdMaterial().getDescription();
            } else if (adItem.getNativeMaterial() != null) {
                desc = adItem.getNativeMaterial().getDescription();
            }
        }
        return desc;
    }

    public static String getImageUrl(AdItem adItem) {
        String imgUrl = "";
        if (adItem != null) {
            if (adItem.getAdMaterial() != null && adItem.getAdMaterial().getImageUrls() != null) {
                imgUrl = adItem.getAdMaterial().getImageUrls().get(0);
            } else if (adItem.getNativeMaterial() != null) {
                imgUrl = adItem.getNativeMaterial().getImageUrl();
            }
        }
        return imgUrl;
    }

    public static String getSource(AdItem adItem) {
        String source = "";
        if (adItem != null) {
            if (adItem.getAdMaterial() != null) {
                source = adItem.getAdMaterial().getSource();
            } else if (adItem.getNativeMaterial() != null) {
                source = adItem.getNativeMaterial().getSource();
            }
        }
        return source;
    }

    public static String getAdTitle(AdItem adItem) {
        String title = "";
        if (adItem != null) {
            if (AdRuleUtil.hasAppInfo(adItem)) {
                title = adItem.getAppInfo().getAppName();
            } else if (adItem.getAdMaterial() != null) {
                title = adItem.getAdMaterial().getTitle();
            } else if (adItem.getNativeMaterial() != null) {
                title = adItem.getNativeMaterial().getTitle();
            }
        }
        return title;
    }

    public static String getIconUrl(AdItem adItem) {
        if (adItem == null) return "";
        String packageName = "";
        if (adItem.getAdType() == 2
                || adItem.getAdType() == 5
                || adItem.getAdType() == 6
                || adItem.getAdType() == 12
                || adItem.isMiniAppAd()) {
            AppInfo appInfo = adItem.getAppInfo();
            if (appInfo != null && !TextUtils.isEmpty(appInfo.getIconUrl())) {
                packageName = appInfo.getIconUrl();
            }
        } else if (adItem.getAdType() == 8) {
            AppInfo appInfo = adItem.getSecondaryAppInfo();
            if (appInfo != null && !TextUtils.isEmpty(appInfo.getIconUrl())) {
                packageName = appInfo.getIconUrl();
            }
        } else {
            packageName = adItem.getIconUrl();
        }
        return packageName;
    }

    public static String getAppName(AdItem adItem) {
        String developerStr = "";
        if (adItem.getAdType() == 2
                || adItem.getAdType() == 5
                || adItem.getAdType() == 6
                || adItem.isMiniAppAd()) {
            DownloadAppInfo appInfo = adItem.getAppInfo();
            if (appInfo != null) {
                developerStr = appInfo.getAppName();
            }
        } else if (adItem.getAdType() == 8) {
            AppInfo appInfo = adItem.getSecondaryAppInfo();
            if (appInfo != null) {
                developerStr = appInfo.getAppName();
            }
        } else if (adItem.getAdType() == 1) {
            AdMaterial material = adItem.getAdMaterial();
            if (material != null) {
                developerStr = material.getTitle();
            }
        } else {
            DownloadAppInfo appInfo = adItem.getAppInfo();
            if (appInfo != null) {
                developerStr = appInfo.getAppName();
            }
        }
        return developerStr;
    }

    public static String getPackageName(AdItem adItem) {
        AppInfo appInfo = adItem.getAppInfo();
        String packageName = "";
        if (appInfo != null) {
            packageName = appInfo.getPackageName();
        }
        return packageName;
    }

    public static String getActionText2(Context context, AdItem adItem) {
        String actionText;
        AppInfo downloadApp = adItem.getAppInfo();
        boolean hasInstall = false;
        if (downloadApp != null) {
            hasInstall = UrlLauncher.isPackageInstalled(context, downloadApp.getPackageName());
        }

        if (adItem.getAdType() == 2
                || adItem.getAdType() == 5
                || adItem.getAdType() == 6) {
            if (!hasInstall) {
                actionText = StringDecoder.decryptString(new byte[]{}, 60);
                AdDetail advertDetail = adItem.getDetail();
                if (canUseVivoFeature(advertDetail) && advertDetail != null) {
                    String buttonText = advertDetail.getButtonText();
                    if (!TextUtils.isEmpty(buttonText)) actionText = buttonText;
                }
            } else {
                if (adItem.getAdType() == 5 || adItem.getAdType() == 6) {
                    actionText = StringDecoder.decryptString(new byte[]{}, 16);
                } else {
                    DeepLinkInfo dpActionInfo = adItem.getDeepLinkInfo();
                    if (dpActionInfo == null) {
                        actionText = StringDecoder.decryptString(new byte[]{}, 194);
                    } else {
                        actionText = StringDecoder2.decode(new byte[]{}, 90);
                    }
                }
            }
        } else if (adItem.getAdType() == 9) {
            actionText = hasInstall
                    ? StringDecoder.decryptString(new byte[]{}, 24)
                    : StringDecoder.decryptString(new byte[]{}, 135);
        } else if (adItem.getAdType() == 8) {
            actionText = StringDecoder.decryptString(new byte[]{}, 235);
        } else {
            actionText = StringDecoder.decryptString(new byte[]{}, 16);
        }

        return actionText;
    }

    public static boolean hasCustomContent(AdItem adItem) {
        if (adItem != null) {
            if (adItem.getAdType() == 12 && !TextUtils.isEmpty(adItem.getCustomContent())) {
                return true;
            }
        }
        return false;
    }

    public static void putStyleParams(AdItem adItem, Map<String, String> map) {
        if (adItem == null || map == null) return;
        AdDetail advertDetail = adItem.getDetail();
        if (advertDetail == null) return;
        if(advertDetail.isPrimaryStyle()) {
            map.put(StringDecoder2.decode(new byte[]{}, 56), StringDecoder2.decode(new byte[]{}, 243));
        } else if (advertDetail.isSecondaryStyle()) {
            map.put(StringDecoder.decryptString(new byte[]{}, 222), StringDecoder.decryptString(new byte[]{}, 109));
        }
    }
}
