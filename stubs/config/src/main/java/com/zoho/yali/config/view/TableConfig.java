// Stand-in for the framework module com.zoho.yali.config.
package com.zoho.yali.config.view;

import com.typesafe.config.Config;
import com.zoho.yali.config.YConfig;
import com.zoho.yali.config.view.table.ColumnsConfig;

import java.util.List;
import java.util.stream.Collectors;

/**
 * A view's table section.
 */
public class TableConfig extends YConfig {
    public TableConfig(Config config) {
        super(config);
    }

    public List<ColumnsConfig> columns() {
        return config.getConfigList("columns").stream().map(ColumnsConfig::new).collect(Collectors.toList());
    }
}
