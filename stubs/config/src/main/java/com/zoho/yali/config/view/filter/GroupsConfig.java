// Stand-in for the framework module com.zoho.yali.config.
package com.zoho.yali.config.view.filter;

import com.typesafe.config.Config;
import com.zoho.yali.config.YConfig;
import com.zoho.yali.config.base.YCMap;
import com.zoho.yali.config.view.filter.groups.FiltersConfig;

/**
 * One filter group's config.
 */
public class GroupsConfig extends YConfig {
    public GroupsConfig(Config config) {
        super(config);
    }

    public YCMap<String, FiltersConfig> filters() {
        return map("filters", FiltersConfig::new);
    }

    public FiltersConfig filters(String name) {
        return filters().get(name);
    }
}
