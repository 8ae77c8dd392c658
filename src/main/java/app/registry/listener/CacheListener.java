package app.registry.listener;

public interface CacheListener {
    int getUsedCount();

    void recordUsage(int amount);
}
