/*
 * Stand-in for the application server's API: written from its callers in this project, not the server's own class.
 */
package com.ibm.wsspi.wim;

import com.ibm.websphere.wim.exception.WIMException;

import commonj.sdo.DataObject;
import commonj.sdo.Property;
import commonj.sdo.helper.CopyHelper;

import java.util.Iterator;
import java.util.List;

import javax.naming.InvalidNameException;
import javax.naming.ldap.LdapName;

public class GenericHelper {

    /**
     * Copy mode in which the identifier of the source goes to the copy.
     */
    public static final int IDENTIFIER_REF = 1;

    /**
     * Copies the identifier and the named properties that are set in src (all of them when none
     * are named). Where principalName is among them and a property is mapped to it, principalName
     * takes that property's value, its first one if it is multi-valued. The identifier already
     * carries the repository id.
     */
    public static void copyDataObject(DataObject dest, DataObject src, List props, int identifierMode,
            String mappedPrincipalNameProperty, boolean mappedPrincipalNamePropertyMultiValued, String repositoryId)
            throws WIMException {
        copy(dest, src, props);
        boolean all = props == null || props.isEmpty();
        if (mappedPrincipalNameProperty != null && src.isSet(mappedPrincipalNameProperty)
                && (all || props.contains("principalName"))) {
            dest.set("principalName", mappedPrincipalNamePropertyMultiValued
                    ? src.getList(mappedPrincipalNameProperty).get(0) : src.get(mappedPrincipalNameProperty));
        }
    }

    /**
     * Copies every property that is set in src.
     */
    public static void copyAllPropsOfDataObject(DataObject dest, DataObject src) throws WIMException {
        copy(dest, src, null);
    }

    /**
     * True for a distinguished name such as uid=x,o=y; false for a plain name.
     */
    public static boolean isDN(String name) {
        try {
            return new LdapName(name).size() > 0;
        } catch (InvalidNameException e) {
            return false;
        }
    }

    private static void copy(DataObject dest, DataObject src, List props) {
        for (Iterator it = src.getInstanceProperties().iterator(); it.hasNext();) {
            Property prop = (Property) it.next();
            String name = prop.getName();
            if (!src.isSet(prop) || !(props == null || props.isEmpty() || props.contains(name)
                    || "identifier".equals(name))) {
                continue;
            }
            if (prop.isMany()) {
                for (Iterator values = src.getList(prop).iterator(); values.hasNext();) {
                    dest.getList(name).add(copyValue(prop, values.next()));
                }
            } else {
                dest.set(name, copyValue(prop, src.get(prop)));
            }
        }
    }

    private static Object copyValue(Property prop, Object value) {
        return prop.isContainment() ? CopyHelper.INSTANCE.copy((DataObject) value) : value;
    }

}
