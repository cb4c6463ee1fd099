// Stand-in for the framework module com.zoho.yali.core.ds.twodimensional.
package com.zoho.yali.core.ds.twodimensional;

import com.zoho.yali.core.view.DSContext;
import com.zoho.yali.core.view.ViewContext;

import java.sql.JDBCType;
import java.util.Map;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

/**
 * The context of a table data source: its fields' SQL types, and the condition its rows are read
 * by.
 */
@RequiredArgsConstructor
public class TwoDContext implements DSContext {
    private final Map<String, JDBCType> fieldTypes;
    @Getter
    private Condition<?> condition;

    /** Sets the condition, or joins it by the operator to the one already there. */
    public void addOrAppendCondition(Condition<?> condition, Condition.Operator operator) {
        this.condition = this.condition == null ? condition
                : operator == Condition.Operator.AND ? this.condition.and(condition) : this.condition.or(condition);
    }

    @Override
    public Map.Entry<String, Integer> getFieldType(ViewContext viewContext, String name) {
        return Map.entry(name, fieldTypes.get(name).getVendorTypeNumber());
    }
}
