/*
 * Stand-in for the application server's API: written from its callers in this project, not the server's own class.
 */
package com.ibm.websphere.security.cred;

/**
 * A credential of the application server; no registry here creates one.
 */
public interface WSCredential {}
