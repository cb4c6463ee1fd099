// Stand-in for the framework module com.zoho.yali.config.base.
package com.zoho.yali.config.base;

import java.util.LinkedHashMap;

/**
 * The map type of config sections, keyed by the section's names.
 */
public class YCMap<K, V> extends LinkedHashMap<K, V> {
}
