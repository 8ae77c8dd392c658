/*
 * Takes one ad's app from download through installation. It keeps a download status code and an
 * install stage, turns calls to handleStateChange into start, pause or resume requests on the
 * download manager, and updates the text of every registered button on the main thread as the
 * state changes. Download-manager work runs on a pool thread, while button text and toasts are
 * posted to the main thread. After the installer opens, an install-cache callback or a 15-minute
 * timeout ends the install with finishInstall or resetToIdle, which drop the listeners and
 * unregister from the cache. The start, speed and end reports are each sent at most once per
 * instance.
 */
package com.vivo.mobilead.download;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import com.vivo.ad.helper.AdReportParamFiller;
import com.vivo.ad.model.AdAppInfo;
import com.vivo.ad.model.AdInfo;
import com.vivo.ic.dm.DownloadManager;
import com.vivo.ic.dm.Downloads;
import com.vivo.mobilead.manager.ActivityStateManager;
import com.vivo.mobilead.manager.AdContextManager;
import com.vivo.mobilead.unified.base.view.ClickBaseView;
import com.vivo.mobilead.util.AdReportUtil;
import com.vivo.mobilead.util.UrlLauncher;
import com.vivo.mobilead.util.UuidUtil;
import com.vivo.mobilead.util.thread.SafeRunnable;
import com.vivo.mobilead.util.thread.ThreadUtils2;

import java.io.File;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class AdDownloader {

    /**
     * Buttons whose text follows the state; copy-on-write so main-thread loops can iterate while
     * other threads add to it or clear it.
     */
    private final CopyOnWriteArrayList<ClickBaseView> listeners = new CopyOnWriteArrayList<>();
    /**
     * Counts runs of retryRunnable after cancelWithStatus; cancelDownloadTask sets it back to
     * zero.
     */
    private final AtomicInteger retryCounter = new AtomicInteger(0);
    private String downloadUrl;
    private String deviceInfo;
    private AdInfo adObject;
    private String appName;
    /**
     * Id from the download manager, set by enqueueDownload or by the lookup in prepareDownload and
     * then used for resume, pause and cancel; it is 0 until one of them runs.
     */
    private long downloadId;
    private String appTitle;
    private String appSummary;
    /**
     * Download status code; 190 is the idle value that isNotStarted and isInactive test, and the
     * code returns to it when an install ends or retries give up.
     */
    private int status = 190;
    /**
     * Guards that stop handleStateChange repeating an action while the same status lasts;
     * updateInstallText clears the start, pause and downloading guards when a new status arrives.
     */
    private final AtomicBoolean successHandled = new AtomicBoolean(false);
    private final AtomicBoolean pauseHandled = new AtomicBoolean(false);
    private final AtomicBoolean downloadingHandled = new AtomicBoolean(false);
    private final AtomicBoolean startHandled = new AtomicBoolean(false);
    private int installStage = 0; // 0 : 待下载;1 : 待安装;2:待打开
    /**
     * Holds the cycle argument from the start or resume branch of handleStateChange and goes into
     * the detail and start reports; it stays 9 until one of those branches runs.
     */
    private int cycleCount = 9;
    /**
     * Set from expose only on the start branch, after prepareDownload has been queued, and read by
     * reportDownloadStart.
     */
    private int sceneType = 1;
    /**
     * One-shot flags for reportDownloadStart, reportProgressStep and reportDownloadEnd; volatile
     * so a flag set on one thread is seen on others.
     */
    private volatile boolean startReported = false;
    private volatile boolean speedReported = false;
    private volatile boolean endReported = false;

    /**
     * With a null info every field keeps its default, so adObject and downloadUrl stay null for
     * later calls.
     */
    public AdDownloader(AdInfo info) {
        if (info == null) {
            return;
        }
        adObject = info;
        AdAppInfo downloadInfo = info.getEndCardInfo();
        if (downloadInfo != null) {
            appName = downloadInfo.getTitle2();
            appTitle = downloadInfo.getAppLabel();
            appSummary = downloadInfo.getTitle();
            downloadUrl = downloadInfo.getDownloadLink();
        }
        // A fresh id shared by every report this instance sends.
        deviceInfo = UuidUtil.generateTimestampId();
    }

    /**
     * Chooses the action from the stored status, not from the arguments: success starts the
     * install, pause resumes, an active download is paused, error only sets the button text, and
     * any other status queues prepareDownload. For example, status 190 with cycle 3 and expose 2
     * takes the last branch, storing 3 in cycleCount and 2 in sceneType.
     */
    public void handleStateChange(int cycle, int expose) {
        if (Downloads.Impl.isStatusSuccess(status)) {
            if (!successHandled.get()) {
                // The guard is set before beginInstall and cleared right after it, so it blocks
                // only re-entry during that call.
                successHandled.set(true);
                beginInstall();
                successHandled.set(false);
            }
        } else if (Downloads.Impl.isStatusPause(status)) {
            if (!pauseHandled.get()) {
                pauseHandled.set(true);
                cycleCount = cycle;
                resumeDownload();
            }
        } else if (Downloads.Impl.isDownloading(status)) {
            // A cycle of 14 never pauses an active download; any other value pauses it once, until
            // updateInstallText clears the guard.
            if (cycle != 14 && !downloadingHandled.get()) {
                downloadingHandled.set(true);
                pauseDownload();
            }
        } else if (Downloads.Impl.isStatusError(status)) {
            ThreadUtils2.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    for (ClickBaseView clickBaseView : listeners) {
                        clickBaseView.setInstallText(StringDecoder2.decode(new byte[]{}, 142));
                    }
                }
            });
        } else {
            if (!startHandled.get()) {
                startHandled.set(true);
                cycleCount = cycle;
                prepareDownload();
                sceneType = expose;
            }
        }
    }

    public void removeListener(ClickBaseView clickBaseView) {
        if (clickBaseView == null) {
            return;
        }
        listeners.remove(clickBaseView);
    }

    /**
     * True when no transfer is running: idle (190), paused, or completed.
     */
    public boolean isInactive() {
        return status == 190 ||
                Downloads.Impl.isStatusPause(status) ||
                Downloads.Impl.isStatusSuccess(status);
    }

    /**
     * Tests the argument st for success but checks the file of downloadUrl for validity against
     * the end-card expiry; both must hold, and a missing ad or end-card info gives false.
     */
    public boolean isAlreadyInstalled(int st) {
        boolean valid = false;
        if (adObject != null && adObject.getEndCardInfo() != null) {
            valid = DownloadHelper.isDownloadValid(AdContextManager.getInstance().getContext(),
                    downloadUrl,
                    adObject.getEndCardInfo().getExpireTime());
        }
        return valid && Downloads.Impl.isStatusSuccess(st);
    }

    /**
     * Success gives 4, 6 or 7 for stages 0, 1 and 2; error gives 5; pause gives 2; an active
     * status other than 190 gives 3; anything else, including success with another stage, gives 1.
     */
    public int getDisplayState() {
        if (Downloads.Impl.isStatusSuccess(status)) {
            if (installStage == 2) {
                return 7;
            } else if (installStage == 1) {
                return 6;
            } else if (installStage == 0) {
                return 4;
            }
        } else if (Downloads.Impl.isStatusError(status)) {
            return 5;
        } else if (Downloads.Impl.isStatusPause(status)) {
            return 2;
        } else if (status != 190 && Downloads.Impl.isDownloading(status)) {
            return 3;
        }
        return 1;
    }

    /**
     * Sets status 200, posts the install text, reports install start, moves to stage 1 and opens
     * the system installer. It then lets the install cache hold only this instance's callback and
     * starts the timeout. Any exception is swallowed, so the steps after a failing one are
     * skipped.
     */
    public void beginInstall() {
        try {
            this.status = 200;
            String filePath = DownloadHelper.getDownloadFilePath(AdContextManager.getInstance().getContext(), downloadUrl);
            ThreadUtils2.runOnMainThread(new SafeRunnable() {
                @Override
                public void safelyRun() {
                    for (ClickBaseView clickBaseView : listeners) {
                        clickBaseView.setInstallText(StringDecoder.decryptString(new byte[]{}, 207));
                    }
                }
            });

            AdReportUtil.reportInstallStart(adObject);
            this.installStage = 1;

            // From Android N on, the installer gets a content URI from launchProviderInstaller;
            // earlier versions get a file URI from launchInstaller.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                launchProviderInstaller(AdContextManager.getInstance().getContext(), filePath);
            } else {
                launchInstaller(AdContextManager.getInstance().getContext(), filePath);
            }

            // Clearing before registering leaves only this download's callback in the cache.
            AppInstallCache.getInstance().clear();
            AppInstallCache.getInstance().register(downloadUrl, completionListener);
            scheduleTimeout();
        } catch (Exception e) {
        }
    }

    /**
     * Builds the data URI by putting a prefix from StringDecoder2 before the file path;
     * FLAG_ACTIVITY_NEW_TASK lets it start from a context that is not an activity.
     */
    private void launchInstaller(Context context, String filePath) {
        Intent installIntent = new Intent(StringDecoder.decryptString(new byte[]{}, 194));
        installIntent.setDataAndType(Uri.parse(StringDecoder2.decode(new byte[]{}, 247) + filePath), StringDecoder2.decode(new byte[]{}, 34));
        installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(installIntent);
    }

    public void showMessageToast(String message) {
        Context context = AdContextManager.getInstance().getContext();
        if (!TextUtils.isEmpty(message) && context != null) {
            Toast.makeText(context, message + StringDecoder2.decode(new byte[]{}, 204), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Runs when the install cache reports an event for this URL; removing the timeout first stops
     * timeoutTask from ending the same install a second time.
     */
    private AppInstallCache.Callback completionListener = new AppInstallCache.Callback() {
        @Override
        public void onInstallEvent(Context ctx, Intent intent) {
            status = 190;
            ThreadUtils2.removeMainCallback(timeoutTask);
            finishInstall();
        }
    };

    public boolean isNotStarted() {
        return status == 190;
    }

    /**
     * Builds the request from the app name, the URL and the file name taken from the URL, and
     * keeps the id the manager returns; on an exception downloadId keeps its old value.
     */
    private void enqueueDownload() {
        try {
            ContentValues values = new ContentValues();
            values.put(StringDecoder.decryptString(new byte[]{}, 38), appName);
            values.put(StringDecoder.decryptString(new byte[]{}, 175), StringDecoder2.decode(new byte[]{}, 49));
            values.put(StringDecoder2.decode(new byte[]{}, 213), DownloadHelper.getFileNameFromUrl(downloadUrl));
            values.put(StringDecoder2.decode(new byte[]{}, 96), 3);
            values.put(StringDecoder.decryptString(new byte[]{}, 179), downloadUrl);
            downloadId = DownloadManager.getInstance().start(values);
        } catch (Exception e) {
        }
    }

    /**
     * Does nothing once the completed file is valid; the resume runs on the pool, while the detail
     * report is sent at once from the calling thread.
     */
    public void resumeDownload() {
        if (isAlreadyInstalled(status)) {
            return;
        }
        ThreadUtils2.executeOnPool(new SafeRunnable() {
            @Override
            public void safelyRun() {
                DownloadManager.getInstance().resume(downloadId);
            }
        });
        AdReportUtil.reportAdDetail(adObject, this.cycleCount, deviceInfo);
    }

    public void pauseDownload() {
        if (isAlreadyInstalled(status)) {
            return;
        }
        ThreadUtils2.executeOnPool(new SafeRunnable() {
            @Override
            public void safelyRun() {
                DownloadManager.getInstance().pause(downloadId);
            }
        });
    }

    /**
     * Looks up an existing download by name and URL on a pool thread. A result of -1 means there
     * is none, so a new request is queued and a toast with the summary is posted to the main
     * thread; otherwise it resumes and sets status 192.
     */
    public void prepareDownload() {
        ThreadUtils2.executeOnPool(new SafeRunnable() {
            @Override
            public void safelyRun() {
                downloadId = DownloadHelper.resolveDownloadId(appName, downloadUrl);
                if (downloadId != -1L) {
                    resumeDownload();
                    updateInstallText(192);
                } else {
                    enqueueDownload();
                    ThreadUtils2.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            showErrorToast(appSummary);
                        }
                    });
                }
            }
        });
    }

    /**
     * With a valid completed download still at stage 0, it starts the install. At stage 1 it stops
     * the timeout and runs the same finish-or-reset check as timeoutTask; stage 2 does nothing.
     */
    public void handleInstallStage() {
        if (isAlreadyInstalled(status) && installStage == 0) {
            beginInstall();
        } else {
            if (installStage == 1) {
                status = 190;
                ThreadUtils2.removeMainCallback(timeoutTask);
                AppInstallCache.getInstance().markPending(downloadUrl);
                if (UrlLauncher.isPackageInstalled(AdContextManager.getInstance().getContext(), downloadUrl)) {
                    finishInstall();
                } else {
                    resetToIdle();
                }
            }
        }
    }

    /**
     * Returns to stage 0 and reports status 0. Listeners and the cache callback are then dropped,
     * so buttons must be added again to get later updates.
     */
    private void resetToIdle() {
        this.installStage = 0;
        ThreadUtils2.runOnMainThread(new SafeRunnable() {
            @Override
            public void safelyRun() {
                // 重置到初始状态
                for (ClickBaseView clickBaseView : listeners) {
                    clickBaseView.setInstallText(StringDecoder2.decode(new byte[]{}, 63));
                }
            }
        });
        AdReportUtil.reportAdStatus(adObject, 0);
        listeners.clear();
        AppInstallCache.getInstance().unregister(downloadUrl);
    }

    /**
     * Moves to stage 2, deletes the downloaded file on the pool and reports status 1, then drops
     * listeners and the cache callback like resetToIdle.
     */
    private void finishInstall() {
        this.installStage = 2;
        ThreadUtils2.runOnMainThread(new SafeRunnable() {
            @Override
            public void safelyRun() {
                for (ClickBaseView clickBaseView : listeners) {
                    clickBaseView.setInstallText(StringDecoder.decryptString(new byte[]{}, 173));
                }
            }
        });
        ThreadUtils2.executeOnPool(new SafeRunnable() {
            @Override
            public void safelyRun() {
                DownloadHelper.clearDownloadFile(downloadUrl);
            }
        });
        AdReportUtil.reportAdStatus(adObject, 1);
        listeners.clear();
        AppInstallCache.getInstance().unregister(downloadUrl);
    }

    /**
     * Queues a new download request on the pool instead of resuming the old id.
     */
    public void retryStart() {
        ThreadUtils2.executeOnPool(new SafeRunnable() {
            @Override
            public void safelyRun() {
                enqueueDownload();
            }
        });
    }

    /**
     * Sends cycleCount and sceneType as they stand at the first call; later calls do nothing.
     */
    public void reportDownloadStart() {
        if (startReported) {
            return;
        }
        startReported = true;
        AdReportUtil.reportWithCode(adObject, this.cycleCount, this.sceneType, deviceInfo);
    }

    public void reportDownloadEnd() {
        if (endReported) {
            return;
        }
        endReported = true;
        // Sends index 1 with -1, where reportProgressStep sends index 0 with its step; both use
        // the same deviceInfo.
        AdReportUtil.reportWithIndex(adObject, 1, -1, deviceInfo);
    }

    /**
     * Stores the status without clearing the handleStateChange guards, posts one text to every
     * button and sends an action report.
     */
    public void setStatusAndNotify(int st) {
        this.status = st;
        ThreadUtils2.runOnMainThread(new SafeRunnable() {
            @Override
            public void safelyRun() {
                for (ClickBaseView clickBaseView : listeners) {
                    clickBaseView.setInstallText(StringDecoder2.decode(new byte[]{}, 228));
                }
            }
        });
        AdReportUtil.reportAdAction(adObject, deviceInfo);
    }

    /**
     * Ignores null and duplicate buttons, so each button is held once.
     */
    public void addListener(ClickBaseView button) {
        if (button == null) {
            return;
        }
        if (listeners.contains(button)) {
            return;
        }
        listeners.add(button);
    }

    /**
     * Resetting the counter gives retryRunnable a full set of attempts the next time
     * cancelWithStatus schedules it.
     */
    public void cancelDownloadTask() {
        retryCounter.set(0);
        ThreadUtils2.executeOnPool(new SafeRunnable() {
            @Override
            public void safelyRun() {
                DownloadManager.getInstance().cancel(downloadId);
            }
        });
        ThreadUtils2.runOnMainThread(new SafeRunnable() {
            @Override
            public void safelyRun() {
                DownloadNotifier.getInstance().dismiss();
            }
        });
    }

    /**
     * Buttons whose text equals one fixed value are left as they are; all others get the progress
     * text.
     */
    public void updateProgress(long downloaded, long total) {
        ThreadUtils2.runOnMainThread(new SafeRunnable() {
            @Override
            public void safelyRun() {
                for (ClickBaseView clickBaseView : listeners) {
                    String buttonTextStr = clickBaseView.getText().toString();
                    if (!StringDecoder2.decode(new byte[]{}, 19).equals(buttonTextStr)) {
                        clickBaseView.setInstallText(StringDecoder2.decode(new byte[]{}, 107));
                    }
                }
                // A total of zero or less skips the notification and avoids dividing by zero.
                if (total <= 0) {
                    return;
                }
                // Integer percent: 512 of 2048 bytes gives 51200 / 2048 = 25.
                long percent = (downloaded * 100) / total;
                DownloadNotifier.getInstance().updateProgress(percent, appTitle);
            }
        });
    }

    /**
     * Stores the failure code, then cancels the download and deletes the file on the calling
     * thread, and runs retryRunnable on the work thread 15000 ms (15 s) later.
     */
    public void cancelWithStatus(int code) {
        this.status = code;
        ThreadUtils2.runOnMainThread(new SafeRunnable() {
            @Override
            public void safelyRun() {
                for (ClickBaseView clickBaseView : listeners) {
                    clickBaseView.setInstallText(StringDecoder2.decode(new byte[]{}, 94));
                }
                DownloadNotifier.getInstance().dismiss();
            }
        });
        DownloadManager.getInstance().cancel(downloadId);
        DownloadHelper.clearDownloadFile(downloadUrl);
        ThreadUtils2.postToWorkDelayed(retryRunnable, 15000L);
    }

    /**
     * If the downloaded file no longer passes the validity check against the end-card expiry, it
     * takes the failure path with 495. Otherwise it stores st and starts the install only while
     * the app is in the foreground; with success status at stage 0, handleInstallStage can start
     * it later. The download task is cancelled either way.
     */
    public void finishWithStatus(int st) {
        if (adObject != null) {
            AdAppInfo info = adObject.getEndCardInfo();
            if (info != null &&
                    !DownloadHelper.isDownloadValid(AdContextManager.getInstance().getContext(), downloadUrl, info.getExpireTime())) {
                this.cancelWithStatus(495);
                return;
            }
        }
        DownloadHelper.resetDownloadState();
        this.status = st;
        if (ActivityStateManager.getInstance().isForeground()) {
            beginInstall();
        }
        cancelDownloadTask();
    }

    public void release() {
        // empty
    }

    /**
     * Each run adds one to the counter. Runs 1 to 4 queue a new download; from the fifth run on,
     * it sets the give-up text and toast, returns status to 190, cancels the task (setting the
     * counter back to 0), and drops listeners and the cache callback.
     */
    private SafeRunnable retryRunnable = new SafeRunnable() {
        @Override
        public void safelyRun() {
            int count = retryCounter.incrementAndGet();
            if (count <= 4) {
                retryStart();
            } else {
                ThreadUtils2.runOnMainThread(new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        for (ClickBaseView clickBaseView : listeners) {
                            clickBaseView.setInstallText(StringDecoder2.decode(new byte[]{}, 175));
                        }
                        showMessageToast(appSummary);
                    }
                });
                status = 190;
                cancelDownloadTask();
                listeners.clear();
                AppInstallCache.getInstance().unregister(downloadUrl);
            }
        }
    };

    /**
     * Puts a prefix from StringDecoder before the summary; an empty summary or a missing context
     * shows nothing.
     */
    public void showErrorToast(String summary) {
        Context context = AdContextManager.getInstance().getContext();
        if (!TextUtils.isEmpty(summary) && context != null) {
            Toast.makeText(context, StringDecoder.decryptString(new byte[]{}, 198) + summary, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Clears the three guards so the next handleStateChange acts again. The 192 check uses the
     * parameter, while the pause check reads the field when the posted code runs, so it sees any
     * later change; other statuses leave the text as it is.
     */
    public void updateInstallText(final int status) {
        startHandled.set(false);
        pauseHandled.set(false);
        downloadingHandled.set(false);
        this.status = status;
        ThreadUtils2.runOnMainThread(new SafeRunnable() {
            @Override
            public void safelyRun() {
                if (status == 192) {
                    for (ClickBaseView clickBaseView : listeners) {
                        clickBaseView.setInstallText(StringDecoder.decryptString(new byte[]{}, 92));
                    }
                } else if (Downloads.Impl.isStatusPause(AdDownloader.this.status)) {
                    for (ClickBaseView clickBaseView : listeners) {
                        clickBaseView.setInstallText(StringDecoder.decryptString(new byte[]{}, 128));
                    }
                }
            }
        });
    }

    public void reportProgressStep(int step) {
        if (speedReported) {
            return;
        }
        speedReported = true;
        AdReportUtil.reportWithIndex(adObject, 0, step, deviceInfo);
    }

    /**
     * The FileProvider-style authority is the package name plus a suffix from StringDecoder2;
     * FLAG_GRANT_READ_URI_PERMISSION lets the installer read the content URI.
     */
    public void launchProviderInstaller(Context context, String apkPath) {
        String packageName = context.getPackageName();
        File apkFile = new File(apkPath);
        StringBuilder sb = new StringBuilder();
        sb.append(packageName);
        sb.append(StringDecoder2.decode(new byte[]{}, 10));
        Uri fileUri = AdReportParamFiller.getUriForFile(context, sb.toString(), apkFile);
        Intent intent = new Intent(StringDecoder.decryptString(new byte[]{}, 106));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(fileUri, StringDecoder.decryptString(new byte[]{}, 13));
        context.startActivity(intent);
    }

    private void scheduleTimeout() {
        // 900000 ms is 15 × 60 × 1000, that is 15 minutes.
        ThreadUtils2.postToMainDelayed(timeoutTask, 900000L);  // 15分钟超时
    }

    /**
     * Ends an install that got no callback, with the same check as stage 1 of handleInstallStage:
     * if UrlLauncher reports the package installed, it finishes; otherwise it resets to stage 0.
     */
    private Runnable timeoutTask = new SafeRunnable() {
        @Override
        public void safelyRun() {
            // 超时或回调丢失
            status = 190;
            ThreadUtils2.removeMainCallback(timeoutTask);
            AppInstallCache.getInstance().markPending(downloadUrl);
            if (UrlLauncher.isPackageInstalled(AdContextManager.getInstance().getContext(), downloadUrl)) {
                finishInstall();
            } else {
                resetToIdle();
            }
        }
    };
}
