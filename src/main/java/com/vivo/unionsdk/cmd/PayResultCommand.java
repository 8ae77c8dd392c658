package com.vivo.unionsdk.cmd;

import android.content.Context;

import com.vivo.unionsdk.account.UnionSdkManager;
import com.vivo.unionsdk.open.OrderResultInfo;

/** The service app's answer to a pay page: the order's trans number and its result code (0 paid). */
public class PayResultCommand extends Callback {
    public static final int CODE = 50207;

    public PayResultCommand() {
        super(CODE);
    }

    @Override
    public void doExec(Context context, boolean isDataValid) {
        OrderResultInfo info = new OrderResultInfo.Builder().transNo(getParam("transNo")).build();
        String code = isDataValid ? getParam("code") : null;
        if ("0".equals(code)) {
            UnionSdkManager.getInstance().onPayOrderFinished(info, false);
        } else {
            UnionSdkManager.getInstance().onPayOrderResult(info, code, false);
        }
    }
}
