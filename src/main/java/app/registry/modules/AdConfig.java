package app.registry.modules;

/** The ad switch a module registers in ServiceLocator.paramsBuilder. */
public interface AdConfig {
    boolean isEnabled();

    boolean isFormatAllowed(String format);

    void reset();
}
