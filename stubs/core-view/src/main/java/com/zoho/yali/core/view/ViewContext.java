// Stand-in for the framework module com.zoho.yali.core.view.
package com.zoho.yali.core.view;

import com.zoho.yali.config.ViewConfig;

import java.util.HashMap;
import java.util.Map;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

/**
 * One request for a view: its config and parameters, the mode and format it is read in, and the
 * state that the view's controls leave for each other.
 */
@Getter
@RequiredArgsConstructor
public class ViewContext {
    private final ViewConfig viewConfig;
    private final ViewParameters viewParameters;
    private final String mode;
    private final String format;
    @Getter(lombok.AccessLevel.NONE)
    private final Map<String, Object> transientState = new HashMap<>();

    public Object getTransientState(String key) {
        return transientState.get(key);
    }

    public void setTransientState(String key, Object value) {
        transientState.put(key, value);
    }
}
