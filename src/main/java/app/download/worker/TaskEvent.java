/*
 * Carries one status update for a queued task: its work id, a status, a code and an optional
 * message. TaskManager's onMessageEvent uses taskId to find the listener that receives the event.
 */
package app.download.worker;

public class TaskEvent {
    public long taskId;
    public int status;
    public String message;
    public int code;

    public TaskEvent(long id, int status, int code, String message) {
        this.taskId = id;
        this.status = status;
        this.code = code;
        this.message = message;
    }

    /**
     * This overload and the next set only id, status and code, so message stays null.
     */
    public TaskEvent(long id, int status, int code, long rc) {
        this.taskId = id;
        this.status = status;
        this.code = code;
    }

    public TaskEvent(long id, int status, int code, int s) {
        this.taskId = id;
        this.status = status;
        this.code = code;
    }

    public TaskEvent(long id, int status, String message) {
        this.taskId = id;
        this.status = status;
        this.message = message;
    }

    public long getTaskId() {
        return taskId;
    }

    public String getMessage() {
        return message;
    }

    public int getStatus() {
        return status;
    }

    public int getCode() {
        return code;
    }
}
