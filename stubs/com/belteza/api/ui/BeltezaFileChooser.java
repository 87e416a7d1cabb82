/*
 * Stand-in for the host application's API: the host's file chooser, a plain JFileChooser.
 */
package com.belteza.api.ui;

import javax.swing.JFileChooser;

public class BeltezaFileChooser extends JFileChooser {

    /**
     * The host remembers the last folder for each owner class; the stand-in starts at the path.
     */
    public BeltezaFileChooser(String path, Class<?> owner) {
        super(path);
    }
}
