/*
 * Stand-in for the host application's API: the base of a tool, holding the objects it made, each
 * with its service registration.
 */
package com.belteza.api.data;

import com.belteza.api.ui.BeltezaFileChooser;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.ImageIcon;

import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceRegistration;

public abstract class DataObjectHandler implements DataObjectHandlerInterface {

    public final Map<DataObject, ServiceRegistration<?>> objects = new LinkedHashMap<DataObject, ServiceRegistration<?>>();
    protected final BundleContext context;
    protected String name;
    protected String englishName;
    protected ImageIcon icon;
    protected BeltezaFileChooser fileChooser;

    public DataObjectHandler(BundleContext context) {
        this.context = context;
    }

    /**
     * The host lists an open tool in its menus; the stand-in has no menus.
     */
    public void open() {
    }

    public void close() {
        for (DataObject object : new ArrayList<DataObject>(objects.keySet())) {
            unload(object);
        }
    }

    @Override
    public void unload(DataObject object) {
        ServiceRegistration<?> registration = objects.remove(object);
        if (registration != null) {
            registration.unregister();
        }
    }
}
