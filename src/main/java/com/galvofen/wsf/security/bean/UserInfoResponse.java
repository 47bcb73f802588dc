/*
 * Response carrying a single nullable user id, written with the marker-based nullable string
 * helpers after the superclass fields.
 */
package com.galvofen.wsf.security.bean;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class UserInfoResponse extends AbstractResponse {

    private String userId;
    
    public String getUserId() {
        return this.userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void writeExternal(ObjectOutput out) throws IOException {
        super.writeExternal(out);
        writeNullableUTF(out, this.userId);
    }

    public void readExternal(ObjectInput in) throws IOException,
            ClassNotFoundException {
        super.readExternal(in);
        // Reads in exactly the order writeExternal wrote: superclass fields first, then the id.
        this.userId = readNullableUTF(in);
    }

}
