/*
 * Stand-in for the application server's API: written from its callers in this project, not the server's own class.
 */
package com.ibm.websphere.wim.util;

import commonj.sdo.DataObject;
import commonj.sdo.helper.XMLHelper;

public class SDOUtils {

    /**
     * The data object as an XML document named after its type, or "null".
     */
    public static String getDataGraphAsString(DataObject dobj) {
        if (dobj == null) {
            return "null";
        }
        return XMLHelper.INSTANCE.save(dobj, dobj.getType().getURI(), dobj.getType().getName());
    }

}
