/*
 * Keeps DNS cache records in a concurrent in-memory map keyed by cache key, backed by a database
 * helper opened for the current subprocess name and sanitized app id. The constructor starts a
 * single-thread background task. That task prunes expired rows, loads the rest into the map, then
 * drops records rejected by the configured error-IP filter from both the map and the database.
 * Lookups read only the map. putEntry updates the map at once and queues the database save on the
 * same worker, behind the initial load.
 */
package com.vivo.httpdns.db;

import app.strings.StringDecoder2;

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

  /**
   * Filled by the worker thread and read from callers' threads, hence the concurrent map; getEntry
   * returns null for a key until the load task has added it.
   */
  private final ConcurrentHashMap<String, CacheRecord> entries;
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
    // Expired rows are deleted before queryAll, so they are never loaded into the map.
    int deleteCount = storage.deleteExpired(cfg);
    if (HttpDnsLogger.internalLogEnabled) {
      HttpDnsLogger.info(StringDecoder2.decode(new byte[]{}, 39), StringDecoder2.decode(new byte[]{}, 197) + deleteCount);
    }
    List<CacheRecord> availableRecords = storage.queryAll();
    for (CacheRecord availableRecord : availableRecords) {
      if (availableRecord.getCacheKey() != null) {
        entries.put(availableRecord.getCacheKey(), availableRecord);
      }
    }

    List<CacheRecord> invalidRecords = new ArrayList<>();
    for (CacheRecord availableRecord : availableRecords) {
      // A record counts as invalid when HttpDnsUtils.filterIps returns false for it against the
      // config's error IPs or patterns.
      if (!HttpDnsUtils.filterIps(availableRecord, cfg.getErrorIpsOrRegexs())) {
        invalidRecords.add(availableRecord);
      }
    }

    if (invalidRecords.size() > 0) {
      for (CacheRecord invalidRecord : invalidRecords) {
        if (invalidRecord.getCacheKey() != null) {
          entries.remove(invalidRecord.getCacheKey());
        }
      }
      // Invalid records leave the map first, then are deleted from the database in one batch call.
      storage.deleteAll(invalidRecords);
    }
    if (HttpDnsLogger.internalLogEnabled) {
      HttpDnsLogger.info(StringDecoder2.decode(new byte[]{}, 139), StringDecoder2.decode(new byte[]{}, 196) + entries.size());
    }
  }

  private void scheduleRefresh(final Config config) {
    LinkedBlockingQueue<Runnable> queue = new LinkedBlockingQueue<>();
    ThreadFactory factory = new ThreadFactory() {
      @Override public Thread newThread(Runnable r) {
        Thread th = new Thread(r, StringDecoder2.decode(new byte[]{}, 89));
        th.setDaemon(true);
        return th;
      }
    };
    // One core and one max thread with an unbounded queue, so tasks run one at a time in
    // submission order; an idle thread may exit after 60 seconds and a new one starts for the next
    // task.
    executor = new ThreadPoolExecutor(1, 1, 60L, TimeUnit.SECONDS, queue, factory);
    executor.allowCoreThreadTimeOut(true);
    executor.execute(new DnsTask(StringDecoder2.decode(new byte[]{}, 73)) {
      @Override public void execute() {
        HostStore.this.applyConfig(config);
      }
    });
  }

  public CacheRecord getEntry(String cacheKey) {
    return TextUtils.isEmpty(cacheKey) ? null : entries.get(cacheKey);
  }

  public void putEntry(String cacheKey, final CacheRecord entry) {
    if (cacheKey == null || entry == null) {
      return;
    }
    // The request id of a replaced record is copied into the new one, e.g. an old record with id 7
    // makes the new entry carry id 7.
    CacheRecord old = entries.put(cacheKey, entry);
    if (old != null) {
      entry.setRequestId(old.getRequestId());
    }
    executor.execute(new DnsTask(StringDecoder2.decode(new byte[]{}, 231)) {
      @Override public void execute() {
        getDatabase().save(entry);
      }
    });
  }

  private DnsDatabaseHelper getDatabase() {
    return this.storage;
  }
}
