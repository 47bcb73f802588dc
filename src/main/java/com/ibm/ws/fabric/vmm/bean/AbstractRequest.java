/*
 * Base for request messages; it adds nothing to its parent's version-only stream form.
 */
package com.ibm.ws.fabric.vmm.bean;

public class AbstractRequest extends AbstractMessage {}
