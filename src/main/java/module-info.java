/**
 * Declares the filter module, which reads the core view, data-source, config and table column
 * modules plus org.json, and exports the filter package and its JSON model package.
 */
module com.zoho.yali.component.table.filter {
    requires com.zoho.yali.core.view;
    requires com.zoho.yali.config.base;
    requires com.zoho.yali.component.table;
    requires com.zoho.yali.component.table.column;
    requires com.zoho.yali.core.view.uicontrol.chain;
    requires com.zoho.yali.config;
    requires com.zoho.yali.core.ds.twodimensional;
    // Lombok is needed at compile time only, where its annotations generate code.
    requires static lombok;
    requires typesafe.config;
    requires java.logging;
    requires com.fasterxml.jackson.core;
    requires org.json;
    exports com.zoho.yali.component.table.filter;
    exports com.zoho.yali.component.table.filter.model.json;
}
