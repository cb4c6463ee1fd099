/*
 * Narrows a two-dimensional data query to the filters a user picked and hands the filter state on
 * to the view. getCustomisedDSContext reads the selected filters (a JSON view parameter, or the
 * configured defaults), the filter groups and the table columns into fields, builds one Condition
 * and ANDs it onto the data context. Filters chosen within a group are ORed and groups are ANDed;
 * each filter's criteria expression, such as "(1&2)|!3", is folded into a JSON tree and then
 * turned into per-column Conditions. getCustomisedViewModel passes those fields to a FilterModel,
 * so it relies on getCustomisedDSContext having run first on this instance.
 */
package com.zoho.yali.component.table.filter;

import com.zoho.yali.component.table.column.ViewColumn;
import com.zoho.yali.config.UicontrolConfig;
import com.zoho.yali.config.base.YCMap;
import com.zoho.yali.config.base.globalconfig.GlobalYConfigFactory;
import com.zoho.yali.config.view.filter.GroupsConfig;
import com.zoho.yali.config.view.table.ColumnsConfig;
import com.zoho.yali.core.ds.twodimensional.Condition;
import com.zoho.yali.core.ds.twodimensional.TwoDContext;
import com.zoho.yali.core.types.uicontrol.TypeValueTransformationException;
import com.zoho.yali.core.view.DSContext;
import com.zoho.yali.core.view.ViewContext;
import com.zoho.yali.core.view.ViewModel;
import com.zoho.yali.core.view.uicontrol.chain.YaliChainableController;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NonNull;

import org.json.JSONObject;

public class FilterController extends YaliChainableController {
    /**
     * Per-request state: set by getCustomisedDSContext and read later by getCustomisedViewModel,
     * so one instance keeps values between those two calls.
     */
    protected Map<String, List<String>> selectedFilters;
    protected Map<String, GroupsConfig> filterGroupsConfig;
    /**
     * Table column configs searched by alias when a criterion is turned into a Condition.
     */
    private List<ColumnsConfig> columnConfigs;

    public FilterController(UicontrolConfig uiControlConfig) {
        super(uiControlConfig);
    }

    @Override
    public boolean validate(ViewContext viewCtx) {
        // The control applies only when the view config has a filter section.
        return !viewCtx.viewConfig().filter().isNull();
    }
    
    @AllArgsConstructor
    private static class FilterConditionContext {
        @NonNull
        @Getter
        private final TwoDContext twoDContext;

        @NonNull
        @Getter
        private final ViewContext viewContext;
    }

    @Override
    public DSContext getCustomisedDSContext(ViewContext viewCtx, DSContext dsContext) {
        // The cast assumes a two-dimensional data context; any other DSContext type fails here
        // with a ClassCastException.
        TwoDContext twoDContext = (TwoDContext) dsContext;
        selectedFilters = getSelectedFilters(viewCtx);
        filterGroupsConfig = getFilterGroupsConfig(viewCtx);
        columnConfigs = viewCtx.viewConfig().table().columns();
        // With no selected filters the context comes back unchanged, though the fields above are
        // still refreshed for the view model.
        if (selectedFilters != null && !selectedFilters.keySet().isEmpty()) {
            Condition<?> condition = getFilterCondition(selectedFilters, filterGroupsConfig, new FilterConditionContext(twoDContext, viewCtx));
            // The combined filter is ANDed onto any condition the context already holds.
            twoDContext.addOrAppendCondition(condition, Condition.Operator.AND);
        }
        return twoDContext;
    }

    @Override
    public ViewModel getCustomisedViewModel(ViewModel viewModel, DSContext dsContext) {
        FilterModel filterModel = new FilterModel(viewModel.viewContext(), uiControlConfig(), filterGroupsConfig, selectedFilters);
        viewModel.addSubViewModel(filterModel);
        return viewModel;
    }

    protected Map<String, GroupsConfig> getFilterGroupsConfig(ViewContext viewContext) {
        YCMap<String,GroupsConfig> filterGroupsMap = viewContext.viewConfig().filter().groups();
        // Copies the config map into a plain Map keyed by group name; Collectors.toMap throws if a
        // group maps to null.
        return filterGroupsMap.keySet().stream()
                .collect(Collectors.toMap(k -> k, filterGroupsMap::get));
    }

    protected Map<String, List<String>> getSelectedFilters(ViewContext viewContext) {
        // The parameter is a JSON object of group name to filter names, e.g.
        // {"status":["open","closed"]}; when it is null or empty the configured defaults are used
        // instead.
        String paramBasedFilters = (String) viewContext.viewParameters().getAsObject(FilterConstants.FILTERPARAM_SELFILTERS);
        return paramBasedFilters==null || paramBasedFilters.isEmpty() ?
                getDefaultSelectedFilters(viewContext) : //viewConfig filters
                new JSONObject(paramBasedFilters).toMap().entrySet().stream()
                        .collect(Collectors.toMap(Map.Entry::getKey, e -> (List<String>) e.getValue())); //pre-filters
    }

    protected Map<String, List<String>> getDefaultSelectedFilters(ViewContext viewContext) {
        return viewContext.viewConfig().filter().defaultSelectedFilter();
    }

    /**
     * For {"status":["open","closed"],"owner":["mine"]} this returns (open OR closed) AND mine,
     * joining groups in the map's key order; an empty map returns null.
     */
    protected Condition getFilterCondition(@NonNull Map<String, List<String>> selectedFilters, @NonNull Map<String, GroupsConfig> filterGroupsConfig, FilterConditionContext ctx) {
        Condition completeCondition = null;
        Condition groupBasedCondition;
        for (String groupName : selectedFilters.keySet()) {
            List<String> filterList = selectedFilters.get(groupName);
            // Reset per group so one group's OR chain never joins the next group's.
            groupBasedCondition = null;
            for (String filterName : filterList) {
                try {
                    Condition filterBasedCondition = formFilterCondition(filterGroupsConfig.get(groupName).filters(filterName).criteria(), ctx);
                    groupBasedCondition = groupBasedCondition != null ?
                            groupBasedCondition.or(filterBasedCondition) : filterBasedCondition;
                } catch (TypeValueTransformationException t) {
                    // The checked conversion failure is rethrown unchecked, naming the filter
                    // whose criteria failed.
                    throw new RuntimeException("Unable to construct the condition for the filter: " + filterName, t);
                }
            }
            completeCondition = completeCondition != null ?
                    completeCondition.and(groupBasedCondition) : groupBasedCondition;
        }
        return completeCondition;
    }

    private Condition formFilterCondition(JSONObject criteria, FilterConditionContext ctx)
            throws TypeValueTransformationException {
        // Maps each criterion's id, as a string, to its JSON; formCriteria then adds letter keys
        // for folded brackets to this same map and writes negated flags into the criterion
        // objects.
        Map<String, JSONObject> map = new HashMap<>();
        for (Object criterionObject : criteria.getJSONArray(FilterConstants.RELATIONAL_CRITERIA)) {
            JSONObject criterion = (JSONObject) criterionObject;
            // Ids are stored as strings so the digit tokens of the logical expression, like "1" or
            // "12", look them up directly.
            map.put(String.valueOf(criterion.getInt(FilterConstants.ID)), criterion);
        }
        // Whitespace is stripped so tokens end only at an operator or bracket.
        formCriteria(criteria.getString(FilterConstants.LOGICAL_REPRESENTATION).replaceAll("\\s", ""), map);
        // formCriteria always leaves the root of the finished tree under "A".
        return jsonCriteriaMapToFilterCondition(map.get("A"), ctx);
    }

    /**
     * Rewrites the map into a tree of leftCriteria/operator/rightCriteria nodes. Each bracket's
     * operands are folded into one node, which is stored under the next letter from 'A'; that
     * bracket's text is replaced by the letter. For example, "(1&2)|3" stores A = 1 AND 2, then
     * recurses on "A|3". Operators have no precedence and fold left to right, so "1|2&3" means (1
     * OR 2) AND 3. Letters go on after those that earlier passes stored, and the finished tree is
     * stored under "A".
     */
    private void formCriteria(String expression, Map<String, JSONObject> criteriaMap) {
        JSONObject foldedCriteria = null;
        boolean individualNegation = false;
        String operation = null, newExpression = null;
        // Next free letter: 'A' plus the number of letter keys already stored. On the first pass
        // ids are digits so this is 'A'; for "(1&2)|3" the second pass finds A stored and starts
        // at 'B'.
        char character = (char) ('A' + criteriaMap.keySet().stream().filter(key -> Character.isLetter(key.charAt(0))).count());
        int popCount = 0;
        // Text of the bracket being read, from its '(' on, rebuilt from tokens and operators; it
        // must match the expression exactly for the replace below to find it.
        StringBuilder bracketText = new StringBuilder();
        int i, length;
        for (i = 0, length = expression.length(); i < length; i++) {
            char x = expression.charAt(i);
            // A '(' restarts collection, so a pass folds only brackets that hold no further '(';
            // enclosing brackets are folded by later passes once their inner text is a letter.
            if (x == '(') {
                bracketText = new StringBuilder("(");
                popCount = 0;
                foldedCriteria = null;
                operation = null;
            } else {
                if (x == '&' || x == '|' || x == ')' || x == '!') {
                    //do nothing, handled in below logic
                } else {
                    // Reads a whole operand token, a multi-digit id or a letter from an earlier
                    // pass, up to the next operator or ')'.
                    StringBuilder key = new StringBuilder();
                    do {
                        key.append(expression.charAt(i++));
                    } while (i < expression.length() && expression.charAt(i) != '&' && expression.charAt(i) != '|' && expression.charAt(i) != ')' && expression.charAt(i) != '!');
                    // Steps back so the loop's i++ lands on the character after the token; x still
                    // holds the token's first character, so none of the operator checks below
                    // match it.
                    i--;
                    // Each further operand folds with the tree so far on the left: "1&2&3" becomes
                    // ((1 AND 2) AND 3).
                    if (foldedCriteria != null) {
                        JSONObject rightCriteria = criteriaMap.get(key.toString()) ;
                        // A flag already on the operand is kept; only a missing one takes the
                        // pending '!'.
                        if(!rightCriteria.has(FilterConstants.NEGATED))
                            rightCriteria.put(FilterConstants.NEGATED, individualNegation);
                        foldedCriteria = new JSONObject().put (FilterConstants.LEFT_CRITERIA, foldedCriteria).put(FilterConstants.OPERATOR, operation).put(FilterConstants.RIGHT_CRITERIA, rightCriteria);
                    } else {
                        foldedCriteria = criteriaMap.get(key.toString());
                        // A '!' before the first operand flips its stored negated flag; a missing
                        // flag counts as false. An operand is read again on each pass until its
                        // bracket is replaced, so the flag is set on the pass that reads it last:
                        // when no '(' comes before the next ')'.
                        int nextOpen = expression.indexOf('(', i);
                        if (nextOpen < 0 || expression.indexOf(')', i) < nextOpen) {
                            if(individualNegation)
                                foldedCriteria.put(FilterConstants.NEGATED, (!foldedCriteria.has(FilterConstants.NEGATED) || !foldedCriteria.getBoolean(FilterConstants.NEGATED)));
                            if(!foldedCriteria.has(FilterConstants.NEGATED))
                                foldedCriteria.put(FilterConstants.NEGATED, individualNegation);
                        }
                    }
                    // A '!' binds only to the operand right after it.
                    individualNegation = false;
                    bracketText.append(key);
                }
                // A '!' right before '(' is left in the text: once the bracket is replaced by its
                // letter, a later pass reads "!A" and negates that node.
                if(x == '!' && expression.charAt(i+1) != '(') {
                    individualNegation = true;
                    bracketText.append(x);
                } else {
                    // The operator is held until the next operand is folded in with it.
                    if (x == '&') {
                        operation = "AND";
                        bracketText.append(x);
                    }
                    if (x == '|') {
                        operation = "OR";
                        bracketText.append(x);
                    }
                    // On ')' the folded node is stored under the current letter and the bracket's
                    // text is replaced by that letter in the text the next pass reads;
                    // String.replace swaps every identical copy.
                    if (x == ')') {
                        bracketText.append(x);
                        if (popCount > 1)//logic for more than two records
                            popCount++;
                        else {
                            // Later brackets of the same pass edit the text already rewritten, so
                            // "(1&2)|(3&4)" becomes "A|B" with A and B stored.
                            if (newExpression != null)//orginal expression for more than one bracket
                                newExpression = newExpression.replace(bracketText.toString(), String.valueOf(character));//all bracket replacement
                            else
                                newExpression = expression.replace(bracketText.toString(), String.valueOf(character));//one bracket replacement
                            criteriaMap.put(String.valueOf(character), foldedCriteria);
                            popCount++;
                            character++;
                        }
                    }
                }
            }
        }
        // Recursion continues while an operator remains; otherwise the last folded node, the root,
        // is stored under "A".
        if (newExpression != null && (newExpression.contains("&") || newExpression.contains("|") || newExpression.contains("!")))
            formCriteria(newExpression, criteriaMap);
        else
            criteriaMap.put("A", foldedCriteria);
    }

    private Condition jsonCriteriaMapToFilterCondition(JSONObject criteriaMap, FilterConditionContext ctx)
            throws TypeValueTransformationException {
        // A node without leftCriteria is a single criterion, and any operator other than "AND" is
        // treated as OR. A joined node's negated flag, set by a '!' before its bracket, negates the
        // joined condition.
        if (!criteriaMap.has(FilterConstants.LEFT_CRITERIA))
            return criteriaToFilterCondition(criteriaMap, ctx);
        JSONObject left = criteriaMap.getJSONObject(FilterConstants.LEFT_CRITERIA);
        JSONObject right = criteriaMap.getJSONObject(FilterConstants.RIGHT_CRITERIA);
        String op = criteriaMap.getString(FilterConstants.OPERATOR);
        // Sides are built left before right; a side that has leftCriteria is itself a joined node
        // and recurses.
        Condition leftSC = left.has(FilterConstants.LEFT_CRITERIA) ? jsonCriteriaMapToFilterCondition(left, ctx) : criteriaToFilterCondition(left, ctx);
        Condition rightSC = right.has(FilterConstants.LEFT_CRITERIA) ? jsonCriteriaMapToFilterCondition(right, ctx) : criteriaToFilterCondition(right, ctx);
        // toBuilder copies the joined Condition so its negated flag can be set; a node with no
        // flag gets false from optBoolean.
        return (op.equalsIgnoreCase("AND") ? leftSC.and(rightSC) : leftSC.or(rightSC)).toBuilder().negated(criteriaMap.optBoolean(FilterConstants.NEGATED)).build();
    }

    private Condition criteriaToFilterCondition(JSONObject criteria, FilterConditionContext ctx)
            throws TypeValueTransformationException {
        // Alias and comparator are required, as getString throws when either key is missing; value
        // defaults to "" and the negated and case flags to false.
        String colName = criteria.getString(FilterConstants.COLUMN_ALIAS_NAME);
        String value = criteria.optString(FilterConstants.VALUE);
        String comparator = criteria.getString(FilterConstants.COMPARATOR);
        boolean negated = criteria.optBoolean(FilterConstants.NEGATED);
        boolean caseSensitive = criteria.optBoolean(FilterConstants.CASE);

        // The first table column whose alias equals the criterion's column decides whether the
        // value gets typed conversion.
        Optional<ColumnsConfig> viewColumn = columnConfigs.stream().filter(col -> col.alias().equals(colName)).findFirst();
        if (viewColumn.isPresent()) {
            ViewColumn filterViewCol;
            // A missing global setting counts as false.
            if (Optional.ofNullable(GlobalYConfigFactory.getGlobalConfig().getBoolean("experimental.features.data-type.infer-data-type.enabled"))
                    .orElse(Boolean.FALSE)) {
                // With the setting on, the view column registered under "alias-view-column" in the
                // view context's transient state is used; without that map a new ViewColumn is
                // built as in the default path.
                Map<String, ViewColumn> aliasColumnMap = (Map<String, ViewColumn>) ctx.viewContext().getTransientState("alias-view-column");
                if (aliasColumnMap == null) {
                    filterViewCol = new ViewColumn(colName, viewColumn.get());
                } else {
                    filterViewCol = aliasColumnMap.get(colName);
                }
            } else {
                filterViewCol = new ViewColumn(colName, viewColumn.get());
            }
            // The column type is set up for the view's mode and format before the raw string value
            // is converted.
            filterViewCol.type().initializeTransformation(ctx.viewContext().mode(), ctx.viewContext().format());
            // The transformer builds the Condition from the string value and comparator, given the
            // field's SQL type as reported by the data context.
            Condition viewColCondition = filterViewCol.transformer().transformCondition(colName, value, comparator, getSQLType(colName, ctx.viewContext(), ctx.twoDContext));
            // A null from the transformer is passed on; otherwise the criterion's negation and
            // case flags are applied to a copy.
            return viewColCondition == null ? null : viewColCondition.toBuilder()
                                                        .negated(negated)
                                                        .caseSensitive(caseSensitive)
                                                        .build();
        } else {
            // An alias not among the table columns yields a Condition holding the raw string
            // value, without type conversion.
            return Condition.builder().fieldName(colName)
                    .comparatorName(comparator)
                    .value(value)
                    .caseSensitive(caseSensitive)
                    .negated(negated)
                    .build();
        }
    }

    private static int getSQLType(String name, @NonNull ViewContext viewContext, DSContext twoDContext) {
        // Returns the integer code of the field's type as the data context reports it.
        return twoDContext.getFieldType(viewContext, name).getValue();
    }

}
