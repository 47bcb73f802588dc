/*
 * Response carrying a collection of UserInfo objects, sent as one serialized object after the
 * superclass fields.
 */
package com.ibm.ws.fabric.vmm.bean;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Collection;

public class UserInfoResponse extends AbstractResponse {

    private Collection userInfos;

    public Collection getUserInfos() {
        return this.userInfos;
    }

    public void setUserInfos(Collection userInfos) {
        this.userInfos = userInfos;
    }

    public void writeExternal(ObjectOutput out) throws IOException {
        super.writeExternal(out);
        // writeObject keeps the collection's own class and accepts null. On the client, the
        // collection class and its element classes must pass SecurityServiceClient's class filter,
        // which admits java.util and this bean package.
        out.writeObject(this.userInfos);
    }

    public void readExternal(ObjectInput in) throws IOException,
            ClassNotFoundException {
        super.readExternal(in);
        this.userInfos = (Collection) in.readObject();
    }

}
