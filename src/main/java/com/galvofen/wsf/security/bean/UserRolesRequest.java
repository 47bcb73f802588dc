/*
 * Request naming one user, written as the inherited fields followed by that user id.
 */
package com.galvofen.wsf.security.bean;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class UserRolesRequest extends AbstractRequest {

    private String userId;

    public String getUserId() {
        return this.userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void writeExternal(ObjectOutput out) throws IOException {
        super.writeExternal(out);
        // Plain writeUTF has no null marker, unlike writeNullableUTF, so userId must be set before
        // the request is written.
        out.writeUTF(this.userId);
    }

    public void readExternal(ObjectInput in) throws IOException,
            ClassNotFoundException {
        super.readExternal(in);
        this.userId = in.readUTF();
    }

}
