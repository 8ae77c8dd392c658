/*
 * Schedules downloads as WorkManager jobs and routes their TaskEvents back to per-task listeners.
 * submitTask records the resident and wake-up flags under the task-id string, fills an empty tag
 * with the current time, and calls enqueueTask. enqueueTask prepares a directory and derives a
 * numeric work id from a hash of the task id. It stores the params under that id and enqueues a
 * unique DownloadWorker request tagged with it. Events posted on the default EventBus reach
 * onMessageEvent on the main thread and go to the listener added under the same id. cancelTask and
 * removeTask cancel work by that tag and drop map entries.
 */
package app.download.worker;

import app.asset.crypto.ConfigStore;
import app.asset.crypto.LogUtils;
import app.messaging.NotificationHelper;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TaskManager {
    /**
     * Single shared instance, created on the first getInstance call.
     */
    public static TaskManager instance;
    public HashMap<String, Boolean> residentFlags;
    /**
     * Keyed by numeric work id, unlike residentFlags and wakeUpFlags, which are keyed by the
     * task-id string.
     */
    public HashMap<Long, TaskParams> pendingParams;
    public HashMap<String, Boolean> wakeUpFlags;
    public HashMap<Long, TaskListener> listeners;
    public Context context;

    /**
     * Registering on the default EventBus is what lets onMessageEvent receive posted TaskEvents.
     */
    public TaskManager(Context context) {
        this.context = context;
        pendingParams = new HashMap<>();
        residentFlags = new HashMap<>();
        wakeUpFlags = new HashMap<>();
        listeners = new HashMap<>();
        EventBus.getDefault().register(this);
    }

    /**
     * Only the first caller's context is kept; later calls return the same instance and ignore
     * their argument.
     */
    public static TaskManager getInstance(Context context) {
        if (instance == null) {
            instance = new TaskManager(context);
        }
        return instance;
    }

    public final long enqueueTask(TaskParams arguments) {
        String str = TaskParams.getTag(arguments);
        String parentDir = TaskParams.getTitle(arguments);
        String str2 = TaskParams.getTaskId(arguments);
        String str3 = "";
        // Only when the task id contains this separator does str3 become the text after its last
        // occurrence; otherwise str3 stays empty and files go straight into the parent directory.
        if (str2.indexOf(StringDecoder2.decode(new byte[]{}, 65)) != -1) {
            str3 = str2.substring(str2.lastIndexOf(StringDecoder2.decode(new byte[]{}, 249)) + 1);
        }
        if (str3.contains(StringDecoder2.decode(new byte[]{}, 67))) {
            // replaceAll treats its first argument as a regular expression, so every match in the
            // segment is removed.
            str3 = str3.replaceAll(StringDecoder2.decode(new byte[]{}, 45), "");
        }
        // This combined path is only logged; the real directory is built below.
        String directory = StringDecoder.decryptString(new byte[]{}, 179) + str3;
        LogUtils.logDebug(StringDecoder.decryptString(new byte[]{}, 63), directory);
        File cacheDirectory;
        // A non-empty title is used as the parent directory; an empty one falls back to the app
        // cache path.
        if (!TextUtils.isEmpty(parentDir)) {
            cacheDirectory = new File(parentDir, str3);
        } else {
            cacheDirectory = new File(getCacheDirPath(context), str3);
        }
        if (!cacheDirectory.exists()) {
            cacheDirectory.mkdirs();
        }
        // The work id is the hash of the task id, truncated to an int
        long loginState = (int) (NotificationHelper.getInstance(context).hashBytes(str2.getBytes()) & (~0L));
        // Resubmitting the same task id gives the same work id, so the earlier work is cancelled
        // and its listener dropped first. Without this, ExistingWorkPolicy.KEEP would leave the
        // unfinished earlier job in place and discard the new request.
        if (pendingParams.containsKey(loginState)) {
            cancelTask(loginState);
        }
        pendingParams.put(loginState, arguments);
        // The worker receives everything through input Data, including its own work id and the
        // resolved directory path. Data has a size limit, so a very large content string makes
        // build() throw.
        Data inputData = new Data.Builder().putString(StringDecoder.decryptString(new byte[]{}, 115), str2).putString(StringDecoder.decryptString(new byte[]{}, 166), cacheDirectory.getPath()).putLong(StringDecoder2.decode(new byte[]{}, 3), loginState).putBoolean(StringDecoder2.decode(new byte[]{}, 104), TaskParams.isWakeUp(arguments)).putInt(StringDecoder2.decode(new byte[]{}, 38), TaskParams.getPriority(arguments)).putInt(StringDecoder.decryptString(new byte[]{}, 87), TaskParams.getRetryCount(arguments)).putBoolean(StringDecoder.decryptString(new byte[]{}, 173), TaskParams.isResident(arguments)).putString(StringDecoder.decryptString(new byte[]{}, 205), str).putString(StringDecoder2.decode(new byte[]{}, 255), TaskParams.getContent(arguments)).build();
        // The tag and the unique work name are both the decimal work id, which is what
        // cancelAllWorkByTag matches in cancelTask and removeTask.
        OneTimeWorkRequest workRequest = new OneTimeWorkRequest.Builder(DownloadWorker.class).addTag(String.valueOf(loginState)).setInputData(inputData).build();
        WorkManager.getInstance(context).enqueueUniqueWork(String.valueOf(loginState), ExistingWorkPolicy.KEEP, workRequest);
        ConfigStore.putString(StringDecoder2.decode(new byte[]{}, 233), StringDecoder.decryptString(new byte[]{}, 33), String.valueOf(loginState));
        return loginState;
    }

    /**
     * Uses the external cache directory when one is available, otherwise the internal one, and
     * appends a fixed suffix.
     */
    public final String getCacheDirPath(@NonNull Context context) {
        StringBuilder cacheDirPath = new StringBuilder();
        File cachePath = context.getExternalCacheDir();
        if (cachePath == null) {
            cachePath = context.getCacheDir();
        }
        cacheDirPath.append(cachePath.getPath());
        cacheDirPath.append(StringDecoder2.decode(new byte[]{}, 235));
        return cacheDirPath.toString();
    }

    /**
     * Only cancels the work and drops the listener; pendingParams and the flag maps keep their
     * entries.
     */
    public final void cancelTask(long j) {
        WorkManager.getInstance(context).cancelAllWorkByTag(String.valueOf(j));
        if (listeners != null && listeners.containsKey(j)) {
            listeners.remove(j);
        }
    }

    public void removeTask(String str) {
        // An IllegalArgumentException from any step ends the method quietly, so the removals after
        // that step do not run.
        try {
            // Work id of the queued task with this task id, 0 if there is none
            long j = 0;
            if (pendingParams != null) {
                // Linear scan of pendingParams for the entry whose task id equals str; j is reset
                // after each miss, so it ends at 0 when nothing matches.
                Iterator<Long> it = pendingParams.keySet().iterator();
                while (true) {
                    if (!it.hasNext()) {
                        break;
                    }
                    j = it.next();
                    String taskId = TaskParams.getTaskId(pendingParams.get(j));
                    if (!TextUtils.isEmpty(taskId) && str.equals(taskId)) {
                        break;
                    }
                    j = 0;
                }
            }
            // Only tasks submitted with wakeUp set have a notification cancelled, keyed by the
            // task-id string.
            if (wakeUpFlags != null && wakeUpFlags.containsKey(str) && wakeUpFlags.get(str)) {
                NotificationHelper.getInstance(context).cancel(str);
            }
            WorkManager.getInstance(context).cancelAllWorkByTag(String.valueOf(j));
            if (listeners != null && listeners.containsKey(j)) {
                listeners.remove(j);
            }
            if (pendingParams != null && pendingParams.containsKey(j)) {
                pendingParams.remove(j);
            }
            if (residentFlags != null && residentFlags.containsKey(str)) {
                residentFlags.remove(str);
            }
            if (wakeUpFlags != null && wakeUpFlags.containsKey(str)) {
                wakeUpFlags.remove(str);
            }
        } catch (IllegalArgumentException e) {
        }
    }

    /**
     * MAIN mode runs listeners on the UI thread. Events whose taskId has no registered listener
     * are dropped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TaskEvent taskEvent) {
        if (taskEvent != null) {
            long taskId = taskEvent.getTaskId();
            TaskListener listener = listeners.get(taskId);
            if (listener != null) {
                listener.onEvent(taskEvent);
            }
        }
    }

    /**
     * Returns the work id from enqueueTask, or 0 for null params. Resubmitting an id overwrites
     * its flags.
     */
    public long submitTask(TaskParams taskParams) {
        long taskId = 0;
        if (taskParams != null) {
            String id = TaskParams.getTaskId(taskParams);
            residentFlags.put(id, TaskParams.isResident(taskParams));
            wakeUpFlags.put(id, TaskParams.isWakeUp(taskParams));

            if (TextUtils.isEmpty(TaskParams.getTag(taskParams))) {
                taskParams.setTag(String.valueOf(System.currentTimeMillis()));
            }
            taskId = enqueueTask(taskParams);
        }
        return taskId;
    }

    /**
     * The key must be the work id returned by submitTask. Register after submitting, because a
     * resubmission removes the listener through cancelTask; a second add replaces the first.
     */
    public void addListener(long taskId, TaskListener taskListener) {
        listeners.put(taskId, taskListener);
    }

    public interface TaskListener {
        void onEvent(TaskEvent taskEvent);
    }

    /**
     * Builder-style settings for one download, read through static getters. It defaults to one
     * retry, priority 1, empty content and title, and a null tag that submitTask fills in.
     */
    public static class TaskParams {

        public int retryCount = 1;
        public String content = "";
        /**
         * Has no setter; an empty value makes enqueueTask use the app cache path as the parent
         * directory.
         */
        public String title = "";
        /**
         * Hashed into the work id, and its part after the last separator names the subdirectory.
         */
        public String taskId;
        public int priority = 1;
        public boolean wakeUp;
        public String tag;
        public boolean resident;

        public TaskParams(String id) {
            taskId = id;
        }

        public static String getTaskId(TaskParams taskParams) {
            return taskParams.taskId;
        }

        public static boolean isResident(TaskParams taskParams) {
            return taskParams.resident;
        }

        public static boolean isWakeUp(TaskParams taskParams) {
            return taskParams.wakeUp;
        }

        public static String getTitle(TaskParams taskParams) {
            return taskParams.title;
        }

        public static int getPriority(TaskParams taskParams) {
            return taskParams.priority;
        }

        public static String getContent(TaskParams taskParams) {
            return taskParams.content;
        }

        public static String getTag(TaskParams taskParams) {
            return taskParams.tag;
        }

        public static int getRetryCount(TaskParams taskParams) {
            return taskParams.retryCount;
        }

        public TaskParams setContent(String ct) {
            content = ct;
            return this;
        }

        public TaskParams setResident(boolean isresident) {
            resident = isresident;
            return this;
        }

        public TaskParams setRetryCount(int count) {
            retryCount = count;
            return this;
        }

        public TaskParams setTag(String tg) {
            tag = tg;
            return this;
        }

        public TaskParams setWakeUp(boolean flag) {
            wakeUp = flag;
            return this;
        }

        public TaskParams setPriority(int pri) {
            priority = pri;
            return this;
        }
    }
}
