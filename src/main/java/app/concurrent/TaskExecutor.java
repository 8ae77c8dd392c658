package app.concurrent;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The background executor (one worker thread, in order); also serves the callers that knew it as ExecutorManager. */
public final class TaskExecutor {
    private static final TaskExecutor INSTANCE = new TaskExecutor();
    private final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "task-executor");
        t.setDaemon(true);
        return t;
    });

    private TaskExecutor() {
    }

    public static TaskExecutor getInstance() {
        return INSTANCE;
    }

    public void post(Runnable r) {
        executor.execute(r);
    }

    public void execute(Runnable r) {
        executor.execute(r);
    }
}
