// Stand-in for the framework module com.zoho.yali.core.view.uicontrol.chain.
package com.zoho.yali.core.view.uicontrol.chain;

import com.zoho.yali.config.UicontrolConfig;
import com.zoho.yali.core.view.DSContext;
import com.zoho.yali.core.view.ViewContext;
import com.zoho.yali.core.view.ViewModel;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

/**
 * A UI control in a view's chain of controls. For each request the host asks validate whether the
 * control applies, then hands the data source context and, after the data is read, the view model
 * through each control that does; a control that changes neither passes them on as they are.
 */
@Getter
@RequiredArgsConstructor
public abstract class YaliChainableController {
    private final UicontrolConfig uiControlConfig;

    public abstract boolean validate(ViewContext viewContext);

    public DSContext getCustomisedDSContext(ViewContext viewContext, DSContext dsContext) {
        return dsContext;
    }

    public ViewModel getCustomisedViewModel(ViewModel viewModel, DSContext dsContext) {
        return viewModel;
    }
}
