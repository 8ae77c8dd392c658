package app.messaging.executor;

/** A background task: its work is doWork(). */
public abstract class TaskRunnable implements Runnable {
    public abstract void doWork();

    @Override
    public void run() {
        doWork();
    }
}
