// Stand-in for the framework module com.zoho.yali.config.
package com.zoho.yali.config;

import com.typesafe.config.Config;
import com.typesafe.config.ConfigObject;
import com.zoho.yali.config.base.YCMap;

import java.util.function.Function;

/**
 * Base of the config wrappers: one section of a Typesafe Config, read by kebab-case keys.
 */
public abstract class YConfig {
    protected final Config config;

    protected YConfig(Config config) {
        this.config = config;
    }

    /** The section's place among its siblings, as filter groups and filters have. */
    public int index() {
        return config.getInt("index");
    }

    public String displayName() {
        return config.getString("display-name");
    }

    /** Wraps each entry of the object at path; an unset path gives an empty map. */
    protected <V> YCMap<String, V> map(String path, Function<Config, V> wrapper) {
        YCMap<String, V> map = new YCMap<>();
        if (config.hasPath(path)) {
            config.getObject(path).forEach((key, value) -> map.put(key, wrapper.apply(((ConfigObject) value).toConfig())));
        }
        return map;
    }
}
