/*
 * Carries filter state to the view layer as a sub-model: the view's filter config, read from the
 * view context at construction, plus the group configs and selected filters handed over by the
 * controller.
 */
package com.zoho.yali.component.table.filter;

import com.zoho.yali.config.UicontrolConfig;
import com.zoho.yali.config.view.FilterConfig;
import com.zoho.yali.config.view.filter.GroupsConfig;
import com.zoho.yali.core.view.ViewContext;
import com.zoho.yali.core.view.ViewModel;

import java.util.List;
import java.util.Map;

public class FilterModel extends ViewModel {
    private FilterConfig filterConfig;
    private Map<String, GroupsConfig> filterGroupsConfig;
    private Map<String, List<String>> selectedFilters;
    /**
     * Protected, so it is built from this package or a subclass; FilterController creates one in
     * getCustomisedViewModel.
     */
    protected FilterModel(ViewContext viewContext, UicontrolConfig uiControlConfig, Map<String, GroupsConfig> filterGroupsConfig, Map<String, List<String>> selectedFilters) {
        super(viewContext, uiControlConfig);
        filterConfig = viewContext.viewConfig().filter();
        this.filterGroupsConfig = filterGroupsConfig;
        this.selectedFilters = selectedFilters;
    }

    public FilterConfig getFilterConfig() {
        return filterConfig;
    }

    public Map<String, GroupsConfig> getFilterGroupsConfig() {
        return filterGroupsConfig;
    }

    /**
     * Setters swap only this model's reference; the controller's own fields keep the map they had.
     */
    public void setFilterGroupsConfig(Map<String, GroupsConfig> filterGroupsConfig) {
        this.filterGroupsConfig = filterGroupsConfig;
    }

    public Map<String, List<String>> getSelectedFilters() {
        return selectedFilters;
    }

    public void setSelectedFilters(Map<String, List<String>> selectedFilters) {
        this.selectedFilters = selectedFilters;
    }
}
