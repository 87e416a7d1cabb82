/*
 * Stand-in for the host application's API: what a tool offers the host to create, restore and
 * unload its data objects.
 */
package com.belteza.api.data;

import com.belteza.api.data.management.DBNode;

import gov.nasa.worldwind.geom.Vec4;

import java.io.File;

public interface DataObjectHandlerInterface {

    boolean isWorldWindOnly();

    void createObject(File[] files, Vec4 selectedPosition);

    DataObject createObjectDBNode(DBNode node);

    void unload(DataObject object);

    boolean supports(DataObject object);
}
