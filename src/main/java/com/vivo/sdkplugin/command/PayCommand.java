/*
 * Turns the parameters of an incoming command into a VivoPayInfo and hands it to UnionSdkManager
 * for forwarding to the bridge. doExec calls buildPayInfo, which first compares one parameter with
 * a fixed expected value and then fills a VivoPayInfo.Builder field by field from getParam. When
 * that first check fails, null is forwarded in place of a pay info.
 */
package com.vivo.sdkplugin.command;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.unionsdk.account.UnionSdkManager;
import com.vivo.unionsdk.cmd.Callback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.utils.LOG;

/**
 * Builds a pay info from the command parameters and forwards it.
 */
public class PayCommand extends Callback {

	public PayCommand() {
		super(50203);
	}

	@Override
	public void doExec(Context context, boolean isDataValid) {
		// buildPayInfo can return null, and that null is passed on to forwardPayInfoToBridge
		// unchanged.
		VivoPayInfo payInfo = buildPayInfo();
		UnionSdkManager.getInstance().forwardPayInfoToBridge(payInfo);
	}

	private VivoPayInfo buildPayInfo() {
		// This parameter acts as a gate: it is logged, and unless it equals the expected value no
		// builder is created.
		String result = getParam(StringDecoder2.decode(new byte[]{}, 87));
		LOG.d(StringDecoder.decryptString(new byte[]{}, 49), StringDecoder2.decode(new byte[]{}, 91) + result);
		if (!TextUtils.equals(result, StringDecoder2.decode(new byte[]{}, 191))) {
			return null;
		}

		VivoPayInfo.Builder builder = new VivoPayInfo.Builder();
		// Each setter gets the raw getParam result with no checks of its own, so an absent
		// parameter reaches the builder as whatever getParam returns for it.
		builder.setAppId(getParam(StringDecoder.decryptString(new byte[]{}, 117)));
		builder.setCpOrderNo(getParam(StringDecoder.decryptString(new byte[]{}, 126)));
		builder.setProductName(getParam(StringDecoder.decryptString(new byte[]{}, 207)));
		builder.setProductDesc(getParam(StringDecoder2.decode(new byte[]{}, 201)));
		builder.setOrderAmount(getParam(StringDecoder.decryptString(new byte[]{}, 237)));
		builder.setVivoSignature(getParam(StringDecoder.decryptString(new byte[]{}, 210)));
		builder.setExtUid(getParam(StringDecoder.decryptString(new byte[]{}, 249)));
		builder.setNotifyUrl(getParam(StringDecoder.decryptString(new byte[]{}, 90)));
		builder.setExpireTime(getParam(StringDecoder.decryptString(new byte[]{}, 182)));
		// Two extra params are appended: one fixed key/value pair, and one whose value is read
		// from the command just before it is added.
		builder.appendExtParams(StringDecoder2.decode(new byte[]{}, 141), StringDecoder2.decode(new byte[]{}, 30));
		String openid = getParam(StringDecoder2.decode(new byte[]{}, 43));
		builder.appendExtParams(StringDecoder2.decode(new byte[]{}, 203), openid);
		builder.setExtInfo(getParam(StringDecoder.decryptString(new byte[]{}, 228)));
		return builder.build();
	}


}
