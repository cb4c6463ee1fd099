// Stand-in for the framework module com.zoho.yali.core.view.uicontrol.chain, with only what the
// filter control and its host call.
module com.zoho.yali.core.view.uicontrol.chain {
    requires transitive com.zoho.yali.core.view;
    requires static lombok;
    exports com.zoho.yali.core.view.uicontrol.chain;
}
