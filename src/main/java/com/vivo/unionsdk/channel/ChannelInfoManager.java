/*
 * Process-wide holder that gets an app's channel parameters once, caches them in FlagStore, sends
 * them to a server and delivers a result to waiting callbacks on the main thread. initialize
 * supplies the context the other methods use. It loads stored parameters, or else asks
 * ChannelInfoReader, passing this object as the ChannelInfoCallback whose onReadResult takes the
 * answer. Callbacks added through registerCallback are answered from a cached status or after
 * fetchChannelInfo queries DataRequest. postChannelResult hands one result to every waiting
 * callback and then empties the list.
 */
package com.vivo.unionsdk.channel;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.vivo.unionsdk.FlagStore;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.cmd.SendChannelInfoCommand;
import com.vivo.unionsdk.dynamic.client.internal.DynamicClientRegistry;
import com.vivo.unionsdk.open.ChannelInfoCallback;
import com.vivo.unionsdk.stats.StatsReporter;
import com.vivo.unionsdk.utils.LOG;
import com.vivounion.ic.channelreader.NetChannelReader;

import java.util.List;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicBoolean;

public class ChannelInfoManager implements ChannelInfoCallback {

    public interface ChannelInfoListener {
        void onChannelResult(int code, String data);
    }

    /**
     * Set once a parameter result is in hand; while it is set, onReadResult ignores any further
     * result.
     */
    private AtomicBoolean channelReady = new AtomicBoolean(false);
    private AtomicBoolean requesting = new AtomicBoolean(false);
    /**
     * 0 at start and after any unexpected DataRequest code, 1 after code 1 (also persisted), 2
     * after code 0. Status 1 makes postChannelResult deliver channelParams instead of the data it
     * was given.
     */
    private int channelStatus = 0;
    private Context appContext;
    private String channelParams;
    private String pendingResult = null;

    private Handler mainHandler;
    private List<ChannelInfoCallback> callbacks;

    private ChannelInfoManager() {
        mainHandler = new Handler(Looper.getMainLooper());
        // Vector synchronizes each single add, get and clear on the callback list.
        callbacks = new Vector();
    }

    /**
     * The holder class creates the singleton on first access, and JVM class initialization makes
     * that creation happen once.
     */
    public static class InstanceHolder {
        private static final ChannelInfoManager instance = new ChannelInfoManager();

        public static ChannelInfoManager getInstance() {
            return instance;
        }
    }

    public static ChannelInfoManager getInstance() {
        return InstanceHolder.getInstance();
    }

    public String getChannelParams() {
        return channelParams;
    }

    /**
     * Does nothing when parameters are already known, when initialize has not yet set a context,
     * or while requesting is set. Otherwise it clears channelReady so the coming onReadResult is
     * accepted, then asks NetChannelReader with this object as callback.
     */
    public void loadChannelInfo() {
        if (!TextUtils.isEmpty(channelParams)) {
            return;
        }
        if (appContext == null) {
            return;
        }
        if (requesting.get()) {
            return;
        }
        channelReady.set(false);
        requesting.set(true);
        NetChannelReader.getChannelInfo(appContext, appContext.getPackageName(), this);
    }

    /**
     * Stored parameters short-circuit the read: they mark the manager ready and restore the
     * persisted status. ChannelInfoReader is asked only when nothing is stored.
     */
    public void initialize(Context context) {
        appContext = context.getApplicationContext();
        channelParams = FlagStore.getInstance(appContext).getChannelParams();
        if (TextUtils.isEmpty(channelParams)) {
            ChannelInfoReader.readChannelInfo(appContext, this);
            return;
        }
        LOG.d(StringDecoder.decryptString(new byte[]{}, 204), StringDecoder2.decode(new byte[]{}, 96));
        channelReady.set(true);
        channelStatus = FlagStore.getInstance(appContext).getChannelStatus();
    }

    /**
     * The callback is always queued first. If the manager is ready and the status is 1, the stored
     * parameters are delivered at once, because postChannelResult substitutes them for the null
     * pendingResult. If it is ready with any other status, a new DataRequest is made. If it is not
     * ready, the callback waits for onReadResult.
     */
    public void registerCallback(ChannelInfoCallback callback) {
        callbacks.add(callback);
        if (channelReady.get()) {
            if (channelStatus == 1) {
                postChannelResult(pendingResult);
                return;
            } else {
                fetchChannelInfo();
                return;
            }
        }
        LOG.d(StringDecoder.decryptString(new byte[]{}, 154), StringDecoder2.decode(new byte[]{}, 79));
    }

    /**
     * Skipped when there are no parameters or when the dynamic client registry is enabled;
     * otherwise the parameters go out in a SendChannelInfoCommand under this app's package name.
     */
    private void sendChannelInfoToServer() {
        if (TextUtils.isEmpty(channelParams)) {
            return;
        } else if (DynamicClientRegistry.getInstance().isEnabled()) {
            return;
        } else {
            SendChannelInfoCommand command = new SendChannelInfoCommand();
            command.setParams(channelParams);
            CommandClient.getInstance().sendCommandToServer(appContext.getPackageName(), command);
            LOG.d(StringDecoder2.decode(new byte[]{}, 150), StringDecoder.decryptString(new byte[]{}, 143) + channelParams);
        }
    }

    /**
     * Posts nothing when no callback is waiting. Delivery runs on the main looper: a null result
     * becomes an empty string, status 1 replaces it with channelParams, and the list is then
     * cleared so each queued callback gets one answer.
     */
    private void postChannelResult(String result) {
        if (callbacks.size() == 0) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                String data = result;
                if (data == null) {
                    data = "";
                }
                if (channelStatus == 1) {
                    data = channelParams;
                }
                for (int i = 0; i < callbacks.size(); i++) {
                    callbacks.get(i).onReadResult(data);
                }
                callbacks.clear();
                LOG.d(StringDecoder2.decode(new byte[]{}, 188), StringDecoder2.decode(new byte[]{}, 67) + data);
            }
        });
    }

    /**
     * Only the first result after channelReady is cleared is taken. It becomes the parameters, is
     * saved to FlagStore and sent to the server, and is followed by a DataRequest if callbacks are
     * waiting. An empty result makes fetchChannelInfo answer those callbacks with an empty string.
     */
    @Override
    public void onReadResult(String data) {
        LOG.d(StringDecoder.decryptString(new byte[]{}, 149), StringDecoder2.decode(new byte[]{}, 75) + callbacks.size());
        if (channelReady.get()) {
            LOG.d(StringDecoder.decryptString(new byte[]{}, 72), StringDecoder2.decode(new byte[]{}, 217));
            return;
        }
        channelReady.set(true);
        channelParams = data;
        FlagStore.getInstance(appContext).saveChannelParams(data);
        sendChannelInfoToServer();
        if (callbacks.size() > 0) {
            fetchChannelInfo();
        }
    }

    /**
     * With no parameters, waiting callbacks get an empty string right away. Otherwise
     * DataRequest's code sets the status: code 0 gives 2, code 1 gives 1 and is persisted, and any
     * other code resets it to 0 and reports a stats event carrying that code. The returned data is
     * delivered in every case.
     */
    private void fetchChannelInfo() {
        if (TextUtils.isEmpty(channelParams)) {
            postChannelResult(null);
            return;
        }
        DataRequest.requestData(appContext.getPackageName(), channelParams, new ChannelInfoListener() {
            @Override
            public void onChannelResult(int code, String data) {
                if (code == 0) {
                    channelStatus = 2;
                } else if (code == 1) {
                    channelStatus = 1;
                    FlagStore.getInstance(appContext).setChannelStatus(1);
                } else {
                    channelStatus = 0;
                    StatsReporter.reportEvent(appContext, StringDecoder.decryptString(new byte[]{}, 41), new String[]{String.valueOf(code)});
                }
                postChannelResult(data);
            }
        });
    }
}
