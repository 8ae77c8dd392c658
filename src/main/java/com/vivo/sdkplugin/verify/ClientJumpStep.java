/*
 * A verification step that lets the step chain continue when AuthenticManager reports a given apk
 * ability. Otherwise it opens a client activity instead. On that jump path this step never calls
 * proceed itself.
 */
package com.vivo.sdkplugin.verify;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import android.app.Activity;

import com.vivo.sdkplugin.PluginContext;
import com.vivo.unionsdk.account.AuthenticManager;
import com.vivo.unionsdk.cmd.JumpUtils;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.util.HashMap;

public class ClientJumpStep implements PluginStep {

	private void launchClientActivity(StepContext context) {
		// The step context must be a PluginContext; any other type throws ClassCastException here.
		Activity activity = ((PluginContext) context).getActivity();
		HashMap<String, String> params = new HashMap<String, String>();
		// The same two fixed parameters are both appended to the jump URL and passed separately to
		// jumpToClientActivity, along with the app's own package name.
		params.put(StringDecoder2.decode(new byte[]{}, 252), String.valueOf(1002));
		params.put(StringDecoder.decryptString(new byte[]{}, 13), StringDecoder2.decode(new byte[]{}, 193));

		JumpUtils.jumpToClientActivity(activity, UrlHelpers.appendParams(StringDecoder.decryptString(new byte[]{}, 16), params), activity.getPackageName(), params);

	}

	@Override
	public void process(StepContext context) {
		LOG.d(StringDecoder2.decode(new byte[]{}, 189), StringDecoder.decryptString(new byte[]{}, 145));
		// Only this ability check decides between continuing the chain and jumping to the client.
		if (AuthenticManager.getInstance().hasApkAbility(StringDecoder.decryptString(new byte[]{}, 54))) {
			LOG.d(StringDecoder.decryptString(new byte[]{}, 250), StringDecoder2.decode(new byte[]{}, 176));
			context.proceed();
		} else {
			LOG.d(StringDecoder.decryptString(new byte[]{}, 249), StringDecoder.decryptString(new byte[]{}, 228));
			launchClientActivity(context);
		}
	}
}
