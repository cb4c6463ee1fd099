// Stand-in for the framework module com.zoho.yali.core.view.
package com.zoho.yali.core.types.uicontrol;

/**
 * A value could not be converted to a column's type.
 */
public class TypeValueTransformationException extends Exception {
    public TypeValueTransformationException(String message, Throwable cause) {
        super(message, cause);
    }
}
