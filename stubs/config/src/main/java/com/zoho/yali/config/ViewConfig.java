// Stand-in for the framework module com.zoho.yali.config.
package com.zoho.yali.config;

import com.typesafe.config.Config;
import com.zoho.yali.config.view.FilterConfig;
import com.zoho.yali.config.view.TableConfig;

/**
 * A view's config.
 */
public class ViewConfig extends YConfig {
    public ViewConfig(Config config) {
        super(config);
    }

    public FilterConfig filter() {
        return new FilterConfig(config.hasPath("filter") ? config.getConfig("filter") : null);
    }

    public TableConfig table() {
        return new TableConfig(config.getConfig("table"));
    }
}
