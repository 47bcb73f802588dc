/*
 * Base for request messages; it adds nothing to its parent's version-only stream form.
 */
package com.galvofen.wsf.security.bean;

public class AbstractRequest extends AbstractMessage {}
