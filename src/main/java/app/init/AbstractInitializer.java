package app.init;

import android.app.Application;

/** An extension that ModuleManager loads by class name and runs once at init and once at re-init. */
public abstract class AbstractInitializer {
    public boolean isExecInit;
    public boolean isExecReInit;

    public abstract void init(Application app);

    public abstract void reInit(Application app);
}
