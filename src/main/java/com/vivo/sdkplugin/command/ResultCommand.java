/*
 * Reads a result code from the command parameters and reports it through
 * UnionSdkManager.notifyVibrateListener. Because the notification sits in finally, every call that
 * passes the validity check reports exactly one code: the parsed value, 104 when reading or
 * parsing throws, or 103 otherwise.
 */
package com.vivo.sdkplugin.command;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import android.content.Context;

import com.vivo.unionsdk.account.UnionSdkManager;
import com.vivo.unionsdk.cmd.Callback;
import com.vivo.unionsdk.utils.LOG;

public class ResultCommand extends Callback {

	public ResultCommand() {
		super(50202);
	}

	@Override
	public void doExec(Context context, boolean isDataValid) {
		if (!isDataValid) {
			// Returning here, before the try, means invalid data notifies no listener at all.
			return;
		}
		String msg = null;
		String code = null;
		int retCode = 103;
		try{
			code = getParam(StringDecoder.decryptString(new byte[]{}, 85));
			msg = getParam(StringDecoder.decryptString(new byte[]{}, 200));
			LOG.d(StringDecoder2.decode(new byte[]{}, 0), StringDecoder.decryptString(new byte[]{}, 190) + code + StringDecoder.decryptString(new byte[]{}, 126) + msg);
			// Integer.valueOf throws NumberFormatException for a null or non-numeric code such as
			// "abc", which sends the flow to the catch and reports 104.
			retCode = Integer.valueOf(code);
		}  catch (Exception e) {
			retCode = 104;
			LOG.e(StringDecoder2.decode(new byte[]{}, 77), StringDecoder2.decode(new byte[]{}, 36) + e);
		} finally {
			UnionSdkManager.getInstance().notifyVibrateListener(retCode);
		}
	}
}
