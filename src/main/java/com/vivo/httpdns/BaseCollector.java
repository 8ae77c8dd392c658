package com.vivo.httpdns;

import android.content.Context;

import com.vivo.httpdns.collector.DnsReport;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.params.ParamsSource;

/** Receives the lookup traces (one report per lookup) for an analytics channel. */
public abstract class BaseCollector {

    public abstract void init(Context context);

    public abstract void onEvent(String event);

    public void init(Context context, Config config, ParamsSource params) {
        init(context);
    }

    public void dealEvent(DnsReport report) {
        onEvent(report.toJson());
    }
}
