/*
 * Wraps a SecurityServiceClient with calls for login, user id lookup and role queries. Each call
 * builds a request bean, sends it through the client and casts the reply to the matching response
 * type. The configured admin username is answered here without the service: its id is the catalog
 * URI prefix plus the name, and its only role is "Administrator". Instances come from create,
 * which reads admin credentials, host, port and a debug flag from a map. The debug flag is static,
 * so the latest create call sets logging for every instance.
 */
package com.galvofen.wsf.security.jaas;

import com.galvofen.wsf.security.bean.LoginRequest;
import com.galvofen.wsf.security.bean.LoginResponse;
import com.galvofen.wsf.security.bean.RoleTypesRequest;
import com.galvofen.wsf.security.bean.RoleTypesResponse;
import com.galvofen.wsf.security.bean.UserInfoRequest;
import com.galvofen.wsf.security.bean.UserInfoResponse;
import com.galvofen.wsf.security.bean.UserRolesRequest;
import com.galvofen.wsf.security.bean.UserRolesResponse;

import java.io.PrintStream;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

/**
 * Helper used to establish communication with a WSF Security Service.
 *
 */
public final class ClientHelper {

	/**
	 * Shared by all instances and overwritten by each create call.
	 */
	private static boolean debug = false;
    private static PrintStream log = System.err;

    /**
     * The constructor overwrites all three of these initial values, so the defaults that apply are
     * those chosen in create, where the admin password starts as null.
     */
    private SecurityServiceClient _client = null;
    private String _adminUsername = "admin";
    private String _adminPassword = "changeme";

    private ClientHelper(SecurityServiceClient client, String adminUsername, String adminPassword) {
        _client = client;
        _adminUsername = adminUsername;
        _adminPassword = adminPassword;
    }

	/**
     * @param name
     * @param pwd
     * @return the id of the authenticated user, null if unsuccessful,
     *         or the empty string if an error occurred that should halt processing
     * @throws RemoteException
     */
    public String validate(final String name, final String pwd)
                            throws RemoteException {
        // The admin name never reaches the service; handleAdmin checks it against the configured
        // password.
        if (_adminUsername.equals(name)) {
            return handleAdmin(name, pwd);
        }

        log("login(" + name + ')');
        LoginRequest req = new LoginRequest();
        req.setUsername(name);
        req.setPassword(pwd);

        LoginResponse resp = (LoginResponse)_client.send(req);
        // Status 1 yields the user id, status 0 yields "" to signal a processing error, and any
        // other status, for example 2, yields null for bad credentials.
        if (resp.getStatus() == 1) {
            return resp.getUserId();

        } else if (resp.getStatus() == 0) {
            return "";

        } else {
            return null;
        }
    }

    /**
     * @param userId
     * @return a Collection of String role ids
     * @throws RemoteException
     */
    public Collection getRolesForUser(final String userId) throws RemoteException {
        // Matches the id that getUserId and handleAdmin build for the admin. With adminUsername
        // "admin", the id ending in "#admin" gets a single "Administrator" role without a network
        // call.
        if (("http://www.vendor.example/2005/10/catalog/subscriber-inst#" + _adminUsername).equals(userId)) {
            Collection c = new ArrayList();
            c.add("Administrator");
            return c;
        }
		log("getRolesForUser(" + userId + ')');
        UserRolesRequest req = new UserRolesRequest();
        req.setUserId(userId);
        
        // The cast assumes the service answers each request type with its matching response type;
        // any other reply raises ClassCastException.
        UserRolesResponse resp = (UserRolesResponse)_client.send(req);
		log("getRolesForUser(...): " + resp.getRoleTypeIds());
		return resp.getRoleTypeIds();
    }

    /**
     * @return a Collection of String role ids
     * @throws RemoteException
     */
    public Collection getAllRoleTypes() throws RemoteException {
		log("getAllRoleTypes()");
        RoleTypesRequest req = new RoleTypesRequest();

        RoleTypesResponse resp = (RoleTypesResponse)_client.send(req);
		log("getAllRoleTypes(): " + resp.getRoleTypeIds());
		return resp.getRoleTypeIds();
    }

    public String getUserId(final String username) throws RemoteException {
        // A null username throws NullPointerException here, before any request is sent.
        if (username.equals(_adminUsername)) {
            return "http://www.vendor.example/2005/10/catalog/subscriber-inst#" + username;
        }

		log("getUserId(" + username + ')');
        UserInfoRequest req = new UserInfoRequest();
        req.setUsername(username);
        UserInfoResponse resp = (UserInfoResponse) _client.send(req);

		log("getUserId(...): " + resp.getUserId());
        return resp.getUserId();
    }

    public void close() {
        // Delegates to the client, which opens a new socket for every send.
        _client.close();
    }

    // ===========|| PRIVATE || =======================================================>
	private void log(final String msg) {
        // Reads the static flag, so output follows the most recent create call.
        if (debug) {
			log.println("[ClientHelper] " + msg);
        }
    }

    private String handleAdmin(String name, String pwd) {
        // When no adminPassword property was given, the password is null and every admin login
        // returns null, meaning invalid credentials rather than an error.
        if (_adminPassword != null && _adminPassword.equals(pwd)) {
            return "http://www.vendor.example/2005/10/catalog/subscriber-inst#" + name;
        }

        return null;
    }

    /**
     * Unlisted keys are ignored, and missing keys fall back to the local defaults below.
     */
    public static ClientHelper create(final Map props) {
        // init defaults
        String adminUsername = "admin";
        String adminPassword = null;
        String hostname = "localhost";
        int port = 30003;

        // Only the presence of the key counts, so a value of "false" still turns logging on.
        debug = props.containsKey("debug");
        if (props.containsKey("adminUsername")) {
            adminUsername = (String)(props.get("adminUsername"));
        }
        if (props.containsKey("adminPassword")) {
            adminPassword = (String)(props.get("adminPassword"));
        }
        if (props.containsKey("hostname")) {
            hostname = (String)(props.get("hostname"));
        }
        if (props.containsKey("port")) {
            // The value must be a String holding digits; an Integer value throws
            // ClassCastException and non-numeric text throws NumberFormatException.
            port = Integer.parseInt((String)(props.get("port")));
        }


        // No connection opens here; the client connects separately for each send.
        return new ClientHelper(
            new SecurityServiceClient(hostname, port), adminUsername, adminPassword);
    }
}
