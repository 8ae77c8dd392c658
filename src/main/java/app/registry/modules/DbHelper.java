package app.registry.modules;

public interface DbHelper {
    void close();
}
