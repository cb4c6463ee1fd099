// Stand-in for the framework module com.zoho.yali.core.view, with only what the filter control and
// its host call.
module com.zoho.yali.core.view {
    requires transitive com.zoho.yali.config;
    requires static lombok;
    exports com.zoho.yali.core.view;
    exports com.zoho.yali.core.view.model;
    exports com.zoho.yali.core.types.uicontrol;
}
