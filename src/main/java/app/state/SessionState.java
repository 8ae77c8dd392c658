package app.state;

/** The report session: counter keeps the time of the last report activity (0 before the first). */
public class SessionState {
    private static final SessionState INSTANCE = new SessionState();

    public long counter;

    public static SessionState getInstance() {
        return INSTANCE;
    }
}
