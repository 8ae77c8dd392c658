/*
 * Keeps one process-wide list of AdReportParamFiller tasks. TaskLoader fills the list with addTask
 * and then calls runTasks, which runs the tasks in insertion order. A task that throws is logged
 * and reported without stopping the others.
 */
package com.vivo.unionsdk.task;

import app.strings.StringDecoder2;

import android.content.Context;

import com.vivo.unionsdk.dynamic.stability.StabilityMonitor;
import com.vivo.unionsdk.utils.LOG;

import java.util.ArrayList;
import java.util.List;

public class TaskManager {
    /**
     * A plain ArrayList with no synchronization; duplicates are kept and run once per entry.
     */
    private List<AdReportParamFiller> tasks = new ArrayList<>();

    /**
     * INSTANCE is created when this holder class is first initialized, and JVM class
     * initialization guarantees a single instance.
     */
    public static class InstanceHolder {
        private static final TaskManager INSTANCE = new TaskManager();

        public static TaskManager getSingleton() {
            return INSTANCE;
        }
    }

    private TaskManager() {
        // 空的
    }

    public static TaskManager getInstance() {
        return InstanceHolder.getSingleton();
    }

    public void addTask(AdReportParamFiller taskFiller) {
        tasks.add(taskFiller);
    }

    /**
     * Returns the live list, so changes made by callers change what runTasks executes.
     */
    public List<AdReportParamFiller> getTasks() {
        return tasks;
    }

    public void runTasks(Context context) {
        for (AdReportParamFiller task : tasks) {
            try {
                task.run(context);
            } catch (Throwable e) {
                LOG.e(StringDecoder2.decode(new byte[]{}, 104), StringDecoder2.decode(new byte[]{}, 21), e);
                StabilityMonitor.getInstance().reportException(e, false);
            }
        }
    }
}
