/*
 * Request message naming one user by username; writeExternal and readExternal stream it after the
 * parent's part.
 */
package com.galvofen.wsf.security.bean;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class UserInfoRequest extends AbstractRequest {

    private String username;

    public String getUsername() {
        return this.username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    /**
     * Wire order is the version int, then username as a nullable string.
     */
    public void writeExternal(ObjectOutput out) throws IOException {
        super.writeExternal(out);
        writeNullableUTF(out, this.username);
    }

    public void readExternal(ObjectInput in) throws IOException,
            ClassNotFoundException {
        // The parent's part is read first, as it was written first, so username is taken from the
        // position after it.
        super.readExternal(in);
        this.username = readNullableUTF(in);
    }

}
