/*
 * Stand-in for the application server's API: written from its callers in this project, not the server's own class.
 */
package com.ibm.websphere.wim.ras;

import java.util.logging.Logger;

public class WIMLogger {

    /**
     * The java.util.logging logger of the given class name.
     */
    public static Logger getTraceLogger(String className) {
        return Logger.getLogger(className);
    }

}
