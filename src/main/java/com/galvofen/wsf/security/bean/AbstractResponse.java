package com.galvofen.wsf.security.bean;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

/**
 * Common part of every response: a status written after the version. 1 means success, 0 an error
 * that should halt processing, any other value a rejected request.
 */
public class AbstractResponse extends AbstractMessage {

    private int status;

    public int getStatus() {
        return this.status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void writeExternal(ObjectOutput out) throws IOException {
        super.writeExternal(out);
        out.writeInt(this.status);
    }

    public void readExternal(ObjectInput in) throws IOException,
            ClassNotFoundException {
        super.readExternal(in);
        this.status = in.readInt();
    }

}
