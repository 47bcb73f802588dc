/*
 * Response carrying a collection of role type id strings. It is framed as an int count followed by
 * one UTF string per element, after the superclass fields.
 */
package com.galvofen.wsf.security.bean;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public class RoleTypesResponse extends AbstractResponse {

    private Collection roleTypeIds;

    public Collection getRoleTypeIds() {
        return this.roleTypeIds;
    }

    public void setRoleTypeIds(Collection roleTypeIds) {
        this.roleTypeIds = roleTypeIds;
    }

    public void writeExternal(ObjectOutput out) throws IOException {
        super.writeExternal(out);
        // The collection must be non-null and hold only non-null Strings. For example, two ids are
        // written as 2, then each string in iteration order.
        out.writeInt(this.roleTypeIds.size());
        for (Iterator it = this.roleTypeIds.iterator(); it.hasNext();) {
            String typeid = (String) it.next();
            out.writeUTF(typeid);
        }
    }

    public void readExternal(ObjectInput in) throws IOException,
            ClassNotFoundException {
        super.readExternal(in);
        int size = in.readInt();
        // Whatever collection type was sent, the reader always rebuilds an ArrayList sized from
        // the count and filled in stream order.
        this.roleTypeIds = new ArrayList(size);
        for (int i = 0; i < size; i++) {
            this.roleTypeIds.add(in.readUTF());
        }
    }

}
