/*
 * Fixed in-memory WebSphere UserRegistry that makes no service calls. It accepts a password equal
 * to the username, or "changeme", for any name, and it lists the two names stored in initialize.
 * Each name is its own unique id and security name. getGroupsForUser gives every user
 * "Administrator", while the group listing and group validation report no groups.
 */
package com.galvofen.wsf.security.jaas.websphere;

import com.ibm.websphere.security.CertificateMapNotSupportedException;
import com.ibm.websphere.security.CustomRegistryException;
import com.ibm.websphere.security.EntryNotFoundException;
import com.ibm.websphere.security.NotImplementedException;
import com.ibm.websphere.security.PasswordCheckFailedException;
import com.ibm.websphere.security.Result;
import com.ibm.websphere.security.UserRegistry;
import com.ibm.websphere.security.cred.WSCredential;

import java.io.PrintStream;
import java.rmi.RemoteException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * A simple {@link UserRegistry} implementation.
 *
 */
public class TestUserRegistry implements UserRegistry {

	/**
	 * Starts true and nothing in this class resets it, so every password check is logged, under
	 * the same prefix WsfUserRegistry uses.
	 */
	private boolean debug = true;
	private PrintStream out = System.err;

	/**
	 * Filled by initialize; each further call appends both names again.
	 */
	private List users = new ArrayList(2);

	public void initialize(Properties props) {
        users.add("admin");
        users.add("Sampl\u00c4\u00b1e");
    }

    public String checkPassword(String userSecurityName, String password) throws PasswordCheckFailedException, RemoteException {
        log("Checking " + userSecurityName);
        // Any name is accepted, including ones not held in users. A null name throws
        // NullPointerException.
        if (userSecurityName.equals(password) || "changeme".equals(password)) {
            return userSecurityName;
        }
        throw new PasswordCheckFailedException(userSecurityName);
	}

    public String mapCertificate(X509Certificate[] certificates) throws CertificateMapNotSupportedException {
        throw new CertificateMapNotSupportedException();
    }

    public String getRealm() {
        return "fabric-test";
    }

    /**
     * Ignores pattern and limit, so every call lists the same stored names.
     */
    public Result getUsers(String pattern, int limit) {
        Result res = new Result();
        res.setList(users);
        return res;
    }

    public String getUserDisplayName(String userSecurityName) {
        return userSecurityName;
    }

    public String getUniqueUserId(String userSecurityName) throws RemoteException {
        return userSecurityName;
    }

    public String getUserSecurityName(String userId) throws CustomRegistryException {
        return userId;
    }

    public boolean isValidUser(String userSecurityName) throws CustomRegistryException, RemoteException {
        // getUniqueUserId returns its input, so any non-null name counts as valid.
        return getUniqueUserId(userSecurityName) != null;
    }

    public Result getGroups(String pattern, int limit) throws CustomRegistryException, RemoteException {
        Result res = new Result();
        res.setList(new ArrayList());
        return res;
    }

    public String getGroupDisplayName(String groupSecurityName) {
        return groupSecurityName;
    }

    public String getUniqueGroupId(String groupSecurityName) {
        return groupSecurityName;
    }

    public String getGroupSecurityName(String groupId) {
        return groupId;
    }

    public boolean isValidGroup(String groupSecurityName) throws CustomRegistryException, RemoteException {
        // Returns false even for "Administrator", the group that getGroupsForUser reports.
        return false;
    }

    public List getUniqueGroupIds(String userId) throws EntryNotFoundException, RemoteException {
        return new ArrayList();
    }

    public List getGroupsForUser(String userSecurityName) throws RemoteException {
        ArrayList list = new ArrayList();
        list.add("Administrator");
        return list;
    }

    public Result getUsersForGroup(String groupSecurityName, int limit) throws NotImplementedException {
        Result res = new Result();
        res.setList(new ArrayList());
        return res;
    }

    public WSCredential createCredential(String userSecurityName) throws NotImplementedException {
        throw new NotImplementedException();
    }

	public void close() { }

	private void log(final String msg) {
        if (debug) {
			out.println("[WsfUserRegistry] " + msg);
        }
    }
}
