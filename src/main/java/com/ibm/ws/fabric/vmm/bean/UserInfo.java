/*
 * Holds five optional user attributes, serializes them as five marker-encoded nullable strings,
 * and converts the non-null ones into a map. It implements Externalizable directly rather than
 * extending AbstractMessage. So no version int is written, and it carries its own copies of the
 * nullable string helpers.
 */
package com.ibm.ws.fabric.vmm.bean;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.HashMap;
import java.util.Map;

public class UserInfo implements Externalizable {

    /**
     * Each of the five fields may be null. Null fields are left out by toVmmMap and come back as
     * null through the marker encoding.
     */
    private String id;
    private String userId;
    private String mail;
    private String firstName;
    private String lastName;


    /**
     * @return Returns the id.
     */
    public String getId() {
        return id;
    }

    /**
     * @param id The id to set.
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * @return Returns the userId.
     */
    public String getUserId() {
        return userId;
    }

    /**
     * @param userId The userId to set.
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * @return Returns the mail.
     */
    public String getMail() {
        return mail;
    }

    /**
     * @param mail The mail to set.
     */
    public void setMail(String mail) {
        this.mail = mail;
    }

    /**
     * @return Returns the firstName.
     */
    public String getFirstName() {
        return firstName;
    }

    /**
     * @param firstName The firstName to set.
     */
    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    /**
     * @return Returns the lastName.
     */
    public String getLastName() {
        return lastName;
    }

    /**
     * @param lastName The lastName to set.
     */
    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    /**
     * Builds a new HashMap on each call, adding an entry under a fixed key only for each field
     * that is non-null. For example, with only firstName "x" and userId "u" set, the result is
     * {givenName=x, uid=u}.
     */
    public Map toVmmMap() {
        Map map = new HashMap();
        if (this.mail != null) {
            map.put("mail", this.mail);
        }
        if (this.firstName != null) {
            map.put("givenName", this.firstName);
        }
        if (this.lastName != null) {
            map.put("sn", this.lastName);
        }
        if (this.userId != null) {
            map.put("uid", this.userId);
        }
        if (this.id != null) {
            map.put("id", this.id);
        }
        return map;

    }

    /**
     * Fields go in the fixed order id, userId, mail, firstName, lastName. readExternal must use
     * the same order, so adding a field means changing both methods together.
     */
    public void writeExternal(ObjectOutput out) throws IOException {
        this.writeNullableUTF(out, this.id);
        this.writeNullableUTF(out, this.userId);
        this.writeNullableUTF(out, this.mail);
        this.writeNullableUTF(out, this.firstName);
        this.writeNullableUTF(out, this.lastName);
    }

    public void readExternal(ObjectInput in) throws IOException,
            ClassNotFoundException {
        this.id = this.readNullableUTF(in);
        this.userId = this.readNullableUTF(in);
        this.mail = this.readNullableUTF(in);
        this.firstName = this.readNullableUTF(in);
        this.lastName = this.readNullableUTF(in);
    }

    /**
     * Each null becomes the marker string; a real value equal to the marker reads back as null.
     */
    protected void writeNullableUTF(ObjectOutput out, String value)
            throws IOException {
        if (value == null) {
            out.writeUTF("@@NULL@@");
        } else {
            out.writeUTF(value);
        }
    }

    protected String readNullableUTF(ObjectInput in) throws IOException {
        String value = in.readUTF();
        if ("@@NULL@@".equals(value)) {
            return null;
        }
        return value;
    }

}
