/*
 * Buffers event records in two local SQLite stores and posts them to the server as gzipped JSON
 * batches. uploadEvents reads rows from eventDb, deletes them, posts the batch, retries once to a
 * second URL through sendBatch, and writes the events back with cacheEvents on failure.
 * uploadBackup does the same for backupDb but writes back with insertEvents and has no retry.
 * recordEvent posts one event at once and caches it only when the post is refused. uploadState
 * keeps a second uploadEvents from starting while one is in flight, and initDatabases must run
 * before the database methods do real work.
 */
package app.db.helper;

import app.adsdk.bridge.AdSdkCore;
import app.http.HttpResponse;
import app.asset.crypto.KvStore;
import app.asset.crypto.LogUtils;
import app.asset.crypto.StringConstants;
import app.asset.crypto.TimeSyncHelper;
import app.config.remote.ReportManager;
import app.config.remote.ReportPayload;
import app.net.client2.ConfigManager;
import app.concurrent.TaskExecutor;
import app.http.HttpClientManager;
import app.state.SessionState;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import android.content.Context;
import android.database.Cursor;
import android.os.SystemClock;
import android.text.TextUtils;

import java.util.Map;

import device.identity.DeviceIdProvider;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 事件上报
 *
 * 　从本地库读取缓存的事件批量上报，上报失败时把事件写回对应的本地库
 *
 */
public class EventCache {
  /**
   * Read by uploadEvents and getCount, written by putCache and cleared by deleteTable; while it is
   * null, isUploadBlocked blocks uploads and the write helpers only log and return.
   */
  public BackupDatabaseHelper eventDb;
  /**
   * Read by uploadBackup, written by insertEvent and cleared by deleteEvent; uploadBackup uses it
   * without a null check, so initDatabases must have run first.
   */
  public CoreDatabaseHelper backupDb;
  public static EventCache instance;
  /**
   * 0 means idle and 1 means an uploadEvents batch is in flight; it is set to 1 before the
   * background task starts, and the task's ending branches, including those in sendBatch, set it
   * back to 0.
   */
  public int uploadState = 0;

  /**
   * Created lazily on the first call; later calls return the same instance.
   */
  public static EventCache getInstance() {
    if (instance == null) {
      instance = new EventCache();
    }
    return instance;
  }

  /**
   * The lock covers only the check and the switch to state 1. The work runs later on TaskExecutor,
   * so the flag, not the lock, keeps batches from overlapping.
   */
  public synchronized void uploadEvents() {
    if (isUploadBlocked()) {
      return;
    }

    uploadState = 1;
    TaskExecutor.getInstance().execute(new Runnable() {
      @Override
      public void run() {
        StringBuffer sb = new StringBuffer();
        JSONArray deleted = null;


        // The query text is a decoded prefix with ConfigManager's upload interval value appended
        // as text.
        Cursor cursor = eventDb.getWritableDatabase().rawQuery(StringDecoder2.decode(new byte[]{}, 4) + ConfigManager.getInstance().getUploadInterval(), null);
        try {
          int count = cursor.getCount();
          // The flag goes back to idle here so the next uploadEvents call is not blocked by an
          // empty run.
          if (count == 0) {//无数据直接结束
            uploadState = 0;
            LogUtils.debug(StringDecoder2.decode(new byte[]{}, 154), StringDecoder.decryptString(new byte[]{}, 127));
            return;
          }

          // The event array is taken from this payload by key below; if it is absent, getJSONArray
          // throws before any row is deleted, and the catch has nothing to write back.
          JSONObject report = ReportPayload.getInstance().toJson();
          report.put(StringDecoder.decryptString(new byte[]{}, 105), DeviceIdProvider.getInstance().getDeviceId());
          report.put(StringDecoder2.decode(new byte[]{}, 102), DeviceIdProvider.getInstance().getUid());
          report.put(StringDecoder2.decode(new byte[]{}, 100), TimeSyncHelper.getInstance().getServerTime().getTime());
          report.put(StringDecoder.decryptString(new byte[]{}, 197), count);

          JSONArray collection = report.getJSONArray(StringDecoder.decryptString(new byte[]{}, 247));
          while (cursor.moveToNext()) {
            int id = cursor.getInt(cursor.getColumnIndex(StringDecoder.decryptString(new byte[]{}, 153)));
            String event = cursor.getString(cursor.getColumnIndex(StringDecoder.decryptString(new byte[]{}, 64)));

            collection.put(parseEvent(event));

            // Each id is followed by a one-character separator, which gives the id list used in
            // the delete statement.
            sb.append(id + StringDecoder.decryptString(new byte[]{}, 73));
          }
          cursor.close();

          // Drops the trailing separator: for ids 3 and 7 the buffer ends with the separator after
          // 7, which is removed so the list ends with 7.
          if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
          }
          // Rows are removed before the post, and deleted is set just after, so from here on a
          // thrown error makes the catch write the events back into eventDb.
          deleteTable(sb.toString());
          deleted = collection;

          String json = report.toString();
          LogUtils.debug(StringDecoder.decryptString(new byte[]{}, 49), StringDecoder.decryptString(new byte[]{}, 9) + json);
          // The same compressed bytes are passed to sendBatch, so a retry does not rebuild the
          // payload.
          byte[] rst = ConfigManager.getInstance().gzip(json);

          String url = ConfigManager.getInstance().getAppKey();

          HttpResponse response = HttpClientManager.getInstance().postRaw(url, rst);
          String data = response.getBody();
          LogUtils.debug(StringDecoder.decryptString(new byte[]{}, 131), StringDecoder2.decode(new byte[]{}, 30) + url + StringDecoder2.decode(new byte[]{}, 213) + data);
          // The HTTP status is turned into a string and compared with a decoded constant; only
          // then is the body parsed and its own code field checked against 200.
          if (StringDecoder.decryptString(new byte[]{}, 12).equals("" + response.getCode())) {
            JSONObject resJb = new JSONObject(data);
            int code = resJb.optInt(StringDecoder2.decode(new byte[]{}, 142));
            String message = resJb.optString(StringDecoder.decryptString(new byte[]{}, 165));
            // Only this branch calls saveConfig; failures and retries never touch the stored
            // values.
            if (code == 200) {
              // 最新的一次上报成功以后，把所有的ID和配置信息保存
              saveConfig(resJb);
              uploadState = 0;

              LogUtils.debug(StringDecoder2.decode(new byte[]{}, 26), StringDecoder2.decode(new byte[]{}, 87) + code + StringDecoder2.decode(new byte[]{}, 138) + message);
            } else {
              // The server answered but its body code is not 200, so the same batch is posted once
              // more to the base URL.
              sendBatch(rst, collection);
            }
          } else {
            sendBatch(rst, collection);
          }
        } catch (Throwable t) {
          t.printStackTrace();
          uploadState = 0;
          LogUtils.logDebug(StringDecoder2.decode(new byte[]{}, 171), StringDecoder2.decode(new byte[]{}, 255) + t);
          // A null deleted means the failure came before the delete, so the rows are still in
          // eventDb and nothing is written back.
          if (deleted != null) {
            cacheEvents(deleted);
          }
        } finally {
          // Also closes the cursor on the early return and on errors.
          if (cursor != null) {
            cursor.close();
          }
        }
      }
    });
  }

  /**
   * ids is spliced as raw text between two decoded SQL fragments, so it must be the
   * separator-joined list built by uploadBackup; errors are only logged.
   */
  public final void deleteEvent(String ids) {
    if (backupDb == null) {
      LogUtils.debug(StringDecoder.decryptString(new byte[]{}, 90), StringDecoder.decryptString(new byte[]{}, 220));
      return;
    }

    try {
      backupDb.getWritableDatabase().execSQL(StringDecoder.decryptString(new byte[]{}, 30) + ids + StringDecoder.decryptString(new byte[]{}, 10));
      LogUtils.debug(StringDecoder.decryptString(new byte[]{}, 206), StringDecoder2.decode(new byte[]{}, 67) + ids + StringDecoder.decryptString(new byte[]{}, 19));
    } catch (Throwable t) {
      t.printStackTrace();
      LogUtils.logDebug(StringDecoder2.decode(new byte[]{}, 73), t.getMessage());
    }
  }

  /**
   * Same as deleteEvent but against eventDb, fed by the id list from uploadEvents.
   */
  public void deleteTable(String ids) {
    if (eventDb == null) {
      LogUtils.debug(StringDecoder2.decode(new byte[]{}, 1), StringDecoder2.decode(new byte[]{}, 140));
      return;
    }

    try {
      eventDb.getWritableDatabase().execSQL(StringDecoder2.decode(new byte[]{}, 123) + ids + StringDecoder2.decode(new byte[]{}, 242));
      LogUtils.debug(StringDecoder2.decode(new byte[]{}, 29), StringDecoder2.decode(new byte[]{}, 13) + ids + StringDecoder2.decode(new byte[]{}, 6));
    } catch (Throwable t) {
      t.printStackTrace();
      LogUtils.logDebug(StringDecoder2.decode(new byte[]{}, 71), t.getMessage());
    }
  }

  /**
   * Key and event go in as bind arguments rather than spliced text; cacheEvents and recordEvent
   * use this to put events back into eventDb.
   */
  public void putCache(String key, String event) {
    LogUtils.debug(StringDecoder.decryptString(new byte[]{}, 177), StringDecoder.decryptString(new byte[]{}, 69) + key);
    if (eventDb == null) {
      LogUtils.debug(StringDecoder.decryptString(new byte[]{}, 84), StringDecoder2.decode(new byte[]{}, 190));
      return;
    }

    try {
      eventDb.getWritableDatabase().execSQL(StringDecoder.decryptString(new byte[]{}, 156), new String[]{key, event});
    } catch (Throwable t) {
      t.printStackTrace();
      LogUtils.logDebug(StringDecoder2.decode(new byte[]{}, 138), t.getMessage());
    }
  }

  /**
   * Counterpart of putCache for backupDb, used by insertEvents when a backup upload fails.
   */
  public void insertEvent(String key, String event) {
    LogUtils.debug(StringDecoder2.decode(new byte[]{}, 85), StringDecoder2.decode(new byte[]{}, 237) + key);
    if (backupDb == null) {
      LogUtils.debug(StringDecoder2.decode(new byte[]{}, 221), StringDecoder2.decode(new byte[]{}, 236));
      return;
    }

    try {
      backupDb.getWritableDatabase().execSQL(StringDecoder2.decode(new byte[]{}, 171), new String[]{key, event});
    } catch (Throwable t) {
      t.printStackTrace();
      LogUtils.logDebug(StringDecoder2.decode(new byte[]{}, 47), t.getMessage());
    }
  }

  /**
   * Writes each element back to backupDb under a fixed decoded key; if an element is not an
   * object, the loop stops, and elements already written stay stored.
   */
  public final void insertEvents(JSONArray collection) {
    LogUtils.debug(StringDecoder2.decode(new byte[]{}, 63), StringDecoder2.decode(new byte[]{}, 138));
    try {
      for (int i = 0; i < collection.length(); i++) {
        JSONObject json = collection.getJSONObject(i);
        insertEvent(StringDecoder2.decode(new byte[]{}, 113), json.toString());
      }
    } catch (Throwable t) {
      t.printStackTrace();
      LogUtils.debug(StringDecoder2.decode(new byte[]{}, 75), StringDecoder.decryptString(new byte[]{}, 46) + t);
    }
  }

  /**
   * Turns one stored event string into the object sent in a batch, rebasing its time onto server
   * time and stripping two fields.
   */
  public JSONObject parseEvent(String event) {
    JSONObject json = null;
    try {
      json = new JSONObject(event);
      // 客户端时间是boot到当前的毫秒数，换算成服务器时间
      if (json.optInt(StringDecoder.decryptString(new byte[]{}, 134)) == 0) {
        long ct = json.optLong(StringDecoder.decryptString(new byte[]{}, 204));
        long now = SystemClock.elapsedRealtime();
        // 防止时间为负数和0
        if (ct > 0 && ct < now) {
          // Example: now = 100000 ms since boot, ct = 40000, server time T; the event happened
          // 60000 ms ago, so T - 60000 is stored.
          long tv = TimeSyncHelper.getInstance().getServerTime().getTime() - (now - ct);
          json.put(StringDecoder.decryptString(new byte[]{}, 91), tv);
        }
      }
      // These two fields are removed from every event before upload, whether or not the time was
      // rebased.
      json.remove(StringDecoder2.decode(new byte[]{}, 140));
      json.remove(StringDecoder2.decode(new byte[]{}, 193));
    } catch (Throwable t) {
      t.printStackTrace();
      LogUtils.logDebug(StringDecoder2.decode(new byte[]{}, 248), StringDecoder.decryptString(new byte[]{}, 51) + t);
    }

    // Null when the string is not valid JSON; if a later step throws, the object is returned as
    // far as it got.
    return json;
  }

  /**
   * Fallback post of an already gzipped batch to the base URL. Only the HTTP status is checked
   * here, not the body code, and every branch sets uploadState back to 0.
   */
  public void sendBatch(byte[] rst, JSONArray collection) {
    try {
      String url = ConfigManager.getInstance().getBaseUrl();
      HttpResponse response = HttpClientManager.getInstance().postRaw(url, rst);
      int code = response.getCode();
      if (code == 200) {
        uploadState = 0;
        LogUtils.debug(StringDecoder.decryptString(new byte[]{}, 10), StringDecoder.decryptString(new byte[]{}, 72));
      } else {
        LogUtils.debug(StringDecoder.decryptString(new byte[]{}, 2), StringDecoder.decryptString(new byte[]{}, 224) + code + StringDecoder2.decode(new byte[]{}, 198) + response.getMessage());
        uploadState = 0;
        //上报失败，将事件插入数据库
        cacheEvents(collection);
      }
    } catch (Throwable t) {
      uploadState = 0;
      t.printStackTrace();
      LogUtils.debug(StringDecoder2.decode(new byte[]{}, 126), StringDecoder2.decode(new byte[]{}, 68) + t);
      cacheEvents(collection);
    }
  }

  // 返回true表示当前不能上报
  public boolean isUploadBlocked() {
    // Checks run in this order, and the first that fails blocks the upload: in-flight batch,
    // network, time sync, missing ids, missing eventDb.
    if (uploadState == 1) {
      LogUtils.debug(StringDecoder2.decode(new byte[]{}, 109), StringDecoder2.decode(new byte[]{}, 81));
      return true;
    }

    if (!ConfigManager.getInstance().isNetworkAvailable(ReportManager.getInstance().context)) {
      // 检测网络
      LogUtils.debug(StringDecoder2.decode(new byte[]{}, 42), StringDecoder.decryptString(new byte[]{}, 197));
      return true;
    }

    // The sync is only started here; this call still returns true, and a later call goes ahead
    // once synced is set.
    if (!TimeSyncHelper.getInstance().synced) {
      TimeSyncHelper.getInstance().syncTime();
      LogUtils.debug(StringDecoder.decryptString(new byte[]{}, 135), StringDecoder.decryptString(new byte[]{}, 221));
      return true;
    }

    long now = System.currentTimeMillis();
    // 根据counter判断是否是第一次上报
    long counter = SessionState.getInstance().counter;
    // Example: counter 0 with an empty uid blocks, whatever the clock says.
    if (counter == 0 && (TextUtils.isEmpty(DeviceIdProvider.getInstance().getUid()) || TextUtils.isEmpty(DeviceIdProvider.getInstance().getDeviceId()))) {
      LogUtils.debug(StringDecoder2.decode(new byte[]{}, 192), StringDecoder.decryptString(new byte[]{}, 184) + counter + StringDecoder.decryptString(new byte[]{}, 41));
      return true;
    }

    // counter is compared with currentTimeMillis as a timestamp. Example: counter = now - 30000
    // with an empty device id gives 30000 <= 60000, so the upload is blocked; once both ids are
    // present, this check never blocks.
    if (now - counter <= 60000 && (TextUtils.isEmpty(DeviceIdProvider.getInstance().getUid()) || TextUtils.isEmpty(DeviceIdProvider.getInstance().getDeviceId()))) {
      // 第一次上报至少要等1分钟
      LogUtils.debug(StringDecoder2.decode(new byte[]{}, 194), StringDecoder.decryptString(new byte[]{}, 248));
      return true;
    }

    if (eventDb == null) {
      LogUtils.debug(StringDecoder2.decode(new byte[]{}, 206), StringDecoder.decryptString(new byte[]{}, 54));
      return true;
    }
    return false;
  }

  /**
   * Writes each event of a failed uploadEvents batch back into eventDb through putCache under a
   * fixed decoded key; a non-object element ends the loop early.
   */
  public void cacheEvents(JSONArray collection) {
    LogUtils.debug(StringDecoder.decryptString(new byte[]{}, 173), StringDecoder.decryptString(new byte[]{}, 59));
    try {
      for (int i = 0; i < collection.length(); i++) {
        JSONObject json = collection.getJSONObject(i);
        putCache(StringDecoder.decryptString(new byte[]{}, 35), json.toString());
      }
    } catch (Throwable t) {
      t.printStackTrace();
      LogUtils.debug(StringDecoder2.decode(new byte[]{}, 5), StringDecoder2.decode(new byte[]{}, 149) + t);
    }
  }

  /**
   * Posts one event right away on TaskExecutor, apart from uploadState and isUploadBlocked, and
   * never deletes rows because it reads none.
   */
  public void recordEvent(String eventName, Map<String, Object> ev) {
    TaskExecutor.getInstance().execute(new Runnable() {
      @Override
      public void run() {
        try {
          JSONObject report = ReportPayload.getInstance().toJson();
          report.put(StringDecoder.decryptString(new byte[]{}, 167), DeviceIdProvider.getInstance().getDeviceId());
          report.put(StringDecoder2.decode(new byte[]{}, 70), DeviceIdProvider.getInstance().getUid());
          report.put(StringDecoder.decryptString(new byte[]{}, 50), TimeSyncHelper.getInstance().getServerTime().getTime());
          report.put(StringDecoder2.decode(new byte[]{}, 238), StringDecoder.decryptString(new byte[]{}, 211));
          // The event name is put into the caller's map itself, and that map is what gets cached
          // on failure.
          ev.put(StringDecoder.decryptString(new byte[]{}, 54), eventName);

          JSONArray collection = report.getJSONArray(StringDecoder2.decode(new byte[]{}, 204));
          collection.put(new JSONObject(ev));

          String json = report.toString();
          LogUtils.debug(StringDecoder2.decode(new byte[]{}, 146), StringDecoder.decryptString(new byte[]{}, 108) + json);
          byte[] rst = ConfigManager.getInstance().gzip(json);

          String url = ConfigManager.getInstance().getAppKey();
          HttpResponse response = HttpClientManager.getInstance().postRaw(url, rst);
          String data = response.getBody();
          LogUtils.debug(StringDecoder2.decode(new byte[]{}, 219), StringDecoder2.decode(new byte[]{}, 52) + url + StringDecoder2.decode(new byte[]{}, 176) + data);
          if (StringDecoder2.decode(new byte[]{}, 42).equals("" + response.getCode())) {
            JSONObject resJb = new JSONObject(data);
            int code = resJb.optInt(StringDecoder2.decode(new byte[]{}, 76));
            String message = resJb.optString(StringDecoder2.decode(new byte[]{}, 255));
            if (code == 200) {
              LogUtils.debug(StringDecoder.decryptString(new byte[]{}, 211), StringDecoder.decryptString(new byte[]{}, 237) + code + StringDecoder2.decode(new byte[]{}, 245) + message);
            } else {
              //上报失败，将事件插入数据库
              EventCache.getInstance().putCache(eventName, new JSONObject(ev).toString());
              LogUtils.debug(StringDecoder.decryptString(new byte[]{}, 211), StringDecoder.decryptString(new byte[]{}, 223) + code + StringDecoder.decryptString(new byte[]{}, 171) + message);
            }
          } else {
            // A non-matching HTTP status also caches the event in eventDb under its name as key.
            EventCache.getInstance().putCache(eventName, new JSONObject(ev).toString());
            LogUtils.debug(StringDecoder2.decode(new byte[]{}, 80), StringDecoder2.decode(new byte[]{}, 129));
          }
        } catch (Throwable t) {
          // Errors thrown here, network failures included, are only logged; the event is not
          // cached.
          t.printStackTrace();
          LogUtils.debug(StringDecoder2.decode(new byte[]{}, 146), StringDecoder2.decode(new byte[]{}, 194) + t);
        }
      }
    });
  }

  /**
   * Called only after a successful uploadEvents response; it stores values from the reply that the
   * device does not yet hold.
   */
  public void saveConfig(JSONObject resJb) {
    LogUtils.debug(StringDecoder2.decode(new byte[]{}, 11), StringDecoder2.decode(new byte[]{}, 231));
    //zeta
    String zetaStored = KvStore.getString(StringConstants.keyZeta, "");
    // Write-once: a value already stored is never replaced, and an empty reply field is ignored;
    // epsilon and eta below follow the same rule.
    if (TextUtils.isEmpty(zetaStored)) {
      String zeta = resJb.optString(StringDecoder.decryptString(new byte[]{}, 154));
      if (!TextUtils.isEmpty(zeta)) {
        KvStore.putString(StringConstants.keyZeta, zeta);
        LogUtils.debug(StringDecoder.decryptString(new byte[]{}, 218), StringDecoder2.decode(new byte[]{}, 48) + zeta);
      }
    }

    //epsilon
    String epsilonStored = KvStore.getString(StringConstants.keyEpsilon, "");
    if (TextUtils.isEmpty(epsilonStored)) {
      String epsilon = resJb.optString(StringDecoder.decryptString(new byte[]{}, 198));
      if (!TextUtils.isEmpty(epsilon)) {
        KvStore.putString(StringConstants.keyEpsilon, epsilon);
        LogUtils.debug(StringDecoder.decryptString(new byte[]{}, 219), StringDecoder.decryptString(new byte[]{}, 215) + epsilon);
      }
    }

    //eta
    String etaStored = KvStore.getString(StringConstants.keyEta, "");
    if (TextUtils.isEmpty(etaStored)) {
      String eta = resJb.optString(StringDecoder.decryptString(new byte[]{}, 36));
      if (!TextUtils.isEmpty(eta)) {
        KvStore.putString(StringConstants.keyEta, eta);
        LogUtils.debug(StringDecoder2.decode(new byte[]{}, 32), StringDecoder2.decode(new byte[]{}, 19) + eta);
      }
    }

    //channel
    if (!ConfigManager.getInstance().isFlagSet()) {
      // Runs only while ConfigManager's flag is unset, and needs both appid and channel in the
      // reply.
      String appid = resJb.optString(StringDecoder.decryptString(new byte[]{}, 126));
      String channel = resJb.optString(StringDecoder2.decode(new byte[]{}, 126));
      if (!TextUtils.isEmpty(appid) && !TextUtils.isEmpty(channel)) {
        // The int flag is written before reportChannel and the boolean after it, so an exception
        // in reportChannel leaves only the first one set.
        KvStore.putInt(StringDecoder.decryptString(new byte[]{}, 189), 1);
        // 归因
        AdSdkCore.sharedInstance().reportChannel(appid, channel, 0);
        KvStore.putBoolean(StringDecoder2.decode(new byte[]{}, 23), true);
        LogUtils.debug(StringDecoder.decryptString(new byte[]{}, 141), StringDecoder.decryptString(new byte[]{}, 47) + channel + StringDecoder.decryptString(new byte[]{}, 41) + appid);
      }
    }
  }

  /**
   * Same flow as uploadEvents but for backupDb: it has no uploadState guard and no isUploadBlocked
   * check, does not call saveConfig, and does not retry on a second URL.
   */
  public void uploadBackup() {
    TaskExecutor.getInstance().execute(new Runnable() {
      @Override
      public void run() {
        StringBuffer sb = new StringBuffer();
        JSONArray deleted = null;
        Cursor cursor = backupDb.getWritableDatabase().rawQuery(StringDecoder2.decode(new byte[]{}, 127) + ConfigManager.getInstance().getUploadInterval(), null);
        try {
          int count = cursor.getCount();
          if (count == 0) {//无数据直接结束
            LogUtils.debug(StringDecoder2.decode(new byte[]{}, 220), StringDecoder.decryptString(new byte[]{}, 201));
            return;
          }

          JSONObject data = ReportPayload.getInstance().toJson();
          data.put(StringDecoder2.decode(new byte[]{}, 185), DeviceIdProvider.getInstance().getDeviceId());
          data.put(StringDecoder2.decode(new byte[]{}, 3), DeviceIdProvider.getInstance().getUid());
          data.put(StringDecoder2.decode(new byte[]{}, 139), TimeSyncHelper.getInstance().getServerTime().getTime());
          data.put(StringDecoder.decryptString(new byte[]{}, 247), count);

          JSONArray collection = data.getJSONArray(StringDecoder2.decode(new byte[]{}, 169));
          while (cursor.moveToNext()) {
            int id = cursor.getInt(cursor.getColumnIndex(StringDecoder2.decode(new byte[]{}, 185)));
            String event = cursor.getString(cursor.getColumnIndex(StringDecoder.decryptString(new byte[]{}, 241)));

            collection.put(parseEvent(event));

            sb.append(id + StringDecoder.decryptString(new byte[]{}, 18));
          }
          cursor.close();

          if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
          }
          // As in uploadEvents, rows are deleted before the post; deleted is set right after so
          // the catch can write them back.
          deleteEvent(sb.toString());
          deleted = collection;

          String json = data.toString();
          LogUtils.debug(StringDecoder2.decode(new byte[]{}, 61), StringDecoder.decryptString(new byte[]{}, 48) + json);
          byte[] rst = ConfigManager.getInstance().gzip(json);

          String url = ConfigManager.getInstance().getAppKey();
          HttpResponse response = HttpClientManager.getInstance().postRaw(url, rst);
          String res = response.getBody();
          LogUtils.debug(StringDecoder2.decode(new byte[]{}, 84), StringDecoder.decryptString(new byte[]{}, 34) + url + StringDecoder.decryptString(new byte[]{}, 57) + res);
          if (StringDecoder.decryptString(new byte[]{}, 135).equals("" + response.getCode())) {
            JSONObject resJb = new JSONObject(res);
            int code = resJb.optInt(StringDecoder2.decode(new byte[]{}, 158));
            String message = resJb.optString(StringDecoder2.decode(new byte[]{}, 82));
            if (code == 200) {
              LogUtils.debug(StringDecoder2.decode(new byte[]{}, 105), StringDecoder2.decode(new byte[]{}, 124) + code + StringDecoder2.decode(new byte[]{}, 181) + message);
            } else {
              // A body code other than 200 sends the whole batch back into backupDb, not into
              // eventDb.
              insertEvents(collection);
            }
          } else {
            insertEvents(collection);
          }
        } catch (Throwable t) {
          t.printStackTrace();
          LogUtils.logDebug(StringDecoder.decryptString(new byte[]{}, 246), StringDecoder2.decode(new byte[]{}, 145) + t);
          // Null means the failure came before the delete, so the rows are still stored.
          if (deleted != null) {
            insertEvents(deleted);
          }
        } finally {
          if (cursor != null) {
            cursor.close();
          }
        }
      }
    });
  }

  /**
   * Safe to call again: each helper is created only once, with version 1 and a decoded database
   * name.
   */
  public void initDatabases(Context ctx) {
    if (eventDb == null) {
      eventDb = new BackupDatabaseHelper(ctx, StringDecoder.decryptString(new byte[]{}, 96), null, 1);
    }

    if (backupDb == null) {
      backupDb = new CoreDatabaseHelper(ctx, StringDecoder2.decode(new byte[]{}, 4), null, 1);
    }
  }

  /**
   * Runs a decoded query and returns the int in the first column of its first row, or -1 if
   * eventDb is null or the query fails.
   */
  public synchronized int getCount() {
    int batchCount = -1;
    Cursor cursor = null;
    try {
      cursor  = eventDb.getWritableDatabase().rawQuery(StringDecoder2.decode(new byte[]{}, 38), null);

      cursor.moveToFirst();
      batchCount = cursor.getInt(0);
    } catch (Throwable t) {
      LogUtils.logDebug(StringDecoder.decryptString(new byte[]{}, 140), StringDecoder.decryptString(new byte[]{}, 235) + t.getMessage());
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }

    return batchCount;
  }

}
