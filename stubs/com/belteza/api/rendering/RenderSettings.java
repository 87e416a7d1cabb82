/*
 * Stand-in for the host application's API: the camera, the render layers and the 3D view that
 * receives the user's clicks.
 */
package com.belteza.api.rendering;

import com.belteza.api.gl.GLUtil;
import com.jogamp.opengl.GL2;

import gov.nasa.worldwind.geom.Vec4;

import java.awt.Canvas;
import java.awt.Component;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.List;

public final class RenderSettings {

    public static final Camera camera = new Camera();
    public static final List<BeltezaRenderLayer> layers = new ArrayList<BeltezaRenderLayer>();
    public static final Component view = new Canvas();

    private RenderSettings() {
    }

    public static void addRenderLayer(BeltezaRenderLayer layer) {
        layers.add(layer);
    }

    public static void addMouseListener(MouseListener listener) {
        view.addMouseListener(listener);
    }

    /**
     * The host's part: draws one frame, each layer in turn; a picking frame starts a new pick list.
     */
    public static void drawFrame(GL2 gl, boolean picking) {
        GLUtil.frame.clear();
        if (picking) {
            BeltezaPickUtil.clearPickList();
        }
        for (BeltezaRenderLayer layer : layers) {
            layer.render(gl, camera.eye, picking);
        }
    }

    public static class Camera {

        public Vec4 eye = Vec4.ZERO;
    }
}
