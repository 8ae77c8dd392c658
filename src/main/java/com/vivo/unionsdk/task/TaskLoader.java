/*
 * Scans a string map for keys with a given prefix, treats each matching value as a class name,
 * creates an instance by reflection and registers it with the shared TaskManager. Once all keys
 * are scanned, it runs every registered task. A class that fails to load or instantiate is logged
 * and reported without stopping the remaining keys.
 */
package com.vivo.unionsdk.task;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.unionsdk.dynamic.stability.StabilityMonitor;
import com.vivo.unionsdk.utils.LOG;

import java.util.Map;

public class TaskLoader {

    public static void loadTasks(Context context, Map<String, String> map) {
        for (String key : map.keySet()) {
            // Empty keys and keys without the prefix are skipped, as are empty values below.
            if (!TextUtils.isEmpty(key) && key.startsWith(StringDecoder2.decode(new byte[]{}, 206))) {
                String taskName = map.get(key);
                if (!TextUtils.isEmpty(taskName)) {
                    try {
                        // 按类名反射创建任务并注册
                        Class<?> clz = Class.forName(taskName);
                        // The class needs an accessible no-argument constructor and must be an
                        // AdReportParamFiller; otherwise the exception is caught below.
                        AdReportParamFiller task = (AdReportParamFiller) clz.newInstance();
                        TaskManager.getInstance().addTask(task);
                    } catch (Exception e) {
                        LOG.e(StringDecoder2.decode(new byte[]{}, 49), StringDecoder2.decode(new byte[]{}, 184)
                            + taskName + StringDecoder.decryptString(new byte[]{}, 91), e);
                        StabilityMonitor.getInstance().reportException(e, false);
                    }
                }
            }
        }
        // This runs even when nothing was added. Nothing here clears the manager's list, so tasks
        // registered by earlier calls run again.
        TaskManager.getInstance().runTasks(context);
    }
}
