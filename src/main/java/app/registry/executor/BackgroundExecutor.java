package app.registry.executor;

/** The service type under which the registry (com.oblelia.ComponentRegistry) lists the lifecycle service. */
public interface BackgroundExecutor {
}
