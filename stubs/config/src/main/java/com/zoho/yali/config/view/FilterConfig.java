// Stand-in for the framework module com.zoho.yali.config.
package com.zoho.yali.config.view;

import com.typesafe.config.Config;
import com.zoho.yali.config.YConfig;
import com.zoho.yali.config.base.YCMap;
import com.zoho.yali.config.view.filter.GroupsConfig;

import java.util.List;
import java.util.Map;

/**
 * A view's filter section; its config is null when the view has none.
 */
public class FilterConfig extends YConfig {
    public FilterConfig(Config config) {
        super(config);
    }

    public boolean isNull() {
        return config == null;
    }

    public YCMap<String, GroupsConfig> groups() {
        return map("groups", GroupsConfig::new);
    }

    /** Group name to the names of the filters selected by default. */
    @SuppressWarnings("unchecked")
    public Map<String, List<String>> defaultSelectedFilter() {
        return config.hasPath("default-selected-filter")
                ? (Map<String, List<String>>) (Map<String, ?>) config.getObject("default-selected-filter").unwrapped()
                : Map.of();
    }
}
