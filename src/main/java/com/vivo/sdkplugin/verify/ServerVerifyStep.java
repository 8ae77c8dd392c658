/*
 * Sends the context's app id, channel, token and extra info to the server through a ParamRequest,
 * and resumes the step chain from the asynchronous result. The activity's package name goes along
 * as the identity. The listener then picks one of three outcomes: proceed, open a client activity,
 * or pass the code to the caller's callback as a failure.
 */
package com.vivo.sdkplugin.verify;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import android.app.Activity;

import com.vivo.sdkplugin.PluginContext;
import com.vivo.sdkplugin.command.ResultListener;
import com.vivo.sdkplugin.request.ParamRequest;
import com.vivo.unionsdk.account.UnionSdkManager;
import com.vivo.unionsdk.cmd.JumpUtils;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.util.HashMap;

public class ServerVerifyStep implements PluginStep {

	@Override
	public void process(StepContext context) {
		LOG.d(StringDecoder2.decode(new byte[]{}, 82), StringDecoder.decryptString(new byte[]{}, 167));
		final PluginContext pi = (PluginContext) context;
		// Requires a non-null activity; a null one throws NullPointerException before any request
		// is made.
		final String indentity = pi.getActivity().getPackageName();
		ParamRequest request = new ParamRequest();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put(StringDecoder.decryptString(new byte[]{}, 186), pi.getAppId());
		params.put(StringDecoder.decryptString(new byte[]{}, 213), pi.getChannel());
		params.put(StringDecoder2.decode(new byte[]{}, 48), pi.getToken());
		params.put(StringDecoder.decryptString(new byte[]{}, 95), pi.getExtraInfo());
		request.setParams(params);
		// The request is handed over together with the listener, and onResult runs later, which is
		// why pi and the identity are declared final for use in the anonymous class.
		UnionSdkManager.getInstance().bindVibrateListener(request, new ResultListener() {

			@Override
			public void onResult(int result) {
				// 0 continues the chain. -500 opens a client activity carrying 1002 instead of
				// proceeding. Any other value, for example -1, goes to verifyFailed.
				if (result == 0) {
					pi.proceed();
				} else if(result == -500) {
					Activity activity = pi.getActivity();
					HashMap<String, String> params = new HashMap<String, String>();
					params.put(StringDecoder2.decode(new byte[]{}, 143), String.valueOf(1002));
					params.put(StringDecoder.decryptString(new byte[]{}, 14), StringDecoder2.decode(new byte[]{}, 165));
					JumpUtils.jumpToClientActivity(activity, UrlHelpers.appendParams(StringDecoder.decryptString(new byte[]{}, 201), params), activity.getPackageName(), params);
				} else {
					// Needs a non-null callback on the context at the time the result arrives.
					pi.getCallback().verifyFailed(result);
				}
			}
		}, indentity);
	}

}
