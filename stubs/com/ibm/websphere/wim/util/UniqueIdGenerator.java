/*
 * Stand-in for the application server's API: written from its callers in this project, not the server's own class.
 */
package com.ibm.websphere.wim.util;

import java.util.UUID;

public class UniqueIdGenerator {

    /**
     * A fresh random id on each call.
     */
    public static String newUniqueId() {
        return UUID.randomUUID().toString();
    }

}
