/*
 * Lets WebSphere authenticate users and look up groups through the WSF security service by way of
 * ClientHelper, which initialize builds from the registry properties. checkPassword maps the
 * helper's three login outcomes to success, PasswordCheckFailedException or RemoteException.
 * Unique user ids come from the service, while security names are recovered as the text after the
 * last '#'. Groups are the service's role types; the full role list is cached in a set filled on
 * first use under synchronized access, whereas each user's roles are fetched on every call.
 * Methods that use the helper require initialize to have run first.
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
import com.galvofen.wsf.security.jaas.ClientHelper;

import java.io.PrintStream;
import java.rmi.RemoteException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;

/**
 * Allows Websphere to reference user/group account info from WSF
 * using a custom user registry implementation that calls back to a
 * WSF socket-based API.
 *
 */
public class WsfUserRegistry implements UserRegistry {

	/**
	 * Reset in initialize according to whether a "debug" property is present.
	 */
	private boolean debug = true;
	private PrintStream out = System.err;

	/**
	 * Null until initialize runs, so the service-backed methods throw NullPointerException if
	 * called before it.
	 */
	private ClientHelper helper = null;

	public void initialize(final Properties props) {
        debug = props.containsKey("debug");
        log("initialize(" + props + ')');

        // The same properties configure the helper, which also reads "debug" into its own static
        // flag.
        helper = ClientHelper.create(props);
	}

    public String checkPassword(String userSecurityName, String password) throws PasswordCheckFailedException, RemoteException {
        // A null result means bad credentials, "" means the service reported an error, and
        // anything else is the user's id.
        String id = helper.validate(userSecurityName, password);
        if (id == null) { // invalid
            log("checkPassword(" + userSecurityName + ") failed");
            throw new PasswordCheckFailedException(userSecurityName);

        } else if ("".equals(id)) {
            log("checkPassword(" + userSecurityName + ") error");
            throw new RemoteException("Error processing login request.  See server logs.");

        } else { // successful
            // Returns the security name that was passed in, not the service id.
            return userSecurityName;
        }
    }

    public String mapCertificate(X509Certificate[] certificates) throws CertificateMapNotSupportedException {
        throw new CertificateMapNotSupportedException();
    }

    public String getRealm() {
        return "fabric";
    }

    /**
     * A fixed pair of names; pattern and limit are ignored and the service is not consulted.
     */
    public Result getUsers(String pattern, int limit) {
        Result res = new Result();
        List users = new ArrayList(2);
        users.add("admin");
        users.add("wadmin");
        res.setList(users);
        return res;
    }

    public String getUserDisplayName(String userSecurityName) {
        return userSecurityName;
    }

	public String getUniqueUserId(String userSecurityName) throws RemoteException {
        // Ask the service each time, except for the configured admin, whose id ClientHelper builds
        // locally.
        return userId(userSecurityName);
	}

    public String getUserSecurityName(String userId) throws CustomRegistryException {
        // For example, an id ending in "#admin" gives "admin"; an id with no '#' is rejected.
        int idx = userId.lastIndexOf('#');
        if (idx != -1) {
            return userId.substring(idx + 1);
        }

        throw new CustomRegistryException("Unknown userId: " + userId);
    }

    public boolean isValidUser(String userSecurityName) throws CustomRegistryException, RemoteException {
        // Null from the service means an unknown user; a RemoteException propagates to the caller.
        return getUniqueUserId(userSecurityName) != null;
    }

    public Result getGroups(String pattern, int limit) throws CustomRegistryException, RemoteException {
        return roleTypes();
    }

    public String getGroupDisplayName(String groupSecurityName) {
        return groupSecurityName;
    }

    public String getUniqueGroupId(String groupSecurityName) {
        return groupSecurityName; // trust client to pass proper values...
    }

    public String getGroupSecurityName(String groupId) {
        return groupId; // trust client to pass proper values...
    }

    public boolean isValidGroup(String groupSecurityName) throws CustomRegistryException, RemoteException {
        return roleTypeExists(groupSecurityName);
    }

    public List getUniqueGroupIds(String userId) throws EntryNotFoundException, RemoteException {
        // The id is passed through unchanged, with no conversion from a security name.
        return groupsForUser(userId);
    }

    public List getGroupsForUser(String userSecurityName) throws RemoteException {
        String userId = userId(userSecurityName);
        // A user unknown to the service gets an empty list rather than an exception.
        return userId == null ? new ArrayList() : groupsForUser(userId);
    }

    public Result getUsersForGroup(String groupSecurityName, int limit) throws NotImplementedException {
        throw new NotImplementedException();
    }

    public WSCredential createCredential(String userSecurityName) throws NotImplementedException {
        throw new NotImplementedException();
    }

	// ===========|| PRIVATE || =======================================================>
	// ===========|| 
	// ===========|| data cached locally
	// ===========|| 
	private Set roleTypes = new HashSet();

    private String userId(String userSecurityName) throws RemoteException {
        return helper.getUserId(userSecurityName);
    }

	/**
	 * Synchronized together with roleTypes() so the cache is not filled and read at the same time.
	 * The set is refetched only while it is empty, so a service that reports no role types is
	 * queried again on every call.
	 */
	private synchronized boolean roleTypeExists(final String roleTypeId) throws RemoteException {
		log("roleTypeExists(" + roleTypeId + ')');
		if (roleTypes.isEmpty()) {
            retrieveRoleTypes();
        }

		return roleTypes.contains(roleTypeId);
	}

	private synchronized Result roleTypes() throws RemoteException {
		log("roleTypes()");
		if (roleTypes.isEmpty()) {
            retrieveRoleTypes();
        }

		Result result = new Result();
		// Copies the set so callers do not share the cache.
		result.setList(new ArrayList(roleTypes));
		return result;
	}

	/**
	 * Not synchronized itself; it is called only from the two synchronized methods. The fetch
	 * comes before clear, so a failed call leaves the old cache intact.
	 */
	private void retrieveRoleTypes() throws RemoteException {
		Collection ids = helper.getAllRoleTypes();
		log("Got roles: " + ids);

		roleTypes.clear();
		roleTypes.addAll(ids);
	}

	private List groupsForUser(final String userId) throws RemoteException {
        // Compares against the bare names "admin" and "wadmin". getGroupsForUser("admin") passes
        // the id ending in "#admin" from getUserId, which fails this test, and
        // ClientHelper.getRolesForUser then answers it locally with "Administrator".
        if (userId.equals("admin") || userId.equals("wadmin")) {
            List types = new ArrayList(1);
            types.add("Administrator");
            return types;
        }

        log("groupsForUser(" + userId + ')');
		Collection ids = helper.getRolesForUser(userId);
        // Copies the Collection from the service into a List, the type UserRegistry requires.
        List types = new ArrayList(ids.size());
        types.addAll(ids);
        return types;
	}

	public void close() {
		helper.close();
	}
	
	private void log(final String msg) {
        if (debug) {
			out.println("[WsfUserRegistry] " + msg);
        }
    }
}
