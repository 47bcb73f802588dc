/*
 * Stand-in for the application server's API: written from its callers in this project, not the server's own class.
 */
package com.ibm.websphere.wim.util;

import com.ibm.wsspi.wim.SchemaHelper;

import commonj.sdo.DataObject;
import commonj.sdo.helper.DataFactory;

/**
 * Creates data objects of the types in stubs/wim.xsd.
 */
public class SDOHelper {

    /**
     * A new data object of the named type; a null uri means the namespace of stubs/wim.xsd.
     */
    public static DataObject createDataObject(String uri, String typeName) {
        if (uri == null) {
            uri = SchemaHelper.getTypeNsURI(typeName);
        }
        return DataFactory.INSTANCE.create(uri, typeName);
    }

    /**
     * A new, empty root of a data graph.
     */
    public static DataObject createRootDataObject() {
        return createDataObject(null, "Root");
    }

}
