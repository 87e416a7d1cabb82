/*
 * Starts the hyperlink tool when the bundle starts, but only on a professional setup, and closes
 * it on stop; otherwise hyperlinkTool stays null.
 */
package com.belteza.hyperlink;

import com.belteza.api.SystemSettings;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

public class Activator implements BundleActivator {

    public static final String LANGUAGE_FILE_NAME = "Hyperlink";
    private HyperlinkTool hyperlinkTool;

    @Override
    public void start(BundleContext context) throws Exception {
        if (SystemSettings.isProfessional()) {
            hyperlinkTool = new HyperlinkTool(context);
            hyperlinkTool.open();
        }
    }

    @Override
    public void stop(BundleContext context) throws Exception {
        // Null when start skipped creating the tool, so there is nothing to close.
        if (hyperlinkTool != null) {
            hyperlinkTool.close();
        }
    }
}
