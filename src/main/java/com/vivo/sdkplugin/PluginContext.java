package com.vivo.sdkplugin;

import android.app.Activity;

import com.vivo.sdkplugin.verify.ClientJumpStep;
import com.vivo.sdkplugin.verify.ParamValidateStep;
import com.vivo.sdkplugin.verify.PluginStep;
import com.vivo.sdkplugin.verify.ServerVerifyStep;
import com.vivo.sdkplugin.verify.StepContext;
import com.vivo.unionsdk.account.AuthenticManager;
import com.vivo.unionsdk.open.AuthenticCallback;

/**
 * One run of the verify (doAuthentication): the parameters are checked, then the service app's ability, then the
 * service app checks them; after the last step the verify has passed.
 */
public class PluginContext implements StepContext {
    private final PluginStep[] steps = {new ParamValidateStep(), new ClientJumpStep(), new ServerVerifyStep()};
    private final AuthenticCallback callback;
    private final Activity activity;
    private final String appId;
    private final String channel;
    private final String token;
    private final String extraInfo;
    private int next;

    private PluginContext(AuthenticCallback callback, Activity activity, String appId, String channel, String token,
                          String extraInfo) {
        this.callback = callback;
        this.activity = activity;
        this.appId = appId;
        this.channel = channel;
        this.token = token;
        this.extraInfo = extraInfo;
    }

    public static PluginContext create(AuthenticCallback callback, Activity activity, String appId, String channel,
                                       String token, String appName) {
        return new PluginContext(callback, activity, appId, channel, token, appName);
    }

    public void execute() {
        next = 0;
        proceed();
    }

    @Override
    public void proceed() {
        if (next < steps.length) {
            steps[next++].process(this);
        } else {
            AuthenticManager.getInstance().notifySuccess();
        }
    }

    public AuthenticCallback getCallback() {
        return callback;
    }

    public Activity getActivity() {
        return activity;
    }

    public String getAppId() {
        return appId;
    }

    public String getChannel() {
        return channel;
    }

    public String getToken() {
        return token;
    }

    public String getExtraInfo() {
        return extraInfo;
    }
}
