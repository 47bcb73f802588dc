/*
 * Stand-in for the application server's API: written from its callers in this project, not the server's own class.
 */
package com.ibm.websphere.security;

import java.util.List;

/**
 * The list of names that a registry answers to a search.
 */
public class Result {

    private List list;

    public List getList() {
        return this.list;
    }

    public void setList(List list) {
        this.list = list;
    }

}
