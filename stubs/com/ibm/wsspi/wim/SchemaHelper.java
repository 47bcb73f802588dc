/*
 * Stand-in for the application server's API: written from its callers in this project, not the server's own class.
 */
package com.ibm.wsspi.wim;

import commonj.sdo.Type;
import commonj.sdo.helper.TypeHelper;
import commonj.sdo.helper.XSDHelper;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.eclipse.emf.ecore.EClass;

/**
 * Answers from the types of stubs/wim.xsd, which it defines in the default helper context when
 * first used.
 */
public class SchemaHelper {

    private static final String NS_URI = "http://www.example.org/wim";

    static {
        InputStream in = SchemaHelper.class.getResourceAsStream("/wim.xsd");
        try {
            XSDHelper.INSTANCE.define(in, null);
        } finally {
            try {
                in.close();
            } catch (IOException e) {
            }
        }
    }

    public static String getTypeNsURI(String typeName) {
        return getType(typeName).getURI();
    }

    /**
     * True for LoginAccount and the types derived from it.
     */
    public static boolean isLoginAccountType(String typeName) {
        return getEClass(getType("LoginAccount")).isSuperTypeOf(getEClass(getType(typeName)));
    }

    /**
     * The properties of the named type, its inherited ones included.
     */
    public static List getProperties(String typeName) {
        return getType(typeName).getProperties();
    }

    public static EClass getEClass(Type type) {
        return (EClass) type;
    }

    private static Type getType(String typeName) {
        return TypeHelper.INSTANCE.getType(NS_URI, typeName);
    }

}
