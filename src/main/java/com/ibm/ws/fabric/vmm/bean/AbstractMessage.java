/*
 * Base class for the externalizable messages in this package. Its stream form is a leading int
 * version, and it gives subclasses two helpers that write a null string as a fixed marker string.
 * toString gives only the class name, which is what SecurityServiceClient prints when logging
 * requests and responses.
 */
package com.ibm.ws.fabric.vmm.bean;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

/**
 * Common functionality for service messages, including versioning,
 * nullable strings, and debugging output.
 */
public class AbstractMessage implements Externalizable {

    public static final int VERSION = 4;
    
    private int version = VERSION;

    public int getVersion() {
        return this.version;
    }

    public String toString() {
        return this.getClass().getName();
    }

    public void writeExternal(ObjectOutput out) throws IOException {
        out.writeInt(this.version);
    }

    public void readExternal(ObjectInput in) throws IOException,
            ClassNotFoundException {
        // Replaces the default with the sender's value, so getVersion on a received message
        // reports the version that was written.
        this.version = in.readInt();
    }

    protected void writeNullableUTF(ObjectOutput out, String value)
            throws IOException {
        if (value == null) {
            out.writeUTF("@@NULL@@");
        } else {
            out.writeUTF(value);
        }
    }

    protected String readNullableUTF(ObjectInput in) throws IOException {
        String value = in.readUTF();
        // Any sent string that equals the marker also reads back as null.
        if ("@@NULL@@".equals(value)) {
            return null;
        }
        return value;
    }

}
