package app.asset.crypto;

/** The player's stored level. */
public final class StoreInitializer {
    private static final StoreInitializer INSTANCE = new StoreInitializer();

    public static StoreInitializer getInstance() {
        return INSTANCE;
    }

    public int getLevel() {
        return KvStore.getInt("player_level", 0);
    }

    public void setLevel(int level) {
        KvStore.putInt("player_level", level);
    }
}
