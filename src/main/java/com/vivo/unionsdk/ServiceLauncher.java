package com.vivo.unionsdk;

/**
 * The service app's floating entry for this game: shown while the game is in front, started when the game has no
 * activity left. It only keeps its state here; the service app draws it when told by the assist-view commands.
 */
public class ServiceLauncher {
    private final int appType;
    private boolean prepared;
    private boolean running;
    private boolean shown;

    public ServiceLauncher(android.content.Context context, int appType) {
        this.appType = appType;
    }

    public void prepare() {
        prepared = true;
    }

    public boolean isRunning() {
        return running;
    }

    public void start() {
        running = prepared;
    }

    public void stop() {
        running = false;
    }

    public void show() {
        shown = appType == 0;
    }

    public void hide() {
        shown = false;
    }

    public boolean isShown() {
        return shown;
    }
}
