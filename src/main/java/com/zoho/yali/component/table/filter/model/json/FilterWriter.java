/*
 * Writes a filter view model as a "filterConfig" JSON object through a Jackson generator taken
 * from the writer context. The user's current selections go first, as one string array per group
 * name. Then comes a flat array with one entry per configured filter, ordered by group index and
 * then by filter index within each group. Jackson write failures are rethrown as
 * VMStreamingException.
 */
package com.zoho.yali.component.table.filter.model.json;

import com.fasterxml.jackson.core.JsonGenerator;
import com.zoho.yali.component.table.filter.FilterModel;
import com.zoho.yali.config.view.filter.GroupsConfig;
import com.zoho.yali.config.view.filter.groups.FiltersConfig;
import com.zoho.yali.core.view.ViewModel;
import com.zoho.yali.core.view.model.VMStreamingException;
import com.zoho.yali.core.view.model.VMWriterContext;
import com.zoho.yali.core.view.model.ViewModelWriter;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class FilterWriter implements ViewModelWriter {
	
	public void write(ViewModel viewModel, VMWriterContext context, OutputStream outputStream) throws VMStreamingException {
		FilterModel filterModel = (FilterModel) viewModel;
		Map<String, List<String>> selectedFilters = filterModel.getSelectedFilters();
		
		try {
			// The generator is shared through the context under this key; writeObjectFieldStart
			// writes a field name, so the caller must already have an object open.
			JsonGenerator jGenerator = (JsonGenerator) context.get("JSONGENERATOR");
			
            jGenerator.writeObjectFieldStart("filterConfig");
            
            //----Write Serialized Object for SelectedFilters---
			if(selectedFilters != null && !selectedFilters.keySet().isEmpty()) {
				jGenerator.writeObjectFieldStart("selectedFilters");
				for(String groupName : selectedFilters.keySet()) {
					jGenerator.writeArrayFieldStart(groupName);
					List<String> filterList = selectedFilters.get(groupName);
					for(String filterName : filterList) {
						jGenerator.writeString(filterName);
					}
					jGenerator.writeEndArray();
				}
				jGenerator.writeEndObject();
			}
			
			//---Write Filter Config---
			if(!filterModel.getFilterGroupsConfig().isEmpty()) {
				// Groups are copied into a LinkedHashMap in ascending index order, so the loop
				// below visits them in that order.
				jGenerator.writeArrayFieldStart("filters");
				
				//----Sort GroupFilters by index----
				Map<String, GroupsConfig> filterGroupConfigs = filterModel.getFilterGroupsConfig().entrySet().stream()
				        .sorted(Map.Entry.<String, GroupsConfig>comparingByValue(Comparator.comparingInt(GroupsConfig::index)))
				        .collect(LinkedHashMap::new, (map, entry) -> map.put(entry.getKey(), entry.getValue()), HashMap::putAll);
				
				//----Iterate Group Filters----
				for(Map.Entry<String, GroupsConfig> filterGroupConfig : filterGroupConfigs.entrySet()) {
					String groupName = filterGroupConfig.getKey();
					// The group's filters are rebuilt as a name-to-config map and sorted the same
					// way, so filter indexes 3, 1, 2 are written in the order 1, 2, 3.
					GroupsConfig groupConfig = filterGroupConfig.getValue();
					//----Sort Filters based on index----
					Map<String, FiltersConfig> filterList = groupConfig.filters().keySet().stream().collect(Collectors.toMap(k -> k, k -> groupConfig.filters(k)))
							.entrySet().stream().sorted(Map.Entry.<String, FiltersConfig>comparingByValue(Comparator.comparingInt(FiltersConfig::index)))
	                        .collect(LinkedHashMap::new, (map, entry) -> map.put(entry.getKey(), entry.getValue()), HashMap::putAll);
					
					//-----Iterate Filter List-----
					for(Map.Entry<String, FiltersConfig> filterConfig : filterList.entrySet()) {
						String filterName = filterConfig.getKey();
						FiltersConfig filter = filterConfig.getValue();
						// Each object repeats its group's title and name, so two groups with 2 and
						// 3 filters yield five objects in one array.
						jGenerator.writeStartObject();
						jGenerator.writeStringField("groupTitle", groupConfig.displayName());
						jGenerator.writeStringField("groupName", groupName);
						jGenerator.writeStringField("name", filterName);
						jGenerator.writeStringField("title", filter.displayName());
						jGenerator.writeEndObject();
					}
				}
				jGenerator.writeEndArray();
			}
			// Closes filterConfig and leaves the generator at the caller's level.
			jGenerator.writeEndObject();
		} catch (IOException e) {
			throw new VMStreamingException(e.getMessage(), e);
		}
	}

}
