// Stand-in for the framework module com.zoho.yali.config.base.
package com.zoho.yali.config.base.globalconfig;

import com.typesafe.config.ConfigFactory;

/**
 * Gives the application's global config: application.conf and -D system properties.
 */
public final class GlobalYConfigFactory {
    private GlobalYConfigFactory() {
    }

    public static GlobalYConfig getGlobalConfig() {
        return new GlobalYConfig(ConfigFactory.load());
    }
}
