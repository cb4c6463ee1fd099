// Stand-in for the framework module com.zoho.yali.component.table.column.
package com.zoho.yali.component.table.column;

import com.zoho.yali.config.view.table.ColumnsConfig;
import com.zoho.yali.core.ds.twodimensional.Condition;
import com.zoho.yali.core.types.uicontrol.TypeValueTransformationException;

import java.math.BigDecimal;
import java.sql.JDBCType;
import java.sql.Types;
import java.time.LocalDate;
import java.time.LocalDateTime;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

/**
 * A column of a table view, and the conversion of values to its type.
 */
@RequiredArgsConstructor
public class ViewColumn {
    private final String alias;
    private final ColumnsConfig columnsConfig;
    @Getter
    private final Type type = new Type();
    @Getter
    private Transformer transformer;

    public class Type {
        /** Prepares the transformer for a request in the given mode and format. */
        public void initializeTransformation(String mode, String format) {
            transformer = new Transformer();
        }
    }

    public class Transformer {
        /**
         * A condition whose value is converted for the column's own type when its config names one,
         * else for the data source's sqlType.
         */
        public Condition<?> transformCondition(String fieldName, String value, String comparator, int sqlType)
                throws TypeValueTransformationException {
            int type = columnsConfig.type() == null ? sqlType : JDBCType.valueOf(columnsConfig.type()).getVendorTypeNumber();
            try {
                return Condition.builder().fieldName(fieldName).comparatorName(comparator).value(convert(value, type)).build();
            } catch (RuntimeException e) {
                throw new TypeValueTransformationException("Cannot convert '" + value + "' for the column " + alias, e);
            }
        }
    }

    private static Object convert(String value, int sqlType) {
        switch (sqlType) {
            case Types.TINYINT: case Types.SMALLINT: case Types.INTEGER: case Types.BIGINT:
                return Long.valueOf(value);
            case Types.DECIMAL: case Types.NUMERIC: case Types.REAL: case Types.FLOAT: case Types.DOUBLE:
                return new BigDecimal(value);
            case Types.BOOLEAN: case Types.BIT:
                if (!value.equalsIgnoreCase("true") && !value.equalsIgnoreCase("false")) {
                    throw new IllegalArgumentException("Not a boolean: " + value);
                }
                return Boolean.valueOf(value);
            case Types.DATE:
                return LocalDate.parse(value);
            case Types.TIMESTAMP:
                return LocalDateTime.parse(value);
            default:
                return value;
        }
    }
}
