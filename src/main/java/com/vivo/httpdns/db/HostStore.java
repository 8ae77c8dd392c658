package com.vivo.httpdns.db;

import OOo0O.OOo0O.OOo0O.O0oOOOO.O0oOOOO.O0oOOOO_2;
import OOo0O.OOo0O.OOo0O.O0oOOOO.O0oOOOO.OOo0O_2;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.core.AppSettings;
import com.vivo.httpdns.core.DnsTask;
import com.vivo.httpdns.log.HttpDnsLogger;
import com.vivo.httpdns.util.AppInfo;
import com.vivo.httpdns.util.HttpDnsUtils;
import com.vivo.httpdns.util.ProcessInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class HostStore {

  private static final String LOG_TAG = null;

  private final ConcurrentHashMap<String, DnsRecord> entries;
  private final DnsDatabaseHelper storage;
  private final boolean enabled = true;

  private ThreadPoolExecutor executor;

  public HostStore(Context context, String httpDnsAppId, AppSettings settings) {
    entries = new ConcurrentHashMap<>();
    ProcessInfo processInfo = settings.getProcessInfo();
    String sanitizeHttpDnsAppId = AppInfo.sanitizeName(context, httpDnsAppId);
    storage = new DnsDatabaseHelper(context, processInfo.getSubProcessName(), sanitizeHttpDnsAppId);
    scheduleRefresh(settings.getConfigManager().getConfig());
  }

  private void applyConfig(Config cfg) {
    int deleteCount = storage.deleteExpired(cfg);
    if (HttpDnsLogger.internalLogEnabled) {
      HttpDnsLogger.info(O0oOOOO_2.O0oOOOO(new byte[]{}, 39), OOo0O_2.O0oOOOO(new byte[]{}, 197) + deleteCount);
    }
    List<DnsRecord> availableRecords = storage.queryAll();
    for (DnsRecord availableRecord : availableRecords) {
      if (availableRecord.getCacheKey() != null) {
        entries.put(availableRecord.getCacheKey(), availableRecord);
      }
    }

    List<DnsRecord> invalidRecords = new ArrayList<>();
    for (DnsRecord availableRecord : availableRecords) {
      if (!HttpDnsUtils.filterIps(availableRecord, cfg.getErrorIpsOrRegexs())) {
        invalidRecords.add(availableRecord);
      }
    }

    if (invalidRecords.size() > 0) {
      for (DnsRecord invalidRecord : invalidRecords) {
        if (invalidRecord.getCacheKey() != null) {
          entries.remove(invalidRecord.getCacheKey());
        }
      }
      storage.deleteAll(invalidRecords);
    }
    if (HttpDnsLogger.internalLogEnabled) {
      HttpDnsLogger.info(OOo0O_2.O0oOOOO(new byte[]{}, 139), O0oOOOO_2.O0oOOOO(new byte[]{}, 196) + entries.size());
    }
  }

  private void scheduleRefresh(final Config config) {
    LinkedBlockingQueue<Runnable> queue = new LinkedBlockingQueue<>();
    ThreadFactory factory = new ThreadFactory() {
      @Override public Thread newThread(Runnable r) {
        Thread th = new Thread(r, O0oOOOO_2.O0oOOOO(new byte[]{}, 89));
        th.setDaemon(true);
        return th;
      }
    };
    executor = new ThreadPoolExecutor(1, 1, 60L, TimeUnit.SECONDS, queue, factory);
    executor.allowCoreThreadTimeOut(true);
    executor.execute(new DnsTask(O0oOOOO_2.O0oOOOO(new byte[]{}, 73)) {
      @Override public void execute() {
        HostStore.this.applyConfig(config);
      }
    });
  }

  public DnsRecord getEntry(String cacheKey) {
    return TextUtils.isEmpty(cacheKey) ? null : entries.get(cacheKey);
  }

  public void putEntry(String cacheKey, final DnsRecord entry) {
    if (cacheKey == null || entry == null) {
      return;
    }
    DnsRecord old = entries.put(cacheKey, entry);
    if (old != null) {
      entry.setRequestId(old.getRequestId());
    }
    executor.execute(new DnsTask(O0oOOOO_2.O0oOOOO(new byte[]{}, 231)) {
      @Override public void execute() {
        getDatabase().save(entry);
      }
    });
  }

  private DnsDatabaseHelper getDatabase() {
    return this.storage;
  }
}
