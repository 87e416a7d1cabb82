/*
 * Stand-in for the host application's API: text drawing. It draws nothing; it keeps what it was
 * asked to draw in the frame, where the host's part can read it.
 */
package com.belteza.api.gl;

import com.jogamp.opengl.GL2;

import gov.nasa.worldwind.geom.Vec4;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

public final class GLUtil {

    /**
     * The texts asked for since the host's part began the frame.
     */
    public static final List<Text> frame = new ArrayList<Text>();

    private GLUtil() {
    }

    public static void renderText(GL2 gl, String text, Vec4 position, Color backColour, Color fontColour, float size,
            boolean clipSafe) {
        frame.add(new Text(text, position, backColour, fontColour, size, false));
    }

    public static void renderTextUnderline(GL2 gl, String text, Vec4 position, Color backColour, Color fontColour,
            float size, boolean clipSafe) {
        frame.add(new Text(text, position, backColour, fontColour, size, true));
    }

    public record Text(String text, Vec4 position, Color backColour, Color fontColour, float size, boolean underline) {
    }
}
