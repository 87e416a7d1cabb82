/*
 * Holds a named list of linked files at a 3D location and draws it as a title with one clickable
 * line per file stacked below. The file resources come from the base data object, and uris mirrors
 * them as FileURI wrappers that are rebuilt on load and resynchronised on every render. Size
 * drives text scaling and is saved to and restored from the database node. A bean info exposes the
 * files and the size to the property sheet.
 */
package com.belteza.hyperlink;

import com.jogamp.opengl.GL2;
import com.l2fprod.common.beans.BaseBeanInfo;
import com.l2fprod.common.beans.ExtendedPropertyDescriptor;
import com.l2fprod.common.demo.BeanBinder;
import com.belteza.api.Language;
import com.belteza.api.SystemSettings;
import com.belteza.api.data.DataObject;
import com.belteza.api.data.management.DBNode;
import com.belteza.api.data.management.DBResource;
import com.belteza.api.gl.GLUtil;
import com.belteza.api.rendering.RenderSettings;
import com.belteza.api.ui.helpers.LocationHelper;

import gov.nasa.worldwind.geom.Vec4;

import java.util.ArrayList;

import javax.swing.ImageIcon;

import org.osgi.framework.BundleContext;

public class HyperlinkObject extends DataObject {

    private final ArrayList<FileURI> uris = new ArrayList<FileURI>();
    // Size used when rendering the title and links
    private double size = 10;

    /**
     * Data object holding a named list of file links at a location
     */
    public HyperlinkObject(BundleContext context, String name, Vec4 position) {
        super(context, new ImageIcon(HyperlinkObject.class.getClassLoader().getResource("icons/list.png")),
                true, true, true, false);
        this.name = name;
        setLocationAsVec4(position);
        // The starting text size is half the camera's distance to the position, so an object 200
        // units away gets size 100.
        size = RenderSettings.camera.eye.distanceTo3(position) / 2f;
        new BeanBinder(this, sheet, new ListBeanInfo());
    }

    public double getDiameter() {
        return size;
    }

    public double getSize() {
        return size;
    }

    public void setSize(double size) {
        // The snapshot is taken before the change so that undo restores the old size.
        historySnapshot();
        this.size = size;
        // Switch check sets size for all selected objects
        if (getNotifySelectedPeers()) {
            for (DataObject object : selectedObjects) {
                if (!object.equals(this) && object instanceof HyperlinkObject) {
                    ((HyperlinkObject) object).setSize(size);
                }
            }
        }
        firePropertyChanged();
    }

    public static String getXMLTag() {
        return "Hyperlink";
    }

    @Override
    public DBNode toDBNode() {
        DBNode node = super.toDBNode();
        node.setTagID(getXMLTag());
        // Stored as text, so 12.5 becomes "12.5", which fromDBNode parses back.
        node.setProperty("Size", "" + size);
        return node;
    }

    /**
     * Restores the size and rebuilds the link list from the stored resources.
     *
     * @param node
     */
    @Override
    public void fromDBNode(DBNode node) {
        super.fromDBNode(node);
        size = Double.parseDouble(node.getProperty("Size"));
        uris.clear();
        // Rebuilt after the base restore so the wrappers match the resources list as it stands
        // after loading.
        for (DBResource file : resources) {
            uris.add(new FileURI(file, this));
        }
    }

    public void render(GL2 gl, Vec4 eyePoint, boolean picking) {
        preRender(gl);

        // Check just to be sure the uri list is in sync with the file list
        if (resources.isEmpty()) {
            uris.clear();
        }
        // Rebuilds uris when its size differs from resources, or when some resource's file name
        // has no equal among the wrappers; one rebuild covers every resource, hence the break.
        for (DBResource file : resources) {
            boolean match = false;
            if (resources.size() == uris.size()) {
                for (FileURI uri : uris) {
                    if (uri.getResource().getFileName().compareTo(file.getFileName()) == 0) {
                        match = true;
                    }
                }
            }
            if (!match) {
                uris.clear();
                for (DBResource r : resources) {
                    uris.add(new FileURI(r, this));
                }
                break;
            }
        }

        // Render the title
        int offset = SystemSettings.getFontSize() + 10;
        int count = uris.size();
        // The title sits one line above the first link. For example, font size 12 gives an offset
        // of 22, and with three links the title is raised 67 and the links sit at 45, 23 and 1.
        int totalOffset = (offset * count) + 1;

        GLUtil.renderText(gl, name, LocationHelper.project(getLocationAsVec4()).add3(new Vec4(0, totalOffset, 0)),
                SystemSettings.getBackColor(), SystemSettings.getFontColour(), (float) getDiameter(), getClipSafe());
        totalOffset -= offset;

        // Render the links
        for (int i = 0; i < uris.size(); i++) {
            // Each line re-projects the object's location to screen space and sits one offset
            // below the line before it.
            uris.get(i).render(gl, LocationHelper.project(getLocationAsVec4()).add3(new Vec4(0, totalOffset, 0)), picking);
            totalOffset -= offset;
        }

        postRender(gl);
    }

    public class ListBeanInfo extends BaseBeanInfo {

        public ListBeanInfo() {
            super(HyperlinkObject.class);
            HyperlinkObject.this.populateBeanInfo(this);
            // The resources list gets the custom dialog editor and the summary renderer, and both
            // properties go in the advanced category.
            ExtendedPropertyDescriptor epd = addProperty("resources");
            epd.setCategory(Language.getTranslatedText("Hyperlink", "advanced"));
            epd.setPropertyEditorClass(HyperlinkObjectEditor.class);
            epd.setPropertyTableRendererClass(HyperlinkObjectRenderer.class);
            addProperty("size").setCategory(Language.getTranslatedText("Hyperlink", "advanced"));
        }
    }
}
