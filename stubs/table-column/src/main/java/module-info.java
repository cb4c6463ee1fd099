// Stand-in for the framework module com.zoho.yali.component.table.column, with only what the filter
// control and its host call.
module com.zoho.yali.component.table.column {
    requires transitive com.zoho.yali.core.ds.twodimensional;
    requires static lombok;
    exports com.zoho.yali.component.table.column;
}
