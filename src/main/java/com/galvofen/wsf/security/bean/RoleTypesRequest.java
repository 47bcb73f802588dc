/*
 * Request with no fields of its own, so it is written as only the inherited fields.
 */
package com.galvofen.wsf.security.bean;

public class RoleTypesRequest extends AbstractRequest {}
