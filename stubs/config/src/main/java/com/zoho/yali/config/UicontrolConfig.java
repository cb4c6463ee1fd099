// Stand-in for the framework module com.zoho.yali.config.
package com.zoho.yali.config;

import com.typesafe.config.Config;

/**
 * The config section of one UI control.
 */
public class UicontrolConfig extends YConfig {
    public UicontrolConfig(Config config) {
        super(config);
    }
}
