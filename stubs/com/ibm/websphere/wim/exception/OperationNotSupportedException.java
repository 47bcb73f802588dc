/*
 * Stand-in for the application server's API: written from its callers in this project, not the server's own class.
 */
package com.ibm.websphere.wim.exception;

import java.util.logging.Level;

public class OperationNotSupportedException extends WIMApplicationException {

    public OperationNotSupportedException() {
        super(null, null, Level.WARNING, null, null, null);
    }

}
