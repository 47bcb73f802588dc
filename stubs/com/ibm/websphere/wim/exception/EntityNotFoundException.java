/*
 * Stand-in for the application server's API: written from its callers in this project, not the server's own class.
 */
package com.ibm.websphere.wim.exception;

import java.util.logging.Level;

public class EntityNotFoundException extends WIMApplicationException {

    public EntityNotFoundException(String key, Object[] parms, Level level, String className, String methodName) {
        super(key, parms, level, className, methodName, null);
    }

    public EntityNotFoundException(String key, Object[] parms, String className, String methodName) {
        super(key, parms, Level.WARNING, className, methodName, null);
    }

}
