/*
 * Background task that, when run, asks the account manager to open a decoded URL in the client for
 * the login step's worker activity, then reports a stats event for that same activity.
 */
package com.vivo.unionsdk.client;

import app.strings.StringDecoder2;

import com.vivo.unionsdk.account.AccountManager;
import com.vivo.unionsdk.stats.StatsReporter;
import com.vivo.unionsdk.utils.SafetyTask;

public class LoginReportTask extends SafetyTask {
    public final LoginStep step;

    public LoginReportTask(LoginStep step) {
        this.step = step;
    }

    @Override
    public void doTask() {
        AccountManager.getInstance().openUrlInClient(step.worker.activity,
            StringDecoder2.decode(new byte[] {}, 83),
            0);
        StatsReporter.reportEvent(step.worker.activity, StringDecoder2.decode(new byte[] {}, 109), new String[0]);
    }
}
