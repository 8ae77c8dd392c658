/*
 * Receives callbacks from the crash SDK through ICrashClient. It logs crash counts and restarts,
 * and returns log files unchanged for upload. When a crash is logged, it reports the error type to
 * EventTracker. Its main work is onGetCallbackInfo. That method uses reflection to read three
 * static fields of a class named at run time: a list of strings, a UMCrashCallback and a Context.
 * Depending on the key the SDK asks for, it builds a JSON document from the list, calls a static
 * method with the context, or asks the callback for text. It returns null when no branch produces
 * text or when anything fails.
 */
package adapter.crash;

import app.analytics.event.EventTracker;
import app.asset.crypto.LogUtils;
import app.strings.StringDecoder2;
import app.strings.StringDecoder;

import android.content.Context;
import android.util.Log;

import com.uc.crashsdk.export.ICrashClient;
import com.umeng.umcrash.UMCrashCallback;
import com.umeng.umcrash.UMCrashUtils;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CrashClientAdapter implements ICrashClient {
    @Override
    public void onAddCrashStats( String crashStat, int expose, int commit) {
        // Writes the stat name with its expose and commit counts as one debug line.
        LogUtils.debug(StringDecoder2.decode(new byte[]{}, 225), StringDecoder2.decode(new byte[]{}, 12) + crashStat + StringDecoder2.decode(new byte[]{}, 1) + expose + StringDecoder2.decode(new byte[]{}, 253) + commit);
    }

    @Override
    public void onClientProcessLogGenerated(String unitName, File logFile, String crashInfo) {

    }

    @Override
    public void onCrashRestarting(boolean isSimulate) {
        LogUtils.debug(StringDecoder2.decode(new byte[]{}, 79), StringDecoder2.decode(new byte[]{}, 41) + isSimulate);
    }

    @Override
    public File onBeforeUploadLog(File logFile) {
        // Returning the same file lets the SDK upload the log unmodified.
        return logFile;
    }

    @Override
    public String onGetCallbackInfo( String key, boolean isCrash) {
        // Stays null unless one of the key branches assigns it, so an unmatched key returns null.
        String ccinfo = null;

        try {
            // All three fields below are read with get(null), so they must be static fields of
            // this class, or reflection throws and the outer catch returns null.
            Class<?> cls = Class.forName( StringDecoder.decryptString(new byte[]{}, 108));
            Field flowInfo = cls.getDeclaredField( StringDecoder.decryptString(new byte[]{}, 156));
            flowInfo.setAccessible(true);
            // This cast is unchecked; if the field holds another type, the outer catch turns the
            // exception into a null result.
            ArrayList<String> flowlist = (ArrayList<String>) flowInfo.get(null);

            Field callbackField = cls.getDeclaredField(StringDecoder.decryptString(new byte[]{}, 91));
            callbackField.setAccessible(true);
            UMCrashCallback callback = (UMCrashCallback) callbackField.get(null);

            Field contextField = cls.getDeclaredField( StringDecoder.decryptString(new byte[]{}, 152));
            contextField.setAccessible(true);
            Context mContext = (Context) contextField.get(null);

            // A null list makes size() throw here, and the outer catch then returns null before
            // any key branch runs.
            LogUtils.debug(StringDecoder2.decode(new byte[]{}, 103), StringDecoder.decryptString(new byte[]{}, 246) + flowlist.size() + StringDecoder2.decode(new byte[]{}, 115) + callback + StringDecoder.decryptString(new byte[]{}, 124) + mContext);


            if (StringDecoder2.decode(new byte[]{}, 147).equals(key)) {
                // 组装失败时不记录异常，直接返回 null
                try {
                    // An empty list leaves ccinfo null, so the SDK receives no info for this key.
                    if (flowlist != null && flowlist.size() > 0) {
                        JSONObject formatAll = new JSONObject();
                        // The document holds two fixed fields and then an array with one object
                        // per list entry.
                        formatAll.put( StringDecoder.decryptString(new byte[]{}, 97), 0);
                        formatAll.put(StringDecoder2.decode(new byte[]{}, 238), StringDecoder.decryptString(new byte[]{}, 27));
                        JSONArray allMessageArray = new JSONArray();
                        for (int i = 0; i < flowlist.size(); i++) {
                            String specProtocol = flowlist.get(i);
                            // Null entries are skipped, so a list of three items with one null
                            // yields an array of two objects.
                            if (null != specProtocol) {
                                JSONObject allMessageObject = new JSONObject();
                                allMessageObject.put(StringDecoder2.decode(new byte[]{}, 187), specProtocol);
                                allMessageArray.put(allMessageObject);
                            }
                        }
                        formatAll.put( StringDecoder.decryptString(new byte[]{}, 116), allMessageArray);
                        ccinfo = formatAll.toString();

                        // Logging sits in its own try so that a logging failure does not throw
                        // away the JSON already built.
                        try {
                            Log.i(StringDecoder2.decode(new byte[]{}, 38), StringDecoder.decryptString(new byte[]{}, 91) + ccinfo);
                        } catch (Throwable e) {
                        }
                    }
                } catch (Throwable e) {
                    // Unlike the outer handler, this catch returns null without printing or
                    // logging anything.
                    return null;
                }
            } else if (StringDecoder.decryptString(new byte[]{}, 2).equals(key)) {
                // Looks up a static method that takes a Context and invokes it with a null
                // receiver, passing the reflected context.
                Method m = cls.getDeclaredMethod( StringDecoder.decryptString(new byte[]{}, 102), Context.class);
                m.setAccessible(true);
                ccinfo = (String) m.invoke(null, mContext);
                LogUtils.debug( StringDecoder.decryptString(new byte[]{}, 35), StringDecoder2.decode(new byte[]{}, 63) + ccinfo);
            } else if (StringDecoder2.decode(new byte[]{}, 171).equals(key)) {
                // With no registered callback, ccinfo stays null for this key.
                if(callback != null) {
                    ccinfo = callback.onCallback();

                    if (ccinfo == null) {
                        // callback获取的信息为空
                        return null;
                    }

                    String trimccinfo = ccinfo.trim();

                    // The byte length is measured on the trimmed text, but the untrimmed text is
                    // what gets split; for example, 300 bytes is over the 256-byte limit, so
                    // splitByByte is called with 256.
                    if (trimccinfo.getBytes().length > 0x100) {
                        ccinfo = UMCrashUtils.splitByByte(ccinfo, 0x100);
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            // After printing the stack trace, the error is logged and null is returned, so a
            // reflection failure never reaches the SDK as an exception.
            LogUtils.printDebug(StringDecoder.decryptString(new byte[]{}, 157), StringDecoder.decryptString(new byte[]{}, 78) + e);
            return null;
        }

        return ccinfo;
    }

    @Override
    public void onLogGenerated( File logFile, String errorType) {
        LogUtils.debug(StringDecoder.decryptString(new byte[]{}, 122), StringDecoder.decryptString(new byte[]{}, 148) + errorType + StringDecoder.decryptString(new byte[]{}, 190) + logFile.toString());
        // Each generated crash log adds one error report to EventTracker, keyed by the SDK's error
        // type.
        EventTracker.reportError(errorType);
    }
}
