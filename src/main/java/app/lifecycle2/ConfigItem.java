package app.lifecycle2;

import java.util.HashMap;
import java.util.Map;

/** A result bag: a name (the result's status) and its attributes (user id, token, ...). */
public class ConfigItem {
    private final String name;
    private final Map<String, String> attributes;

    public ConfigItem(String name, Map<String, String> attributes) {
        this.name = name;
        this.attributes = new HashMap<>(attributes);
    }

    public String getName() {
        return name;
    }

    /** Puts this result's attributes into the given map. */
    public void setAttributes(HashMap<String, String> target) {
        target.putAll(attributes);
    }
}
