// Stand-in for the framework module com.zoho.yali.config.
package com.zoho.yali.config.view.table;

import com.typesafe.config.Config;
import com.zoho.yali.config.YConfig;

/**
 * One table column's config.
 */
public class ColumnsConfig extends YConfig {
    public ColumnsConfig(Config config) {
        super(config);
    }

    public String alias() {
        return config.getString("alias");
    }

    /** The column's own java.sql.JDBCType name, or null when the config names none. */
    public String type() {
        return config.hasPath("type") ? config.getString("type") : null;
    }
}
