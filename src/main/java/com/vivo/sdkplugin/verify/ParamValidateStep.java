/*
 * Checks that the plugin context holds the inputs later steps need. It then either continues the
 * chain or reports failure code 100. The checks run in order: app id, activity, callback, channel,
 * token, extra info. Only the first one that fails sets the error, so the message names a single
 * problem.
 */
package com.vivo.sdkplugin.verify;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import android.text.TextUtils;

import com.vivo.sdkplugin.PluginContext;
import com.vivo.unionsdk.account.AuthenticManager;
import com.vivo.unionsdk.utils.LOG;

public class ParamValidateStep implements PluginStep {

	@Override
	public void process(StepContext context) {
		LOG.d(StringDecoder2.decode(new byte[]{}, 66), StringDecoder2.decode(new byte[]{}, 91));
		// Casting fails with ClassCastException if the context is not a PluginContext.
		PluginContext pi = (PluginContext) context;
		// error stays empty unless a check fails, and the isEmpty test below uses that to choose
		// between proceeding and failing.
		String error = "";
		if (TextUtils.isEmpty(pi.getAppId())) {
			error = StringDecoder2.decode(new byte[]{}, 197);
		} else if (pi.getActivity() == null) {
			error = StringDecoder2.decode(new byte[]{}, 12);
		} else if (pi.getCallback() == null) {
			error = StringDecoder2.decode(new byte[]{}, 73);
		} else if(TextUtils.isEmpty(pi.getChannel())) {
			error = StringDecoder2.decode(new byte[]{}, 104);
		} else if(TextUtils.isEmpty(pi.getToken())) {
			error = StringDecoder.decryptString(new byte[]{}, 53);
		} else if(TextUtils.isEmpty(pi.getExtraInfo())) {
			error = StringDecoder.decryptString(new byte[]{}, 183);
		}

		if (TextUtils.isEmpty(error)) {
			LOG.i(StringDecoder2.decode(new byte[]{}, 114), StringDecoder2.decode(new byte[]{}, 122));
			context.proceed();
		} else {
			// On failure the prefixed message is only logged; notifyFailed receives just the code
			// 100, and the chain is not continued.
			error = StringDecoder2.decode(new byte[]{}, 150) + error;
			LOG.i(StringDecoder2.decode(new byte[]{}, 86), error);
			AuthenticManager.getInstance().notifyFailed(100);
		}
	}
}
