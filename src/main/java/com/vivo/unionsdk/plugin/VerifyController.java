/*
 * Chooses between a PluginConnection and an ApkVerifier for one verification run and turns its
 * result into a numbered state. start moves from state 1 to 2 and calls verify(true). The chosen
 * PayFlowState reports back through onResult, which sets the final state and, on any nonzero
 * value, falls back to PluginLauncher.load. Each setState call notifies UnionSdkManager and sends
 * a stats report tagged with type.
 */
package com.vivo.unionsdk.plugin;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import android.content.Context;
import android.widget.Toast;

import com.vivo.unionsdk.MessageText;
import com.vivo.unionsdk.account.PluginLauncher;
import com.vivo.unionsdk.account.UnionSdkManager;
import com.vivo.unionsdk.manifest.SdkBootstrap;
import com.vivo.unionsdk.stats.StatsReporter;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;

public class VerifyController implements PayFlowState.StatusListener {
    private boolean useNewVerify = false;
    private Context context;
    private PayFlowState payFlow;
    private String appId;
    /**
     * Starts at 1; start sets 2, verify(false) sets 5, and onResult stores whatever value the flow
     * reports.
     */
    private int state = 1;
    private int type;

    public VerifyController(Context context, String appId, int type) {
        this.context = context.getApplicationContext();
        this.appId = appId;
        this.type = type;
    }

    public int getState() {
        return state;
    }

    public PayFlowState getStrategy() {
        return payFlow;
    }

    public void start() {
        // Only state 2 blocks a new start, so after any result start may run verification again.
        if (this.state == 2) {
            LOG.w(StringDecoder.decryptString(new byte[]{}, 81), StringDecoder2.decode(new byte[]{}, 182));
            return;
        }
        this.state = 2;
        this.verify(true);
    }

    private void setState(int state) {
        this.state = state;
        UnionSdkManager.getInstance().onSdkStarted(state);
        // The toast is shown only for states 3 and 4, and only when the Helpers device check is
        // false.
        if (state == 3 || state == 4) {
            if (!Helpers.isVivoMobile()) {
                Toast.makeText(context, MessageText.getText(StringDecoder.decryptString(new byte[]{}, 120)), Toast.LENGTH_SHORT).show();
            }
        }
        HashMap<String, String> data = new HashMap<String, String>();
        data.put(StringDecoder.decryptString(new byte[]{}, 53), StringDecoder.decryptString(new byte[]{}, 65));
        String curState = String.valueOf(state);
        data.put(StringDecoder.decryptString(new byte[]{}, 225), curState);
        StatsReporter.reportWithPackage(data, context, type, context.getPackageName(), null);
    }

    public void verify(boolean shouldVerifyClient) {

        String logInfo = StringDecoder2.decode(new byte[]{}, 30) + shouldVerifyClient;
        LOG.i(StringDecoder2.decode(new byte[]{}, 76), logInfo);
        if (!shouldVerifyClient) {
            setState(5);
        } else {
            // Releases any earlier flow before replacing it, so the old flow is not left running
            // for this controller.
            if (payFlow != null) {
                payFlow.release();
            }
            // A negative version code keeps the ApkVerifier path. Minimums: type 0 needs 9, type 2
            // needs 600, and other types accept any nonnegative version. Example: type 2 with
            // version 550 gives ApkVerifier, and type 0 with version 9 gives PluginConnection.
            int pluginVersion = Helpers.getAppVersionCode(context, StringDecoder.decryptString(new byte[]{}, 88));
            if (pluginVersion < 0) {
                // 用原先逻辑
                useNewVerify = false;
            } else if ((type == 0 && pluginVersion < 9) || (type == 2 && pluginVersion < 600)
            ) {
                useNewVerify = false;
            } else {
                useNewVerify = true;
            }
            // This host package needs version 600 whatever the type, which overrides the choice
            // made above.
            if (context.getPackageName().equals(StringDecoder.decryptString(new byte[]{}, 243)) &&
                    pluginVersion < 600) {// 此宿主需要插件版本600及以上
                useNewVerify = false;
            }
            if (useNewVerify) {
                payFlow = new PluginConnection(context, appId, type, pluginVersion, this);
                SdkBootstrap.startDynamicEnvCheck(context);
            } else {
                payFlow = new ApkVerifier(context, appId, type, this);
                SdkBootstrap.startDynamicEnvCheck(context);
            }
            // Both flows get this controller as their listener, so onResult is reached from either
            // one.
            payFlow.start();
        }
    }

    @Override
    public void onResult(int value) {
        // Value 0 keeps the flow reachable through getStrategy. Any other value drops it and
        // initialises the SDK directly before the state is set.
        if (value != 0) {
            payFlow = null;
            PluginLauncher.getInstance().load();
        }
        setState(value);
    }
}
