package com.vivo.unionsdk.cmd;

import android.content.Context;
import android.os.RemoteException;
import android.util.SparseArray;

import com.vivo.plugin.aidl.ExecuteServiceAIDL;
import com.vivo.sdkplugin.command.PayCommand;
import com.vivo.sdkplugin.command.ResultCommand;
import com.vivo.unionsdk.plugin.PayFlowState;
import com.vivo.unionsdk.plugin.PluginConnection;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.ThreadUtils;

/** The SDK's side of the command channel to the service app: sends commands and runs the ones that come back. */
public class CommandClient {
    private static final String TAG = "CommandClient";
    private static final CommandClient INSTANCE = new CommandClient();

    private final SparseArray<Class<? extends Callback>> callbacks = new SparseArray<>();
    private Context context;
    private PayFlowState invoker;

    private CommandClient() {
        register(new PayCommand());
        register(new ResultCommand());
        register(new LoginResultCommand());
        register(new ExitResultCommand());
        register(new RealNameInfoCommand());
        register(new PayResultCommand());
    }

    public static CommandClient getInstance() {
        return INSTANCE;
    }

    private void register(Callback callback) {
        callbacks.put(callback.getCommandCode(), callback.getClass());
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    /** The connection commands go through from now on. */
    public void onInvokerChanged(PayFlowState invoker) {
        this.invoker = invoker;
    }

    private ExecuteServiceAIDL service() {
        return invoker instanceof PluginConnection ? ((PluginConnection) invoker).getAidlService() : null;
    }

    public void sendCommandToServer(String packageName, BaseCommand command) {
        if (command == null) {
            return;
        }
        ExecuteServiceAIDL service = service();
        if (service == null) {
            if (invoker instanceof PluginConnection) {
                ((PluginConnection) invoker).sendCommand(command);
            } else {
                LOG.w(TAG, "no service app connected, dropped " + command);
            }
            return;
        }
        try {
            service.doCommand(command.getCommandKey(), command.getJsonArg(), packageName, 4771);
        } catch (RemoteException e) {
            LOG.e(TAG, "send failed " + command, e);
        }
    }

    /** Whether the connected service app has the named ability. */
    public boolean checkApkAbility(String abilityId) {
        ExecuteServiceAIDL service = service();
        if (service == null) {
            return false;
        }
        try {
            return service.checkApkAbility(abilityId, null, null);
        } catch (RemoteException e) {
            return false;
        }
    }

    /** Runs a command the service app sent, on the main thread; an unknown code is logged and dropped. */
    public void onReceiveServerCommand(int commandCode, final String json, final boolean isDataValid) {
        Class<? extends Callback> type = callbacks.get(commandCode);
        if (type == null) {
            LOG.w(TAG, "unknown command " + commandCode);
            return;
        }
        final Callback callback;
        try {
            callback = type.newInstance();
        } catch (Exception e) {
            LOG.e(TAG, "cannot make command " + commandCode, e);
            return;
        }
        final boolean parsed = callback.parse(json);
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callback.doExec(context, isDataValid && parsed);
            }
        });
    }
}
