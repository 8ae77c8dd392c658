/*
 * Chooses which ad sources to try for a placement, and reads per-source titles and per-type
 * timeouts, all from the config response held by the AdConfigManager2 singleton. getAdModels
 * filters a position's candidates by probability and weight and draws each one independently. It
 * then falls back to the default-source entry, then to the first candidate, then to a built
 * default candidate, so its map is never empty. hasValidAd calls getAdModels, so each call repeats
 * the random draw and can answer differently. Map keys are source types, so candidates that share
 * a type overwrite one another.
 */
package com.vivo.mobilead.util;

import app.strings.StringDecoder2;

import com.vivo.ad.model.AdCandidate;
import com.vivo.ad.model.AdInfoItem;
import com.vivo.mobilead.constants.AdConstants.AdConfig;
import com.vivo.mobilead.constants.AdConstants.AdLoadStatus;
import com.vivo.mobilead.manager.AdConfigManager2;
import com.vivo.mobilead.model.AdConfigResponse;

import java.util.HashMap;
import java.util.List;
import java.util.Random;

public class AdSelectionUtils {

    public static HashMap<Integer, AdCandidate> getAdModels(String positionId) {
        HashMap<Integer, AdCandidate> adModels = new HashMap<>();
        AdConfigResponse configResponse = AdConfigManager2.getInstance().getConfigResponse();
        if (configResponse != null) {
            try {
                // A failed response, an empty or missing source list, or a missing candidate map
                // all skip selection and end at the built default below.
                if (configResponse.status == AdLoadStatus.FAILED) {
                    // response failed, return default models
                } else if (null == configResponse.adSources || configResponse.adSources.size() <= 0) {
                    // no valid ad source available
                } else if (null == configResponse.candidateMap) {
                    // no valid ad candidate map
                } else {
                    Random random = new Random();
                    List<AdCandidate> configModels = configResponse.candidateMap.get(positionId);
                    if (configModels == null || configModels.size() <= 0) {
                        // no valid ad source, return default models
                    } else {
                        for (int i = 0; i < configModels.size(); i++) {
                            // Example: probability 0.3 gives a threshold of 30, and nextInt(100)
                            // yields 0 to 99, so 31 of 100 outcomes pass; a probability of 1.0 or
                            // more always passes.
                            AdCandidate configModel = configModels.get(i);
                            // This check only keeps a candidate out of the random draw; the two
                            // fallbacks below take candidates without checking probability or
                            // weight.
                            if (!(configModel.probability > 0 && configModel.weight > 0)) {
                                // invalid loading probability
                                continue;
                            }
                            // each candidate is drawn with its own probability
                            if (random.nextInt(100) <= configModel.probability * 100) {
                                // A later winner with the same sourceType replaces an earlier one.
                                adModels.put(configModel.sourceType, configModel);
                            }
                        }
                        if (adModels.isEmpty()) {
                            // none models win the competition, select the default path
                            for (AdCandidate configModel : configModels) {
                                // Takes the first candidate with the default source type, with no
                                // draw.
                                if (configModel.sourceType == AdConfig.DEFAULT_SOURCE) {
                                    adModels.put(configModel.sourceType, configModel);
                                    break;
                                }
                            }
                        }

                        if (adModels.isEmpty()) {
                            // no default model path, selects the first available model
                            AdCandidate configModel = configModels.get(0);
                            // The list is non-empty on this branch, so index 0 exists.
                            adModels.put(configModel.sourceType, configModel);
                        }
                    }
                }
            } catch (Exception e) {
                // Concatenating with an empty string turns a null message into the text "null".
                String errorMessage = "" + e.getMessage();
                // The exception is logged and swallowed; entries added before it are kept, and an
                // empty map still gets the default below.
                LogUtils.logDebug(StringDecoder2.decode(new byte[]{}, 185), errorMessage);
            }
        }

        if (adModels.isEmpty()) {
            // fall back to the default source
            AdCandidate adCandidate = new AdCandidate();
            // The built candidate has probability 1.0 and weight 1 and is keyed by the default
            // source type.
            adCandidate.sourceType = AdConfig.DEFAULT_SOURCE;
            adCandidate.probability = 1.0;
            adCandidate.weight = 1.0F;
            adCandidate.positionId = positionId;
            adModels.put(AdConfig.DEFAULT_SOURCE, adCandidate);
        }
        return adModels;
    }

    public static boolean hasValidAd(String positionId) {
        HashMap<Integer, AdCandidate> adModels = AdSelectionUtils.getAdModels(positionId);
        if (!adModels.isEmpty()) {
            for (AdCandidate adCandidate : adModels.values()) {
                if (adCandidate != null && adCandidate.isValid()) {
                    return true;
                }
            }
        }
        return false;
    }

    public static HashMap<Integer, String> getAdTitles() {
        HashMap<Integer, String> titleMap = new HashMap<>();
        AdConfigResponse configResponse = AdConfigManager2.getInstance().getConfigResponse();
        // Returns an empty map, not null, when there is no usable config.
        if (configResponse == null || configResponse.status == AdLoadStatus.FAILED || null == configResponse.adSources) {
            return titleMap;
        }
        for (AdInfoItem adInfoItem : configResponse.adSources) {
            // If two sources share a type, the later title wins.
            titleMap.put(adInfoItem.sourceType, adInfoItem.title);
        }
        return titleMap;
    }

    public static Long getAdTimeout(int adType) {
        AdConfigResponse configResponse = AdConfigManager2.getInstance().getConfigResponse();
        // The default stays when there is no response, no timeout map, or a type not listed below.
        long timeout = AdConfigResponse.defaultTimeout;
        if (configResponse != null) {
            HashMap<Integer, Long> map = configResponse.timeoutMap;
            if (map != null) {
                Long longTime = map.get(adType);
                // The fixed values for types 2, 3, 4, 5 and 9 apply only when a map exists but
                // lacks the type; with no map these types get the default too.
                if (longTime == null) {
                    switch (adType) {
                        case 9:
                        case 3:
                        case 4:
                        case 5:
                            timeout = 3000;
                            break;
                        case 2:
                            timeout = 1500;
                            break;
                        default:
                            // do nothing
                            break;
                    }
                } else {
                    timeout = longTime;
                }
            }
        }
        // The long is boxed on return, so the result is never null.
        return timeout;
    }
}
