/*
 * Wraps one linked file resource so it can be drawn as an underlined label beside its hyperlink
 * object, picked with the mouse, and opened by the desktop's default handler.
 */
package com.belteza.hyperlink;

import com.jogamp.opengl.GL2;
import com.belteza.api.data.management.DBResource;
import com.belteza.api.gl.GLUtil;
import com.belteza.api.rendering.BeltezaPickUtil;

import gov.nasa.worldwind.geom.Vec4;

import java.awt.Color;
import java.awt.Desktop;

public class FileURI {

    private final DBResource resource;
    private final HyperlinkObject hyperlinkObject;

    public FileURI(DBResource resource, HyperlinkObject hyperlinkObject) {
        this.resource = resource;
        this.hyperlinkObject = hyperlinkObject;
    }

    public DBResource getResource() {
        return resource;
    }

    public void showLink() {
        try {
            // Any exception from resolving or opening the file is printed and swallowed.
            Desktop.getDesktop().browse(resource.getFile().toURI());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void render(GL2 gl, Vec4 position, boolean picking) {
        try {
            if (picking) {
                // In pick mode the text is drawn in a unique pick colour registered against this
                // object, so a click on it resolves back to this link.
                Color c = BeltezaPickUtil.getPickColour();
                BeltezaPickUtil.addToPickList(c.getRGB(), this);
                GLUtil.renderText(gl, resource.getFileName(), position, c, c , Float.MAX_VALUE, false);
            } else {
                GLUtil.renderTextUnderline(gl, resource.getFileName(), position, Color.WHITE, Color.BLUE, (float) hyperlinkObject.getDiameter(), false);
            }       
        } finally {
            // Resets the GL current colour to opaque white, even on failure, so later drawing is
            // not tinted by the text colour.
            gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
        }

    }
}
