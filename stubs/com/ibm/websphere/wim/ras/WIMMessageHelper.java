/*
 * Stand-in for the application server's API: written from its callers in this project, not the server's own class.
 */
package com.ibm.websphere.wim.ras;

public class WIMMessageHelper {

    /**
     * The parameters of a message, in the order given.
     */
    public static Object[] generateMsgParms(Object... parms) {
        return parms;
    }

}
