// Stand-in for the framework module com.zoho.yali.core.view.
package com.zoho.yali.core.view;

import java.util.Map;

/**
 * What a view's data source is asked for, and how its data is read.
 */
public interface DSContext {
    /** The field's name and its java.sql.Types code. */
    Map.Entry<String, Integer> getFieldType(ViewContext viewContext, String name);
}
