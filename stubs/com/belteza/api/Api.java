/*
 * Stand-in for the host application's API: icon scaling and the host's startup event, which the
 * host's part fires once.
 */
package com.belteza.api;

import java.awt.Image;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import javax.swing.ImageIcon;

public final class Api {

    private static final PropertyChangeSupport startupListeners = new PropertyChangeSupport(Api.class);

    private Api() {
    }

    public static ImageIcon resizeIcon(ImageIcon icon) {
        return resizeIcon(icon, 16);
    }

    public static ImageIcon resizeIcon(ImageIcon icon, int size) {
        return new ImageIcon(icon.getImage().getScaledInstance(size, size, Image.SCALE_SMOOTH));
    }

    public static void addStartupListener(PropertyChangeListener listener) {
        startupListeners.addPropertyChangeListener(listener);
    }

    public static void removeStartupListener(PropertyChangeListener listener) {
        startupListeners.removePropertyChangeListener(listener);
    }

    /**
     * The host's part: tells the listeners that the host has started.
     */
    public static void fireStartup() {
        startupListeners.firePropertyChange("startup", false, true);
    }
}
