// Stand-in for the framework module com.zoho.yali.config, with only what the filter control and its
// host call.
module com.zoho.yali.config {
    requires transitive com.zoho.yali.config.base;
    requires transitive org.json;
    exports com.zoho.yali.config;
    exports com.zoho.yali.config.view;
    exports com.zoho.yali.config.view.filter;
    exports com.zoho.yali.config.view.filter.groups;
    exports com.zoho.yali.config.view.table;
}
