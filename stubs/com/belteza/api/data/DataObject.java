/*
 * Stand-in for the host application's API: an object placed in the 3D view, with its name,
 * location, files, property sheet and history. The host's selection is kept here.
 */
package com.belteza.api.data;

import com.belteza.api.data.management.DBNode;
import com.belteza.api.data.management.DBResource;
import com.jogamp.opengl.GL2;
import com.l2fprod.common.beans.BaseBeanInfo;
import com.l2fprod.common.propertysheet.PropertySheetPanel;

import gov.nasa.worldwind.geom.Vec4;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;

import org.osgi.framework.BundleContext;

public class DataObject {

    /**
     * The host's selection.
     */
    public static final List<DataObject> selectedObjects = new ArrayList<DataObject>();
    /**
     * The snapshots taken by historySnapshot while history tracking is on.
     */
    public final List<DBNode> history = new ArrayList<DBNode>();
    public String name = "";
    public final PropertySheetPanel sheet = new PropertySheetPanel();
    protected List<DBResource> resources = new ArrayList<DBResource>();
    private final PropertyChangeSupport listeners = new PropertyChangeSupport(this);
    private Vec4 location = Vec4.ZERO;
    private boolean enabled;
    private boolean historyTracking;
    private boolean notifySelectedPeers;

    /**
     * The four flags are the host's display options; the stand-in does not use them.
     */
    public DataObject(BundleContext context, ImageIcon icon, boolean option1, boolean option2, boolean option3,
            boolean option4) {
    }

    public List<DBResource> getResources() {
        return resources;
    }

    public void setResources(List<DBResource> resources) {
        this.resources = resources;
    }

    public Vec4 getLocationAsVec4() {
        return location;
    }

    public void setLocationAsVec4(Vec4 location) {
        this.location = location;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void enableHistoryTracking(boolean enable) {
        historyTracking = enable;
    }

    public void historySnapshot() {
        if (historyTracking) {
            history.add(toDBNode());
        }
    }

    public boolean getNotifySelectedPeers() {
        return notifySelectedPeers;
    }

    /**
     * The host's part: set on the object being edited when its change goes to the selection.
     */
    public void setNotifySelectedPeers(boolean notify) {
        notifySelectedPeers = notify;
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        listeners.addPropertyChangeListener(listener);
    }

    public void firePropertyChanged() {
        listeners.firePropertyChange("changed", null, null);
    }

    public DBNode toDBNode() {
        DBNode node = new DBNode();
        node.setProperty("Name", name);
        node.setProperty("Location", location.x + " " + location.y + " " + location.z);
        String uris = "";
        for (DBResource resource : resources) {
            uris += resource.getFile().toURI() + " ";
        }
        node.setProperty("Resources", uris.trim());
        return node;
    }

    public void fromDBNode(DBNode node) {
        name = node.getProperty("Name");
        String[] xyz = node.getProperty("Location").split(" ");
        location = new Vec4(Double.parseDouble(xyz[0]), Double.parseDouble(xyz[1]), Double.parseDouble(xyz[2]));
        resources.clear();
        for (String uri : node.getProperty("Resources").split(" ")) {
            if (!uri.isEmpty()) {
                resources.add(new DBResource(URI.create(uri)));
            }
        }
    }

    /**
     * The stand-in sets no GL state around an object's drawing.
     */
    public void preRender(GL2 gl) {
    }

    public void postRender(GL2 gl) {
    }

    public boolean getClipSafe() {
        return false;
    }

    /**
     * Adds the properties every data object shows in its sheet.
     */
    public void populateBeanInfo(BaseBeanInfo info) {
        info.addProperty("enabled");
    }
}
