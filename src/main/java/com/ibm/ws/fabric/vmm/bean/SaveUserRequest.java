package com.ibm.ws.fabric.vmm.bean;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

/**
 * Asks the service to keep a user, replacing the one with the same userId. It is answered with a
 * plain AbstractResponse.
 */
public class SaveUserRequest extends AbstractRequest {

    private UserInfo userInfo;

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo ui) {
        this.userInfo = ui;
    }

    /**
     * Wire order is the version int, then the UserInfo object.
     */
    public void writeExternal(ObjectOutput out) throws IOException {
        super.writeExternal(out);
        out.writeObject(userInfo);
    }

    public void readExternal(ObjectInput in) throws IOException,
            ClassNotFoundException {
        super.readExternal(in);
        userInfo = (UserInfo) in.readObject();
    }

}
