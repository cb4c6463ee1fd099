// Stand-in for the framework module com.zoho.yali.core.ds.twodimensional, with only what the filter
// control and its host call.
module com.zoho.yali.core.ds.twodimensional {
    requires transitive com.zoho.yali.core.view;
    requires transitive java.sql;
    requires static lombok;
    exports com.zoho.yali.core.ds.twodimensional;
}
