/*
 * Stand-in for the application server's API: written from its callers in this project, not the server's own class.
 */
package com.ibm.websphere.security;

public class CustomRegistryException extends Exception {

    public CustomRegistryException(String message) {
        super(message);
    }

}
