/*
 * Response pairing a user id with that user's role type id strings. The stream form is the
 * superclass fields, the user id, an int count, then one UTF string per role id.
 */
package com.galvofen.wsf.security.bean;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public class UserRolesResponse extends AbstractResponse {

    private String userId;
    private Collection roleTypeIds;
    
    public String getUserId() {
        return this.userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public Collection getRoleTypeIds() {
        return this.roleTypeIds;
    }

    public void setRoleTypeIds(Collection roleTypeIds) {
        this.roleTypeIds = roleTypeIds;
    }

    public void writeExternal(ObjectOutput out) throws IOException {
        super.writeExternal(out);
        // userId is not nullable here, because plain writeUTF is used rather than the marker
        // helper.
        out.writeUTF(this.userId);
        
        // The count goes first so the reader knows how many strings follow. For example, roles {a,
        // b} are written as 2, "a", "b".
        out.writeInt(this.roleTypeIds.size());
        for (Iterator it = this.roleTypeIds.iterator(); it.hasNext();) {
            String typeid = (String) it.next();
            out.writeUTF(typeid);
        }
    }

    public void readExternal(ObjectInput in) throws IOException,
            ClassNotFoundException {
        super.readExternal(in);
        this.userId = in.readUTF();
        
        int size = in.readInt();
        // Always rebuilt as an ArrayList, in the order the strings were sent.
        this.roleTypeIds = new ArrayList(size);
        for (int i = 0; i < size; i++) {
            this.roleTypeIds.add(in.readUTF());
        }
    }

}
