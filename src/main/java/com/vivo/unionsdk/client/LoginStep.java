package com.vivo.unionsdk.client;

import com.vivo.unionsdk.account.CompletionCallback;
import com.vivo.unionsdk.utils.ThreadUtils;

/** The step after the cookies are back: the login page opens on the main thread. */
public class LoginStep implements CompletionCallback {
    final LoginWorker worker;

    public LoginStep(LoginWorker worker) {
        this.worker = worker;
    }

    @Override
    public void onComplete() {
        ThreadUtils.runOnUiThread(new LoginReportTask(this));
    }
}
