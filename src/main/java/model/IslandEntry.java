package model;

/**
 * One row of data_settingApp: key is key_edges, value is flag_y (the island's Y offset as text).
 */
public final class IslandEntry {
    public String key;
    public String value;

    /**
     * Both are stored as read from the cursor, so either may be null.
     */
    public IslandEntry(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
