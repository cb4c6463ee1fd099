// Stand-in for the framework module com.zoho.yali.core.view.
package com.zoho.yali.core.view;

import com.zoho.yali.config.UicontrolConfig;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

/**
 * What a view renders; each control may add a sub view model of its own.
 */
@Getter
@RequiredArgsConstructor
public class ViewModel {
    private final ViewContext viewContext;
    private final UicontrolConfig uiControlConfig;
    private final List<ViewModel> subViewModels = new ArrayList<>();

    public void addSubViewModel(ViewModel viewModel) {
        subViewModels.add(viewModel);
    }
}
