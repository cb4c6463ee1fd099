/*
 * Turns a raw configuration map into an org.json JSONObject holding the same entries, so readers
 * of that value get it as JSON.
 */
package com.zoho.yali.component.table.filter;

import com.zoho.yali.config.base.ValueSupplier;

import java.util.Map;

import org.json.JSONObject;

public class FilterCriteriaValueSupplier implements ValueSupplier<Map<String, Object>, JSONObject> {

    @Override
    public JSONObject getValue(final Map<String, Object> originalValue, final Map<String, Object> params) {
        return new JSONObject(originalValue);
    }
}
