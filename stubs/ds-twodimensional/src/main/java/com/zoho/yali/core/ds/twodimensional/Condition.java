// Stand-in for the framework module com.zoho.yali.core.ds.twodimensional.
package com.zoho.yali.core.ds.twodimensional;

import lombok.Builder;
import lombok.Getter;

/**
 * A condition on the rows of a table: fieldName comparatorName value, or two conditions joined by
 * an operator.
 */
@Getter
@Builder(toBuilder = true)
public class Condition<T> {
    public enum Operator { AND, OR }

    private final String fieldName;
    private final String comparatorName;
    private final T value;
    private final boolean caseSensitive;
    private final boolean negated;
    private final Operator operator;
    private final Condition<?> left;
    private final Condition<?> right;

    public Condition<T> and(Condition<?> other) {
        return Condition.<T>builder().left(this).operator(Operator.AND).right(other).build();
    }

    public Condition<T> or(Condition<?> other) {
        return Condition.<T>builder().left(this).operator(Operator.OR).right(other).build();
    }

    /** Reads as an expression, such as (NOT status equals 'open' AND amount greater_than 10). */
    @Override
    public String toString() {
        String text = operator != null ? "(" + left + " " + operator + " " + right + ")"
                : fieldName + " " + comparatorName + " " + (value instanceof String ? "'" + value + "'" : value);
        return negated ? "NOT " + text : text;
    }
}
