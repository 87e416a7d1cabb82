/*
 * Handles hyperlink objects: it creates, loads, renders and unloads them. Construction registers a
 * render layer and the handler itself as a service, and defers adding a mouse listener until
 * application startup; that listener opens a link when a single left click lands on a picked
 * FileURI. Objects come either from a naming dialog at a position or from a stored node. Each one
 * is registered as a data object service and kept in objects, which the layer iterates to draw the
 * enabled ones.
 */
package com.belteza.hyperlink;

import com.jogamp.opengl.GL2;
import com.belteza.api.Api;
import com.belteza.api.Language;
import com.belteza.api.data.DataObject;
import com.belteza.api.data.DataObjectHandler;
import com.belteza.api.data.DataObjectHandlerInterface;
import com.belteza.api.data.management.DBNode;
import com.belteza.api.rendering.RenderSettings;
import com.belteza.api.rendering.BeltezaPickUtil;
import com.belteza.api.rendering.BeltezaRenderLayer;
import com.belteza.api.ui.BeltezaFileChooser;
import com.belteza.api.ui.helpers.LayoutHelper;
import com.belteza.api.ui.helpers.LocationHelper;

import gov.nasa.worldwind.geom.Vec4;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.Locale;

import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.osgi.framework.BundleContext;

public class HyperlinkTool extends DataObjectHandler {

    private final HyperlinkLayer hyperlinkLayer = new HyperlinkLayer();    

    public HyperlinkTool(BundleContext context) {
        super(context);
        name = Language.getTranslatedText(Activator.LANGUAGE_FILE_NAME, "hyperlink");
        englishName = Language.getTranslatedText(Activator.LANGUAGE_FILE_NAME, "hyperlink", Locale.ENGLISH);
        icon = new ImageIcon(HyperlinkTool.class.getClassLoader().getResource("icons/list.png"));
        // The chooser accepts several plain files at once, and directories cannot be chosen.
        fileChooser = new BeltezaFileChooser("", getClass());
        fileChooser.setMultiSelectionEnabled(true);
        fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        // The layer draws from this handler's objects map, so it is registered together with the
        // handler.
        RenderSettings.addRenderLayer(hyperlinkLayer);
        context.registerService(DataObjectHandlerInterface.class.getName(), this, null);
        setupSelectListener();
    }
    
    private void setupSelectListener() {
        Api.addStartupListener(new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent evt) {
                // The listener removes itself first, so the mouse listener is added only once, at
                // the first startup event.
                Api.removeStartupListener(this);
                RenderSettings.addMouseListener(new MouseAdapter() {
                    @Override
                    public void mouseClicked(MouseEvent e) {
                        // Only a single left click counts. The picked object comes from the pick
                        // pass, in which each FileURI drew itself in its own pick colour.
                        if (e.getClickCount() == 1 && SwingUtilities.isLeftMouseButton(e) && BeltezaPickUtil.getPickedObject() != null && BeltezaPickUtil.getPickedObject() instanceof FileURI) {
                            ((FileURI) BeltezaPickUtil.getPickedObject()).showLink();
                        }
                    }
                });
            }
        });
    }    


    public boolean isWorldWindOnly() {
        return false;
    }

    public void createObject(File[] files, Vec4 selectedPosition) { 
        Vec4 pos = selectedPosition;
        // Without a chosen position, the object is placed at the cursor's position.
        if (pos == null) {
            pos = LocationHelper.getCursorPositionAsVector();
        }
        loadData(files, pos);
    }

    /**
     * Asks for a name and creates a new hyperlink object at the given position.
     *
     * @param files
     * @param selectedPosition
     */
    protected void loadData(File[] files, Vec4 selectedPosition) {
        // Open an input dialog for the data name
        String name = (String) JOptionPane.showInputDialog(LayoutHelper.getMainFrame(), Language.getTranslatedText("Api", "name") + ":\n", 
                Language.getTranslatedText("Api", "create") + " " + this.name,
                JOptionPane.PLAIN_MESSAGE, Api.resizeIcon(icon, 32), null, this.name);
        // Cancel returns null and aborts without creating anything; an empty name falls back to
        // the tool's own name.
        if (name == null || name.isEmpty()) {
            if (name == null) {
                return;
            }
            name = this.name;
        }

        // Create the simple storage object
        HyperlinkObject newObject = new HyperlinkObject(context, name, selectedPosition);
        newObject.setEnabled(true);
        // The object is enabled first so the layer draws it, and the map keys the object to its
        // service registration.
        objects.put(newObject, context.registerService(DataObject.class.getName(), newObject, null));
        newObject.enableHistoryTracking(true);
    }

    public DataObject createObjectDBNode(DBNode node) {
        // Any tag containing "Hyperlink" matches; other tags return null.
        if (node.getTagID().contains(HyperlinkObject.getXMLTag())) {
            // The object is built with the tool's name at the cursor, and then the stored node
            // restores its state, including the saved size.
            DataObject object = new HyperlinkObject(context, name, LocationHelper.getCursorPositionAsVector());
            object.fromDBNode(node);
            objects.put(object, context.registerService(DataObject.class.getName(), object, null));
            object.enableHistoryTracking(true);
            return object;
        }
        return null;
    }

    @Override
    public void unload(DataObject object) {
        // Objects of other types are ignored rather than passed to the base unload.
        if (supports(object)) {
            super.unload(object);
        }
    }

    public boolean supports(DataObject object) {
        return object instanceof HyperlinkObject;
    }

    /**
     * Renders all enabled hyperlink objects
     */
    private class HyperlinkLayer extends BeltezaRenderLayer {

        public HyperlinkLayer() {
            super(4, false, true);
        }

        public void render(GL2 gl, Vec4 eyePoint, boolean picking) {
            try {
                // Each key is cast to HyperlinkObject; both creation methods here add only
                // HyperlinkObjects.
                for (DataObject object : objects.keySet()) {
                    if (object.isEnabled()) {
                        ((HyperlinkObject) object).render(gl, eyePoint, picking);
                    }
                }
            } finally {
                // Resets the GL colour to white after all objects are drawn, even when one of them
                // throws.
                gl.glColor3f(1.0f, 1.0f, 1.0f);
            }
        }
    }
}
