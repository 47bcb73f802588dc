package com.ibm.ws.fabric.vmm.bean;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

/**
 * Asks for a user by UUID (id) or by username (userId). With both null it asks for all users.
 */
public class UserInfoRequest extends AbstractRequest {

    private String id;
    private String userId;

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Wire order is the version int, then id and userId as nullable strings.
     */
    public void writeExternal(ObjectOutput out) throws IOException {
        super.writeExternal(out);
        writeNullableUTF(out, this.id);
        writeNullableUTF(out, this.userId);
    }

    public void readExternal(ObjectInput in) throws IOException,
            ClassNotFoundException {
        super.readExternal(in);
        this.id = readNullableUTF(in);
        this.userId = readNullableUTF(in);
    }

}
