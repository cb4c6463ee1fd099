// Stand-in for the framework module com.zoho.yali.config.base.
package com.zoho.yali.config.base;

import java.util.Map;

/**
 * Turns a configured value into the form its reader wants.
 */
public interface ValueSupplier<T, R> {
    R getValue(T originalValue, Map<String, Object> params);
}
