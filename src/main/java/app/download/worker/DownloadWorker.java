/*
 * Runs one file download as a WorkManager job: startWork wraps runDownload in a future, and
 * runDownload reads the job's input Data and calls downloadFile. downloadFile enqueues an OkHttp
 * request and streams the body into a RandomAccessFile on OkHttp's callback thread. When a file
 * already exists at the target path, its length becomes the starting offset, so an earlier partial
 * download is continued rather than restarted. Progress is posted as TaskEvent objects on the
 * default EventBus and, when showProgress is set, also shown through NotificationHelper.
 * WorkManager learns the outcome only through the Callback built in runDownload, and onStopped
 * cancels the shared call field.
 */
package app.download.worker;

import app.asset.crypto.ConfigStore;
import app.asset.crypto.FileOpener;
import app.asset.crypto.LogUtils;
import app.messaging.NotificationHelper;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import com.google.common.util.concurrent.ListenableFuture;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

/**
 * 文件下载 Worker
 */
public class DownloadWorker extends ListenableWorker {
    /**
     * Highest whole percentage reported so far; the write loop posts progress only when a new
     * value exceeds it, so each percent is sent at most once per worker instance.
     */
    public int progressPercent;
    /**
     * Target file handle, opened in downloadFile when resuming or in onResponse otherwise, and
     * closed in the finally block after streaming.
     */
    public RandomAccessFile file;
    /**
     * Byte offset to resume from: the existing file's length, or 0 for a new file or when the
     * server answers 200.
     */
    public long downloadedBytes;
    /**
     * Current OkHttp call, kept so that onStopped can cancel it from another thread.
     */
    public Call call;
    public OkHttpClient client;

    public DownloadWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @Override
    @NonNull
    public ListenableFuture<Result> startWork() {
        // The Completer is completed later from the OkHttp callback, so startWork returns at once
        // without blocking while the download runs.
        return CallbackToFutureAdapter.getFuture(this::runDownload);
    }

    /**
     * Bridges the OkHttp result to the future: the local Callback maps onResponse to
     * Result.success() and onFailure to the exception, and downloadFile calls it after the body is
     * fully written or on an error.
     */
    private Object runDownload(CallbackToFutureAdapter.Completer<Result> completer) {
        Callback callback = new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                completer.set(Result.success());
            }

            @Override
            public void onFailure(Call call, IOException e) {
                completer.setException(e);
            }
        };
        // 从输入数据中获取参数
        Data inputData = getInputData();
        String url = inputData.getString(StringDecoder2.decode(new byte[]{}, 228));
        String newDir = inputData.getString(StringDecoder.decryptString(new byte[]{}, 171));
        // Each read falls back to its default when the key is absent: newName false, chunkSize and
        // threadCount 1, downloadTaskId -1 and showProgress true, while getString returns null.
        boolean newName = inputData.getBoolean(StringDecoder2.decode(new byte[]{}, 49), false);
        int chunkSize = inputData.getInt(StringDecoder.decryptString(new byte[]{}, 7), 1);
        int threadCount = inputData.getInt(StringDecoder.decryptString(new byte[]{}, 119), 1);
        long downloadTaskId = inputData.getLong(StringDecoder.decryptString(new byte[]{}, 215), -1);
        boolean showProgress = inputData.getBoolean(StringDecoder.decryptString(new byte[]{}, 15), true);
        String channelId = inputData.getString(StringDecoder.decryptString(new byte[]{}, 59));
        String notificationTitle = inputData.getString(StringDecoder.decryptString(new byte[]{}, 117));
        // 执行下载
        downloadFile(url, newDir, downloadTaskId, channelId, notificationTitle, showProgress, newName, chunkSize, threadCount, callback);
        // CallbackToFutureAdapter uses the returned object only as a debug label for the future;
        // the actual result arrives through the completer.
        return callback;
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void onStopped() {
        super.onStopped();
        LogUtils.logDebug(StringDecoder.decryptString(new byte[]{}, 138), StringDecoder2.decode(new byte[]{}, 54));
        // Cancelling makes OkHttp fail the enqueued call or the ongoing body read with an
        // IOException, which then goes through the failure path and posts an event.
        if (call != null) {
            call.cancel();
        }
    }

    /**
     * Runs after the whole body is written: it optionally updates the notification, records the
     * url-to-path pair in ConfigStore and opens the file when openFile is true; downloadFile
     * passes newFileName as openFile.
     */
    public final void finishDownload(String filePath, String url, boolean showProgress, boolean openFile) {
        File file = new File(filePath);
        if (showProgress) {
            // 通知更新下载结果
            NotificationHelper.getInstance(getApplicationContext()).finishDownload(file, url);
        }
        // 存储下载的文件
        ConfigStore.save(StringDecoder2.decode(new byte[]{}, 249), url, filePath);
        // 是否下载完成后打开文件
        if (openFile) {
            FileOpener.openFile(getApplicationContext(), file);
        }
    }

    /**
     * Forwards one progress percentage to the notification and does nothing when showProgress is
     * false, which leaves the EventBus posts as the only progress output.
     */
    public final void recordChunk(int progress, String url, boolean showProgress) {
        if (showProgress) {
            // 通知更新下载信息
            NotificationHelper.getInstance(getApplicationContext()).updateProgress(progress, url);
        }
    }

    /**
     * Shows the first notification before any bytes are read, again only when showProgress is set.
     */
    public final void saveChunkInfo(boolean showProgress, String notificationTitle, String content, int chunkSize, int iconResource, String channelId) {
        if (showProgress) {
            NotificationHelper.getInstance(getApplicationContext()).show(notificationTitle, content, channelId, chunkSize, iconResource);
        }
    }

    /**
     * Posts on the default EventBus from whichever thread calls it, which for download events is
     * OkHttp's callback thread.
     */
    public void postProgress(TaskEvent taskEvent) {
        EventBus.getDefault().post(taskEvent);
    }

    public void downloadFile(String downloadUrl, String downloadPath, long downloadTaskId, String channelId,
                             String notificationTitle, boolean showProgress, boolean newFileName,
                             int iconResource, int chunkSize, Callback callback) {
        // The target path is downloadPath with a fixed suffix appended, so a later run for the
        // same path finds the earlier partial file.
        File file = new File(downloadPath + StringDecoder2.decode(new byte[]{}, 135));
        LogUtils.logDebug(StringDecoder.decryptString(new byte[]{}, 219), StringDecoder.decryptString(new byte[]{}, 246) + file.getPath());
        // An existing regular file is reopened and its length becomes the resume offset; a
        // directory or a missing file starts at 0.
        if (file.exists() && !file.isDirectory()) {
            try {
                this.file = new RandomAccessFile(file, StringDecoder.decryptString(new byte[]{}, 240));
                downloadedBytes = this.file.length();
            } catch (FileNotFoundException e) {
                callback.onFailure(null, e);
            } catch (IOException e) {
                callback.onFailure(null, e);
            }
        } else {
            downloadedBytes = 0L;
        }

        LogUtils.logInfo(StringDecoder2.decode(new byte[]{}, 254), StringDecoder.decryptString(new byte[]{}, 68) + downloadedBytes);

        client = new OkHttpClient();
        // The header value embeds downloadedBytes so that the server can continue from that
        // offset.
        Request request = new Request.Builder()
                .url(downloadUrl)
                .header(StringDecoder2.decode(new byte[]{}, 205),
                        StringDecoder.decryptString(new byte[]{}, 198) + downloadedBytes + StringDecoder2.decode(new byte[]{}, 150))
                .build();
        call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                postProgress(new TaskEvent(downloadTaskId, 3, (int) downloadTaskId, e.getMessage()));
                callback.onFailure(call, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                int code = response.code();
                LogUtils.logDebug(StringDecoder.decryptString(new byte[]{}, 23), StringDecoder.decryptString(new byte[]{}, 175) + code);
                // A 200 reply carries the full body rather than the requested remainder, so the
                // offset is reset and writing starts at position 0; a 206 reply keeps the offset.
                if (code == 200) DownloadWorker.this.downloadedBytes = 0L;
                if (code == 206 || code == 200) {
                    InputStream inputStream = null;
                    try {
                        // contentLength is the size of this response body only, or -1 when the
                        // server does not send one.
                        long totalBytes = response.body().contentLength();
                        LogUtils.logDebug(StringDecoder.decryptString(new byte[]{}, 31), StringDecoder.decryptString(new byte[]{}, 64) + totalBytes);
                        saveChunkInfo(showProgress, channelId, notificationTitle, iconResource, chunkSize, downloadUrl);
                        postProgress(new TaskEvent(downloadTaskId, 0, 0, (int) ((1.0f * totalBytes / totalBytes) * 100)));
                        inputStream = response.body().byteStream();
                        byte[] buffer = new byte[2048];
                        int bytesRead;
                        long bytesWritten = 0;
                        // The file is opened here only when downloadFile did not already reopen an
                        // existing one.
                        if (DownloadWorker.this.file == null) {
                            DownloadWorker.this.file = new RandomAccessFile(file, StringDecoder2.decode(new byte[]{}, 145));
                        }
                        bytesWritten = DownloadWorker.this.downloadedBytes;
                        // totalBytes becomes the offset plus the body length, so percentages cover
                        // the whole file: an offset of 500 and a body of 1500 give 2000, and after
                        // 500 more bytes bytesWritten is 1000, which is 50%.
                        totalBytes = bytesWritten + totalBytes;
                        DownloadWorker.this.file.seek(bytesWritten);
                        while ((bytesRead = inputStream.read(buffer)) != -1) {
                            bytesWritten += bytesRead;
                            DownloadWorker.this.file.write(buffer, 0, bytesRead);
                            int progress = (int) ((bytesWritten * 1.0f / totalBytes * 100));
                            // Posting only when the percentage rises keeps updates to about one
                            // per percent instead of one for every 2048-byte buffer.
                            if (progress > progressPercent) {
                                progressPercent = progress;
                                long position = DownloadWorker.this.file.getFilePointer();
                                LogUtils.logDebug(StringDecoder2.decode(new byte[]{}, 60), StringDecoder.decryptString(new byte[]{}, 185) + progress);
                                LogUtils.logDebug(StringDecoder.decryptString(new byte[]{}, 224), StringDecoder2.decode(new byte[]{}, 91) + position);
                                recordChunk(progress, downloadUrl, showProgress);
                                postProgress(new TaskEvent(downloadTaskId, 1, progress, position));
                            }
                        }
                        // Success is signalled only after the loop reaches the end of the stream,
                        // and before the finally block closes the file.
                        finishDownload(file.getPath(), downloadUrl, showProgress, newFileName);
                        postProgress(new TaskEvent(downloadTaskId, 2, file.getPath()));
                        callback.onResponse(call, response);
                    } catch (IOException e) {
                        postProgress(new TaskEvent(downloadTaskId, 3, (int) downloadTaskId, e.getMessage()));
                        callback.onFailure(call, e);
                    } finally {
                        // Close errors are swallowed so that they cannot add a second result after
                        // the success or failure already reported.
                        try {
                            if (inputStream != null) {
                                inputStream.close();
                            }
                            if (DownloadWorker.this.file != null) {
                                DownloadWorker.this.file.close();
                            }
                        } catch (IOException e) {
                            // 关闭失败时忽略
                        }
                    }
                } else {
                    // Any other status ends the download as a failure with an IOException that
                    // carries the HTTP reason message; the body is only logged.
                    ResponseBody body = response.body();
                    if (body != null) {
                        String message = StringDecoder2.decode(new byte[]{}, 27) + body.toString();
                        LogUtils.logDebug(StringDecoder.decryptString(new byte[]{}, 31), message);
                    }
                    IOException ioException = new IOException(response.message());
                    postProgress(new TaskEvent(downloadTaskId, 3, (int) downloadTaskId, ioException.getMessage()));
                    callback.onFailure(call, ioException);
                }
            }
        });
    }
}
