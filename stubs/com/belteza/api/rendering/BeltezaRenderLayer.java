/*
 * Stand-in for the host application's API: a layer the host draws in each frame.
 */
package com.belteza.api.rendering;

import com.jogamp.opengl.GL2;

import gov.nasa.worldwind.geom.Vec4;

public abstract class BeltezaRenderLayer {

    /**
     * The order and the two flags are the host's drawing options; the stand-in draws layers in the
     * order they were added.
     */
    public BeltezaRenderLayer(int order, boolean option1, boolean option2) {
    }

    public abstract void render(GL2 gl, Vec4 eyePoint, boolean picking);
}
