// Stand-in for the framework module com.zoho.yali.core.view.
package com.zoho.yali.core.view.model;

/**
 * A view model could not be written.
 */
public class VMStreamingException extends Exception {
    public VMStreamingException(String message, Throwable cause) {
        super(message, cause);
    }
}
