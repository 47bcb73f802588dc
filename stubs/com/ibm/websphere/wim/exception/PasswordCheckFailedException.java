/*
 * Stand-in for the application server's API: written from its callers in this project, not the server's own class.
 */
package com.ibm.websphere.wim.exception;

import java.util.logging.Level;

public class PasswordCheckFailedException extends WIMApplicationException {

    public PasswordCheckFailedException(String key, String className, String methodName) {
        super(key, null, Level.WARNING, className, methodName, null);
    }

    public PasswordCheckFailedException(String key, Object[] parms, Level level, String className, String methodName) {
        super(key, parms, level, className, methodName, null);
    }

}
