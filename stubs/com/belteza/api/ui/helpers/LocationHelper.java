/*
 * Stand-in for the host application's API: positions in the 3D view. The stand-in has no
 * projection, so a point projects to itself.
 */
package com.belteza.api.ui.helpers;

import gov.nasa.worldwind.geom.Vec4;

public final class LocationHelper {

    /**
     * The host's part: the position under the cursor.
     */
    public static Vec4 cursorPosition = Vec4.ZERO;

    private LocationHelper() {
    }

    public static Vec4 project(Vec4 point) {
        return point;
    }

    public static Vec4 getCursorPositionAsVector() {
        return cursorPosition;
    }
}
