/*
 * Plays the host framework's part for one JSON view request. It builds the ViewContext and
 * TwoDContext, checks validate, runs the data-source step, and prints the resulting condition. It
 * then builds the view model and writes each sub view model through FilterWriter into one Jackson
 * generator on stdout. The test class reuses viewContext and twoDContext, and runs main to check
 * the printed output.
 */
package com.zoho.yali.component.table.filter;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonGenerator;
import com.typesafe.config.Config;
import com.typesafe.config.ConfigFactory;
import com.zoho.yali.component.table.filter.model.json.FilterWriter;
import com.zoho.yali.config.UicontrolConfig;
import com.zoho.yali.config.ViewConfig;
import com.zoho.yali.core.ds.twodimensional.TwoDContext;
import com.zoho.yali.core.view.ViewContext;
import com.zoho.yali.core.view.ViewModel;
import com.zoho.yali.core.view.ViewParameters;
import com.zoho.yali.core.view.model.VMWriterContext;

import java.io.File;
import java.sql.JDBCType;
import java.util.HashMap;
import java.util.Map;

/**
 * Does the host framework's part for one request of a JSON view. Arguments: a view config file
 * (the view under "view", the data source's fields under "fields" with their JDBCType names) and,
 * optionally, the selectedFilters parameter as JSON.
 */
public class FilterExample {

    /**
     * args[0] must name a config file; args[1] is optional and defaults to a null selection.
     */
    public static void main(String[] args) throws Exception {
        Config file = ConfigFactory.parseFile(new File(args[0]));
        ViewContext viewContext = viewContext(file, args.length > 1 ? args[1] : null);
        UicontrolConfig uiControlConfig = new UicontrolConfig(ConfigFactory.empty());
        FilterController controller = new FilterController(uiControlConfig);
        if (!controller.validate(viewContext)) {
            System.out.println("The filter control does not apply to this view.");
            return;
        }
        // The condition exists only after this step, so it must run before the view model is
        // built.
        TwoDContext dsContext = (TwoDContext) controller.getCustomisedDSContext(viewContext, twoDContext(file));
        System.out.println("condition: " + dsContext.condition());
        ViewModel viewModel = controller.getCustomisedViewModel(new ViewModel(viewContext, uiControlConfig), dsContext);
        JsonGenerator generator = new JsonFactory().createGenerator(System.out).useDefaultPrettyPrinter();
        VMWriterContext writerContext = new VMWriterContext();
        // The generator is shared with the writers through the writer context, under the name
        // JSONGENERATOR.
        writerContext.put("JSONGENERATOR", generator);
        // Opening one object here and closing it after the loop wraps the output of every sub view
        // model in a single JSON object.
        generator.writeStartObject();
        for (ViewModel subViewModel : viewModel.subViewModels()) {
            new FilterWriter().write(subViewModel, writerContext, System.out);
        }
        generator.writeEndObject();
        // Jackson buffers its output, so without this flush the JSON could appear after the
        // trailing newline, or not at all.
        generator.flush();
        System.out.println();
    }

    static ViewContext viewContext(Config file, String selectedFilters) {
        Map<String, Object> parameters = new HashMap<>();
        // A null selection is stored as well; HashMap accepts null values, so the parameter then
        // simply reads as null.
        parameters.put(FilterConstants.FILTERPARAM_SELFILTERS, selectedFilters);
        return new ViewContext(new ViewConfig(file.getConfig("view")), new ViewParameters(parameters), "view", "json");
    }

    static TwoDContext twoDContext(Config file) {
        Map<String, JDBCType> fieldTypes = new HashMap<>();
        // Each field must hold a JDBCType constant name such as DECIMAL. Any other name makes
        // JDBCType.valueOf throw IllegalArgumentException, and a value that is not a string fails
        // the cast.
        file.getConfig("fields").entrySet().forEach(e -> fieldTypes.put(e.getKey(), JDBCType.valueOf((String) e.getValue().unwrapped())));
        return new TwoDContext(fieldTypes);
    }
}
