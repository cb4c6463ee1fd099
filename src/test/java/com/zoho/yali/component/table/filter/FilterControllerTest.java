/*
 * Tests how FilterController turns the selectedFilters request parameter (a JSON map of group name
 * to filter names) into a Condition on the table data source, and how it adds a FilterModel to the
 * view model. Each criterion's logical representation is evaluated, and each value is converted to
 * the column's type. Most tests build a ViewContext and a fresh TwoDContext through
 * FilterExample's helpers, then run them through the shared CONTROLLER and compare the resulting
 * condition's toString with an expected expression. One test sets a system property and must clear
 * it and the config caches afterwards, so that later tests read the flag as unset.
 */
package com.zoho.yali.component.table.filter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.typesafe.config.Config;
import com.typesafe.config.ConfigFactory;
import com.zoho.yali.component.table.column.ViewColumn;
import com.zoho.yali.config.UicontrolConfig;
import com.zoho.yali.config.ViewConfig;
import com.zoho.yali.config.view.table.ColumnsConfig;
import com.zoho.yali.core.ds.twodimensional.Condition;
import com.zoho.yali.core.ds.twodimensional.TwoDContext;
import com.zoho.yali.core.view.ViewContext;
import com.zoho.yali.core.view.ViewModel;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;
import org.junit.jupiter.api.Test;

class FilterControllerTest {
    private static final String VIEW_FILE = "src/test/resources/view.conf";
    /**
     * Read once when the class loads, through a relative path, so the tests must run with the
     * project root as the working directory.
     */
    private static final Config VIEW = ConfigFactory.parseFile(new File(VIEW_FILE));
    private static final FilterController CONTROLLER = new FilterController(new UicontrolConfig(ConfigFactory.empty()));

    /**
     * Runs the data-source step on a new TwoDContext built from the file's "fields" section and
     * returns the condition the controller left on it. The cast is needed because the step returns
     * the DSContext interface.
     */
    private static Condition<?> condition(Config file, ViewContext viewContext) {
        return ((TwoDContext) CONTROLLER.getCustomisedDSContext(viewContext, FilterExample.twoDContext(file))).condition();
    }

    /**
     * Passing null or "" here leaves the parameter without a selection, which the tests show falls
     * back to the filter section's defaults.
     */
    private static Condition<?> condition(Config file, String selectedFilters) {
        return condition(file, FilterExample.viewContext(file, selectedFilters));
    }

    /** Selects the one filter g.f, whose criteria are the given ones. */
    private static String filter(String logical, String... criteria) {
        // The logical string is placed inside HOCON double quotes, so it must not contain a double
        // quote itself. Only amount has a declared field type (DECIMAL).
        return condition(ConfigFactory.parseString("view { table.columns = [{ alias = amount }], filter.groups.g { index = 0,"
                + " display-name = G, filters.f { index = 0, display-name = F, criteria { logical-representation = \""
                + logical + "\", relational-criteria = [" + String.join(",", criteria) + "] } } } }, fields.amount = DECIMAL"),
                "{\"g\":[\"f\"]}").toString();
    }

    /**
     * more is appended inside the braces, so it must start with a comma: criterion(1, ", negated =
     * true") gives { id = 1, column-alias = c1, comparator = "=", value = 1, negated = true }.
     */
    private static String criterion(int id, String more) {
        return "{ id = " + id + ", column-alias = c" + id + ", comparator = \"=\", value = " + id + more + " }";
    }

    /**
     * Id 12 is included so the tests check that multi-digit ids are read whole, not as 1 followed
     * by 2.
     */
    private static final String[] PLAIN = {criterion(1, ""), criterion(2, ""), criterion(3, ""), criterion(12, "")};

    @Test
    void appliesOnlyWithAFilterSection() {
        assertTrue(CONTROLLER.validate(FilterExample.viewContext(VIEW, null)));
        // A config with table columns but no filter section must not validate.
        assertFalse(CONTROLLER.validate(FilterExample.viewContext(ConfigFactory.parseString("view.table.columns = []"), null)));
    }

    @Test
    void narrowsByTheSelectedFilters() {
        ViewContext viewContext = FilterExample.viewContext(VIEW, "{\"state\":[\"open\",\"closed\"],\"size\":[\"big\"]}");
        TwoDContext dsContext = FilterExample.twoDContext(VIEW);
        // An earlier condition is already present. The expected text shows the filter condition
        // ANDed onto it, the groups ANDed with each other, and the filters within one group ORed.
        dsContext.addOrAppendCondition(Condition.builder().fieldName("tenant").comparatorName("equals").value(7).build(), Condition.Operator.AND);
        CONTROLLER.getCustomisedDSContext(viewContext, dsContext);
        assertEquals("(tenant equals 7 AND ((NOT (amount greater_than 100 AND owner equals 'Me') OR created after 2026-01-01)"
                + " AND (status equals 'open' OR status equals 'closed')))", dsContext.condition().toString());
    }

    @Test
    void fallsBackToTheDefaultSelection() {
        assertEquals("status equals 'open'", condition(VIEW, (String) null).toString());
        assertEquals("status equals 'open'", condition(VIEW, "").toString());
    }

    @Test
    void evaluatesTheLogicalRepresentation() {
        assertEquals("(NOT (c1 = '1' OR c2 = '2') AND c3 = '3')", filter("!(1|2)&3", PLAIN));
        assertEquals("(c1 = '1' AND NOT c2 = '2')", filter("1&!2", PLAIN));
        assertEquals("(c12 = '12' AND (c1 = '1' OR c3 = '3'))", filter(" 12 & ( 1 | 3 ) ", PLAIN));
        assertEquals("((c1 = '1' OR c2 = '2') AND c3 = '3')", filter("1|2&3", PLAIN));
    }

    @Test
    void keepsEachBracketAndNegationThroughNestedBrackets() {
        assertEquals("((c1 = '1' OR c2 = '2') AND (c3 = '3' AND (c12 = '12' OR c1 = '1')))", filter("(1|2)&(3&(12|1))", PLAIN));
        assertEquals("(NOT c3 = '3' OR (c1 = '1' AND c2 = '2'))", filter("!3|(1&2)", PLAIN));
        // A bracket around a single id, as in (12), gives the plain criterion with no extra
        // grouping.
        assertEquals("(NOT (c1 = '1' OR c2 = '2') OR (c3 = '3' AND c12 = '12'))", filter("!(1|2)|(3&(12))", PLAIN));
    }

    @Test
    void appliesEachCriterionsNegatedAndCaseSensitive() {
        assertEquals("(NOT amount gt 1 AND c2 = '2')",
                filter("1&2", "{ id = 1, column-alias = amount, comparator = gt, value = 1, negated = true }", criterion(2, "")));
        // A criterion negated in its config, placed under ! in the logical string, has the two
        // negations cancel out, leaving the plain condition.
        assertEquals("c1 = '1'", filter("!1", criterion(1, ", negated = true")));
        assertTrue(condition(VIEW, "{\"state\":[\"open\"]}").caseSensitive());
        // left().right() is the second criterion inside the big filter's negated group.
        assertTrue(condition(VIEW, "{\"size\":[\"big\"]}").left().right().caseSensitive());
    }

    @Test
    void convertsValuesByColumnType() {
        // Without a column override, each value is converted by the data source's field type
        // declared in view.conf.
        Condition<?> big = condition(VIEW, "{\"size\":[\"big\"]}");
        assertEquals(new BigDecimal("100"), big.left().left().value());
        assertEquals("Me", big.left().right().value());
        assertEquals(LocalDate.of(2026, 1, 1), big.right().value());

        ViewContext viewContext = FilterExample.viewContext(VIEW, "{\"size\":[\"big\"]}");
        // The alias-view-column transient state maps aliases to ViewColumns. Here amount's column
        // config declares BIGINT.
        viewContext.setTransientState("alias-view-column", Map.of(
                "amount", new ViewColumn("amount", new ColumnsConfig(ConfigFactory.parseString("alias = amount, type = BIGINT"))),
                "created", new ViewColumn("created", new ColumnsConfig(ConfigFactory.parseString("alias = created")))));
        // With this flag on, the column's own type wins, so "100" becomes the Long 100.
        // ConfigFactory.load caches the system properties it reads, so the cache must be
        // invalidated after each change of the property.
        System.setProperty("experimental.features.data-type.infer-data-type.enabled", "true");
        ConfigFactory.invalidateCaches();
        try {
            assertEquals(100L, condition(VIEW, viewContext).left().left().value());
        } finally {
            System.clearProperty("experimental.features.data-type.infer-data-type.enabled");
            ConfigFactory.invalidateCaches();
        }
        // With the flag cleared, the same view context gives BigDecimal again.
        assertInstanceOf(BigDecimal.class, condition(VIEW, viewContext).left().left().value());
    }

    @Test
    void namesTheFilterWhoseValueCannotBeConverted() {
        RuntimeException e = assertThrows(RuntimeException.class,
                () -> filter("1", "{ id = 1, column-alias = amount, comparator = equals, value = lots }"));
        assertEquals("Unable to construct the condition for the filter: f", e.getMessage());
    }

    @Test
    void addsTheFilterModel() {
        ViewContext viewContext = FilterExample.viewContext(VIEW, "{\"size\":[\"big\"]}");
        // The data-source step runs first, as the host runs it, before the view model is built
        // with a null data source context.
        CONTROLLER.getCustomisedDSContext(viewContext, FilterExample.twoDContext(VIEW));
        ViewModel viewModel = CONTROLLER.getCustomisedViewModel(new ViewModel(viewContext, null), null);
        FilterModel model = (FilterModel) viewModel.subViewModels().get(0);
        assertFalse(model.getFilterConfig().isNull());
        assertEquals(Set.of("state", "size"), model.getFilterGroupsConfig().keySet());
        assertEquals(Map.of("size", List.of("big")), model.getSelectedFilters());
    }

    @Test
    void writesTheModelAsJson() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream stdout = System.out;
        // Captures stdout; the finally block restores it, so a failing run cannot leave System.out
        // redirected for other tests.
        System.setOut(new PrintStream(out, true));
        try {
            FilterExample.main(new String[] {VIEW_FILE, "{\"state\":[\"closed\"]}"});
        } finally {
            System.setOut(stdout);
        }
        // All whitespace is stripped from the output, so the pretty printer's layout does not
        // matter. The filters list holds the filters of every group, each with its group's name
        // and title.
        assertEquals("condition:statusequals'closed'{\"filterConfig\":{\"selectedFilters\":{\"state\":[\"closed\"]},\"filters\":["
                + "{\"groupTitle\":\"State\",\"groupName\":\"state\",\"name\":\"open\",\"title\":\"Open\"},"
                + "{\"groupTitle\":\"State\",\"groupName\":\"state\",\"name\":\"closed\",\"title\":\"Closed\"},"
                + "{\"groupTitle\":\"Size\",\"groupName\":\"size\",\"name\":\"big\",\"title\":\"Big\"}]}}",
                out.toString().replaceAll("\\s", ""));
    }

    @Test
    void handsTheConfiguredCriteriaOnAsJson() {
        // criteria() loads the criteria supplier by class name. In view.conf, the second
        // relational criterion of size/big has id 12.
        JSONObject criteria = new ViewConfig(VIEW.getConfig("view")).filter().groups().get("size").filters("big").criteria();
        assertEquals(12, criteria.getJSONArray(FilterConstants.RELATIONAL_CRITERIA).getJSONObject(1).getInt(FilterConstants.ID));
    }
}
