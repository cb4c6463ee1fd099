/*
 * Keys shared by the filter code: config field names for groups and criteria, the selectedFilters
 * view parameter, and the tree keys the controller writes while folding a criteria expression.
 */
package com.zoho.yali.component.table.filter;

public class FilterConstants {
    public static final String FILTER_GROUP_DISPLAY_NAME = "display-name";
    public static final String FILTER_GROUP_FILTERSLIST = "filters";

    public static final String FILTERPARAM_SELFILTERS = "selectedFilters";
    public static final String INDEX = "index";
    public static final String RELATIONAL_CRITERIA = "relational-criteria";
    public static final String ID = "id";
    public static final String LOGICAL_REPRESENTATION = "logical-representation";
    public static final String NEGATED = "negated";
    /**
     * leftCriteria, operator and rightCriteria are written by the controller when it folds
     * expressions, not read from config.
     */
    public static final String LEFT_CRITERIA = "leftCriteria";
    public static final String RIGHT_CRITERIA = "rightCriteria";
    public static final String OPERATOR = "operator";
    public static final String COLUMN_ALIAS_NAME = "column-alias";
    public static final String CASE = "case-sensitive";
    public static final String VALUE = "value";
    public static final String COMPARATOR = "comparator";
}
