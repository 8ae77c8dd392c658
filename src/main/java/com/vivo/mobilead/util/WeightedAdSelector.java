/*
 * Collects load results from several ad sources and picks the one to use. The constructor starts a
 * countdown at the size of the response map and pre-fills a failed detail entry for each source.
 * Each onLoadResult records that source's outcome, error code and detail; the last expected result
 * removes this runnable from the task executor's handler and runs the selection at once.
 * safelyRun, guarded by the pending flag so it acts only once, stores a weighted pick over all
 * candidates. It then resolves the best source from the primary source's priority list, or else by
 * a weighted pick among successful sources, and reports through the SelectListener.
 */
package com.vivo.mobilead.util;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import android.text.TextUtils;

import com.vivo.ad.model.AdCandidate;
import com.vivo.mobilead.callback.AdErrorCallback;
import com.vivo.mobilead.response.ParserBase;
import com.vivo.mobilead.model.MediationResult;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

public class WeightedAdSelector<T> extends SafeRunnable implements AdErrorCallback {

    /**
     * Every result received before selection, in arrival order; the first one is the last fallback
     * for the best source.
     */
    private List<AdErrorInfo> results = new ArrayList<>(2);
    /**
     * Cleared at the start of safelyRun, and both safelyRun and onLoadResult check it, so
     * selection runs once and later results are ignored.
     */
    private volatile boolean pending = true;
    private SelectListener callback;

    /**
     * The number of results still expected; reaching zero triggers selection.
     */
    private AtomicInteger pendingCount;
    private HashMap<Integer, AdCandidate> adInfos;
    private HashMap<Integer, T> responseMap;
    private MediationResult result;
    private int[] preferredIds;

    /**
     * The default error reported when no source wins; each failed result replaces both the message
     * and the code, so the last failure received is the one reported.
     */
    private String errorMessage = StringDecoder2.decode(new byte[]{}, 126);
    private int errorCode = 40213;
    /**
     * Detail text for each source, keyed by source id; a received result overwrites its pre-filled
     * failure entry.
     */
    private HashMap<Integer, String> details = new HashMap<>();

    public WeightedAdSelector(HashMap<Integer, AdCandidate> adInfos, HashMap<Integer, T> respMap, String rawResponse, String extra) {
        this.adInfos = adInfos;
        this.responseMap = respMap;
        pendingCount = new AtomicInteger(responseMap.size());
        this.result = buildResult(rawResponse, extra);
        fillDetails(respMap);
    }

    /**
     * A weighted pick over all candidates, whatever their load outcome, stored as weightedId. It
     * finds the smallest rank and sums the weights at that rank; when several candidates share it,
     * it draws a number below weightTotal*100 and walks a running total. For example, with weights
     * 0.3 and 0.7 the bound is 100, and a draw of 45 passes 30 and stops at 100, so the second
     * candidate wins. The id stays -1 when several candidates tie and their total weight is 0.
     */
    private void chooseWinner() {
        // 找到rank最小的
        int r = 10000000;
        for (Map.Entry<Integer, AdCandidate> entry : adInfos.entrySet()) {
            AdCandidate adInfo = entry.getValue();
            if (r > adInfo.rank) {
                r = adInfo.rank;
            }
        }

        List<AdCandidate> adInfoList = new ArrayList<>();
        float weightTotal = 0;
        for (Map.Entry<Integer, AdCandidate> entry : adInfos.entrySet()) {
            AdCandidate adInfo = entry.getValue();
            if (adInfo.rank == r) {
                weightTotal += adInfo.weight;
                adInfoList.add(adInfo);
            }
        }

        // 根据权重选中广告
        int total = 0;
        int winningId = -1;
        if (adInfoList.size() == 1) {
            winningId = adInfoList.get(0).id;
        } else {
            if (weightTotal > 0) {
                Random localRandom = new Random();
                int randNumber = localRandom.nextInt((int) (weightTotal * 100));
                for (AdCandidate adInfo : adInfoList) {
                    total += adInfo.weight * 100;
                    if (randNumber <= total) {
                        winningId = adInfo.id;
                        break;
                    }
                }
            }
        }
        result.weightedId = winningId;
    }

    /**
     * Restarts the countdown at the given number of expected results; earlier decrements are
     * discarded.
     */
    public void resetCounter(int count) {
        pendingCount = new AtomicInteger(count);
    }

    @Override
    public void safelyRun() {
        if (pending) {
            pending = false;

            // 找到rank最小的
            chooseWinner();

            // Also stores its choice in result.bestId; with no results received, it returns
            // whatever bestId the result already holds.
            int bestId = resolveBestId();

            // Each detail entry is appended after a fixed prefix, and replaceFirst then removes
            // the first match of a fixed pattern from the joined text.
            StringBuilder sb = new StringBuilder();
            for (Map.Entry<Integer, String> entry : this.details.entrySet()) {
                sb.append(StringDecoder.decryptString(new byte[]{}, 124));
                sb.append(entry.getValue());
            }
            result.detail = sb.toString().replaceFirst(StringDecoder2.decode(new byte[]{}, 241), "");

            // With no best source, the listener still receives the result first, then the stored
            // error code and message.
            if (bestId == -1) {
                if (callback != null) {
                    callback.onSuccess(result);
                    callback.onError(this.errorCode, this.errorMessage);
                }
            } else {
                // Only the first result from the best source is looked at: a success attaches its
                // data and reports the selection, while a failure resets bestId to -1 and reports
                // the stored error.
                result.selectedId = String.valueOf(bestId);
                if (callback != null) {
                    for (AdErrorInfo errorInfo : results) {
                        if (errorInfo.getSourceId().intValue() == bestId) {
                            if (errorInfo.isSuccess()) {
                                this.result.data = errorInfo.getData();
                                callback.onSuccess(result);
                                callback.onAdSelected(bestId);
                                break;
                            } else {
                                result.bestId = -1;
                                callback.onSuccess(result);
                                callback.onError(this.errorCode, this.errorMessage);
                                break;
                            }
                        }
                    }
                }
            }

        }
    }

    /**
     * Seeds the result with the raw response and extra text; a result from the primary source may
     * later replace the response.
     */
    private MediationResult buildResult(String resp, String extra) {
        MediationResult respResult = new MediationResult();
        respResult.response = resp;
        respResult.extra = extra;
        return respResult;
    }

    public void setCallback(SelectListener callback) {
        this.callback = callback;
    }

    /**
     * Marks every source as failed with the default message in advance, so a source that never
     * reports still appears as failed in the detail text.
     */
    private void fillDetails(HashMap<Integer, T> responseMap) {
        if (responseMap != null) {
            Set<Map.Entry<Integer, T>> entrySet = responseMap.entrySet();
            for (Map.Entry<Integer, T> entry : entrySet) {
                details.put(
                        entry.getKey(),
                        entry.getKey() + StringDecoder2.decode(new byte[]{}, 39) + ParserBase.Status.FAILED + StringDecoder2.decode(new byte[]{}, 251) + errorMessage);
            }
        }
    }

    /**
     * Uses the same smallest-rank weighted draw as chooseWinner, but only over successful results
     * that have a candidate entry. Returns -1 for an empty list, when no successful result has a
     * candidate, or when several candidates tie and their weights total under 0.01, because the
     * scaled bound then truncates to 0.
     */
    private int selectAdId(List<AdErrorInfo> infos) {
        if (infos != null && infos.size() > 0) {
            // 找到rank最小的
            int r = Integer.MAX_VALUE;
            List<AdCandidate> adInfoList = new ArrayList<>();
            for (AdErrorInfo info : infos) {
                AdCandidate adInfo = adInfos.get(info.getSourceId());
                if (info.isSuccess() && adInfo != null) {
                    adInfoList.add(adInfo);
                    if (r > adInfo.rank) {
                        r = adInfo.rank;
                    }
                }
            }

            if (adInfoList.size() > 0) {
                List<AdCandidate> targetList = new ArrayList<>();
                float weightTotal = 0;
                for (AdCandidate adInfo : adInfoList) {
                    if (adInfo.rank == r) {
                        weightTotal += adInfo.weight;
                        targetList.add(adInfo);
                    }
                }

                // 根据权重选中广告
                int total = 0;
                int winningId = -1;
                if (targetList.size() == 1) {
                    winningId = targetList.get(0).id;
                    return winningId;
                } else {
                    Random localRandom = new Random();
                    if ((int) (weightTotal * 100) <= 0) {
                        return winningId;
                    }
                    int randNumber = localRandom.nextInt((int) (weightTotal * 100));
                    for (AdCandidate adInfo : targetList) {
                        total += adInfo.weight * 100;
                        if (randNumber <= total) {
                            winningId = adInfo.id;
                            break;
                        }
                    }
                    return winningId;
                }
            }

        }
        return -1;
    }

    @Override
    public void onLoadResult(AdErrorInfo result) {
        if (pending) {
            // Only the primary source supplies the priority list and extra info, and it replaces
            // the info and response text when these are not empty.
            if (result.getSourceId().intValue() == ParserBase.SourceId.PRIMARY.intValue()) {
                preferredIds = result.getPriorityIds();
                if (!TextUtils.isEmpty(result.getInfo())) {
                    this.result.info = result.getInfo();
                }
                this.result.extraInfo = result.getExtraInfo();
                if (!TextUtils.isEmpty(result.getResponse())) {
                    this.result.response = result.getResponse();
                }
            }

            String item;
            // A success keeps the current error; a failure records its own message and code as the
            // error to report.
            if (result.isSuccess()) {
                item =
                        result.getSourceId() + StringDecoder2.decode(new byte[]{}, 181) + ParserBase.Status.SUCCESS + StringDecoder2.decode(new byte[]{}, 122);
            } else {
                errorMessage = result.getErrorMessage();
                errorCode = result.getErrorCode();
                item =
                        result.getSourceId() + StringDecoder.decryptString(new byte[]{}, 90) + ParserBase.Status.FAILED + StringDecoder.decryptString(new byte[]{}, 221) + result.getErrorMessage();

            }

            // Collects the error code of every result in arrival order with a fixed separator
            // between them; for example, codes 0 and then 5 give 0, the separator, then 5.
            if (TextUtils.isEmpty(this.result.codes)) {
                this.result.codes = String.valueOf(result.getErrorCode());
            } else {
                this.result.codes += StringDecoder2.decode(new byte[]{}, 210) + result.getErrorCode();
            }

            details.put(result.getSourceId(), item);

            results.add(result);

            // 最后一个拍板
            if (pendingCount.decrementAndGet() == 0) {
                TaskExecutor.getInstance().getHandler().removeCallbacks(this);
                run();
            }
        }
    }

    /**
     * Takes the first id in the primary source's priority order that has a successful result; for
     * example, priorities [3, 1] with successes from sources 1 and 3 give 3. Without such a match
     * it uses the weighted pick among successes, and failing that the first result received, even
     * if that result failed.
     */
    private int resolveBestId() {
        int bestId = -1;
        if (results.size() > 0) {
            if (preferredIds != null && preferredIds.length > 0) {
                for (int prefId : preferredIds) {
                    for (AdErrorInfo info : results) {
                        if (info.isSuccess() && info.getSourceId() == prefId) {
                            bestId = info.getSourceId();
                            break;
                        }
                    }
                    if (bestId != -1) {
                        break;
                    }
                }
            }
            if (bestId != -1) {
                result.bestId = bestId;
            } else {
               result.bestId = selectAdId(results);
                if (result.bestId == -1) {
                   result.bestId = results.get(0).getSourceId();
                }
            }
        }
        return result.bestId;
    }


    /**
     * When a decision is reported, onSuccess comes first with the result, followed by either
     * onAdSelected with the best id or onError.
     */
    public interface SelectListener {

        void onSuccess(MediationResult result);

        void onError(int errorCode, String errorMessage);

        void onAdSelected(Integer vipAdId);
    }

}
