package com.ibm.ws.fabric.vmm.bean;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class LoginRequest extends AbstractRequest {

    private String username;
    private byte[] password;

    public String getUsername() {
        return this.username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public byte[] getPassword() {
        return this.password;
    }

    public void setPassword(byte[] password) {
        this.password = password;
    }

    /**
     * Wire order is the version int, the username as a nullable string, then the password bytes
     * as an object, which may be null.
     */
    public void writeExternal(ObjectOutput out) throws IOException {
        super.writeExternal(out);
        writeNullableUTF(out, this.username);
        out.writeObject(this.password);
    }

    public void readExternal(ObjectInput in) throws IOException,
            ClassNotFoundException {
        super.readExternal(in);
        this.username = readNullableUTF(in);
        this.password = (byte[]) in.readObject();
    }

}
