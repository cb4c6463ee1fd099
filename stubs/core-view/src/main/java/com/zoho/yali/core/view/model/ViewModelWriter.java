// Stand-in for the framework module com.zoho.yali.core.view.
package com.zoho.yali.core.view.model;

import com.zoho.yali.core.view.ViewModel;

import java.io.OutputStream;

/**
 * Writes one kind of view model.
 */
public interface ViewModelWriter {
    void write(ViewModel viewModel, VMWriterContext context, OutputStream outputStream) throws VMStreamingException;
}
