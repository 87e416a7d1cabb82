/*
 * Stand-in for the host application's API: the system's settings. Not a professional system
 * unless a test switches it on with its own call.
 */
package com.belteza.api;

import java.awt.Color;

public final class SystemSettings {

    private static boolean professional = false;

    private SystemSettings() {
    }

    public static boolean isProfessional() {
        return professional;
    }

    public static void setProfessional(boolean value) {
        professional = value;
    }

    public static int getFontSize() {
        return 12;
    }

    public static Color getBackColor() {
        return Color.BLACK;
    }

    public static Color getFontColour() {
        return Color.WHITE;
    }
}
