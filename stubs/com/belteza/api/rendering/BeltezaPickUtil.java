/*
 * Stand-in for the host application's API: picking by colour. Each picked thing is drawn in a
 * colour of its own; the host's part reports the colour under the cursor (no pixels are read).
 */
package com.belteza.api.rendering;

import java.awt.Color;
import java.util.HashMap;
import java.util.Map;

public final class BeltezaPickUtil {

    /**
     * The host's part: the colour under the cursor, as an RGB value.
     */
    public static int pickedColour;
    private static final Map<Integer, Object> pickList = new HashMap<Integer, Object>();
    private static int nextColour = 1;

    private BeltezaPickUtil() {
    }

    public static Color getPickColour() {
        return new Color(nextColour++);
    }

    public static void addToPickList(int colour, Object object) {
        pickList.put(colour, object);
    }

    public static Object getPickedObject() {
        return pickList.get(pickedColour);
    }

    static void clearPickList() {
        pickList.clear();
        nextColour = 1;
    }
}
