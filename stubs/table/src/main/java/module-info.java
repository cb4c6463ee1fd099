// Stand-in for the framework module com.zoho.yali.component.table: the filter control requires it,
// but uses nothing in it.
module com.zoho.yali.component.table {
}
