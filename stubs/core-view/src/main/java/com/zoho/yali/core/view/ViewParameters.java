// Stand-in for the framework module com.zoho.yali.core.view.
package com.zoho.yali.core.view;

import java.util.Map;

import lombok.RequiredArgsConstructor;

/**
 * The parameters of a view request, by name.
 */
@RequiredArgsConstructor
public class ViewParameters {
    private final Map<String, Object> parameters;

    public Object getAsObject(String name) {
        return parameters.get(name);
    }
}
