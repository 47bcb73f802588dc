/*
 * Stand-in for the application server's API: written from its callers in this project, not the server's own class.
 */
package com.ibm.websphere.wim.exception;

/**
 * Base of the member-repository exceptions. The message is the message key that it was given.
 */
public class WIMException extends Exception {

    public WIMException(String key, Throwable cause) {
        super(key, cause);
    }

}
