/*
 * Stand-in for the application server's API: written from its callers in this project, not the server's own class.
 */
package com.ibm.websphere.wim.exception;

import java.util.logging.Level;

public class WIMApplicationException extends WIMException {

    public WIMApplicationException(String key, Object[] parms, Level level, String className, String methodName,
            Throwable cause) {
        super(key, cause);
    }

}
