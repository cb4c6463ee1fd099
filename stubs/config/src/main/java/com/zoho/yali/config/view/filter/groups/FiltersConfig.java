// Stand-in for the framework module com.zoho.yali.config.
package com.zoho.yali.config.view.filter.groups;

import com.typesafe.config.Config;
import com.zoho.yali.config.YConfig;
import com.zoho.yali.config.base.ValueSupplier;

import java.util.Map;

import org.json.JSONObject;

/**
 * One filter's config.
 */
public class FiltersConfig extends YConfig {
    /** Supplies the criteria; loaded by name, since the component depends on this module. */
    private static final String CRITERIA_SUPPLIER = "com.zoho.yali.component.table.filter.FilterCriteriaValueSupplier";

    public FiltersConfig(Config config) {
        super(config);
    }

    /** A new JSONObject on every call, so that a reader may change it. */
    @SuppressWarnings("unchecked")
    public JSONObject criteria() {
        try {
            ValueSupplier<Map<String, Object>, JSONObject> supplier = (ValueSupplier<Map<String, Object>, JSONObject>)
                    Class.forName(CRITERIA_SUPPLIER).getDeclaredConstructor().newInstance();
            return supplier.getValue(config.getObject("criteria").unwrapped(), Map.of());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot load " + CRITERIA_SUPPLIER, e);
        }
    }
}
