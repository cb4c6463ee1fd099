// Stand-in for the framework module com.zoho.yali.config.base.
package com.zoho.yali.config.base.globalconfig;

import com.typesafe.config.Config;

import lombok.RequiredArgsConstructor;

/**
 * The application's global config; an unset path reads as null.
 */
@RequiredArgsConstructor
public class GlobalYConfig {
    private final Config config;

    public Boolean getBoolean(String path) {
        return config.hasPath(path) ? config.getBoolean(path) : null;
    }
}
