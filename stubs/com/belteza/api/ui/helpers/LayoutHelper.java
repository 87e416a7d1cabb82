/*
 * Stand-in for the host application's API: the host's main frame and redrawing its 3D view.
 */
package com.belteza.api.ui.helpers;

import com.belteza.api.rendering.RenderSettings;

import javax.swing.JFrame;

public final class LayoutHelper {

    private static JFrame mainFrame;

    private LayoutHelper() {
    }

    public static synchronized JFrame getMainFrame() {
        if (mainFrame == null) {
            mainFrame = new JFrame();
        }
        return mainFrame;
    }

    public static void forceRedraw() {
        RenderSettings.view.repaint();
    }
}
