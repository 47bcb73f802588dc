/*
 * Request message carrying a username and password; writeExternal puts them on a stream after the
 * parent's part, and readExternal takes them back off in the same order.
 */
package com.galvofen.wsf.security.bean;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class LoginRequest extends AbstractRequest {

    private String username;
    private String password;

    public String getUsername() {
        return this.username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return this.password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * Wire order is the version int, then username and password as nullable strings.
     */
    public void writeExternal(ObjectOutput out) throws IOException {
        super.writeExternal(out);
        writeNullableUTF(out, this.username);
        writeNullableUTF(out, this.password);
    }

    public void readExternal(ObjectInput in) throws IOException,
            ClassNotFoundException {
        // Reads must follow exactly the order writeExternal used; swapping these two lines would
        // load the password into username and the username into password.
        super.readExternal(in);
        this.username = readNullableUTF(in);
        this.password = readNullableUTF(in);
    }

}
