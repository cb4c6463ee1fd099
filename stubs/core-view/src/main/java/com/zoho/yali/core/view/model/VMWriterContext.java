// Stand-in for the framework module com.zoho.yali.core.view.
package com.zoho.yali.core.view.model;

import java.util.HashMap;

/**
 * The objects that the writers of one response share, by name, such as the "JSONGENERATOR".
 */
public class VMWriterContext extends HashMap<String, Object> {
}
