// Stand-in for the framework module com.zoho.yali.config.base, with only what the filter control
// and its host call.
module com.zoho.yali.config.base {
    requires transitive typesafe.config;
    requires static lombok;
    exports com.zoho.yali.config.base;
    exports com.zoho.yali.config.base.globalconfig;
}
