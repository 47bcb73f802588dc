package com.ibm.ws.fabric.vmm;

import com.ibm.ws.fabric.vmm.bean.AbstractResponse;
import com.ibm.ws.fabric.vmm.bean.LoginRequest;
import com.ibm.ws.fabric.vmm.bean.LoginResponse;
import com.ibm.ws.fabric.vmm.bean.SaveUserRequest;
import com.ibm.ws.fabric.vmm.bean.UserInfo;
import com.ibm.ws.fabric.vmm.bean.UserInfoRequest;
import com.ibm.ws.fabric.vmm.bean.UserInfoResponse;

import java.io.PrintStream;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class ClientHelper {
  private static boolean debug = false;

  private static PrintStream log = System.err;

  private SecurityServiceClient _client = null;

  private String _adminUsername = "admin";

  private String _adminPassword = "ADMIN_PASSWORD_PLACEHOLDER";

  private ClientHelper(SecurityServiceClient client, String adminUsername, String adminPassword) {
    _client = client;
    _adminUsername = adminUsername;
    _adminPassword = adminPassword;
  }

  /**
   * Get user information by UUID
   * 
   * @param id the user's UUID
   * @return user info in a Map, or null if not found
   * @throws RemoteException
   */
  public Map getUserById(String id) throws RemoteException {
    UserInfoRequest req = new UserInfoRequest();
    req.setId(id);
    UserInfoResponse resp = (UserInfoResponse) _client.send(req);

    log("getUserById(...): " + resp.getUserInfos());

    Collection userInfos = resp.getUserInfos();
    if (userInfos.size() == 1) {
      UserInfo info = (UserInfo) userInfos.iterator().next();
      return info.toVmmMap();
    } else {
      return null;
    }
  }

  /**
   * Get user information from username
   * 
   * @param userId the username
   * @return user info in a Map, or null if not found
   * @throws RemoteException
   */
  public Map getUserByUserId(String userId) throws RemoteException {

    if (userId.equals(this._adminUsername)) {
      Map map = new HashMap();
      map.put("uid", userId);
      map.put("givenName", "System");
      map.put("sn", "Administrator");
      map.put("id", "http://www.catalog.example/2005/10/catalog/subscriber-inst#" + userId);
      return map;
    }

    UserInfoRequest req = new UserInfoRequest();
    req.setUserId(userId);
    UserInfoResponse resp = (UserInfoResponse) _client.send(req);

    log("getUserByUserId(...): " + resp.getUserInfos());

    Collection userInfos = resp.getUserInfos();
    if (userInfos.size() == 1) {
      UserInfo info = (UserInfo) userInfos.iterator().next();
      return info.toVmmMap();
    } else {
      return null;
    }
  }

  /**
   * Get a collection of users from the security service
   * 
   * @return collection of user Maps
   * @throws RemoteException
   */
  public Collection search() throws RemoteException {
    UserInfoRequest req = new UserInfoRequest();
    UserInfoResponse resp = (UserInfoResponse) _client.send(req);

    log("search(...): " + resp.getUserInfos());
    Collection userInfos = resp.getUserInfos();
    List results = new ArrayList(userInfos.size());
    for (Iterator it = userInfos.iterator(); it.hasNext();) {
      UserInfo info = (UserInfo) it.next();
      results.add(info.toVmmMap());
    }

    return results;
  }

  
  /**
   * Validate the given credentials against the security service.
   * 
   * @param name the username
   * @param pwd the password
   * @return user info in a Map if the login succeeded, otherwise null
   * @throws RemoteException
   */
  public Map validate(String name, byte[] pwd) throws RemoteException {
    log("login(" + name + "," + pwd + ")");
    if (name.equals(_adminUsername)) {
      return handleAdmin(name, new String(pwd)) == null ? null : getUserByUserId(name);
    }

    // login to the server, and return the user info.
    LoginRequest req = new LoginRequest();

    req.setUsername(name);
    req.setPassword(pwd);

    LoginResponse resp = (LoginResponse) _client.send(req);

    // status 1 means success
    if (resp.getStatus() == 1) {
      return resp.getUserInfo().toVmmMap();
    } else {
      return null;
    }
  }

  /**
   * Save a user in the security service, replacing the one with the same
   * username.
   * 
   * @param info the user's information
   * @return true if the service kept the user
   * @throws RemoteException
   */
  public boolean saveUser(UserInfo info) throws RemoteException {
    SaveUserRequest req = new SaveUserRequest();
    req.setUserInfo(info);
    AbstractResponse resp = _client.send(req);

    log("saveUser(...): " + resp.getStatus());

    // status 1 means success
    return resp.getStatus() == 1;
  }

  public void close() {
    _client.close();
  }

  private void log(String msg) {
    if (debug) log.println("[ClientHelper] " + msg);
  }

  private String handleAdmin(String name, String pwd) {
    if (_adminPassword.equals(pwd)) {
      // only admin's password is hardcoded correctly, and it's returning
      // a valid uuid. all other attempts to login as admin
      // should fail validation.
      return "http://www.catalog.example/2005/10/catalog/subscriber-inst#" + name;
    } else {
      return null;
    }
  }

  public static ClientHelper create(Map props) {
    String adminUsername = "admin";
    String adminPassword = "ADMIN_PASSWORD_PLACEHOLDER";
    String hostname = "localhost";
    int port = 30003;

    debug = props.containsKey("debug");
    if (props.containsKey("adminUsername")) {
      adminUsername = (String) props.get("adminUsername");
    }
    if (props.containsKey("adminPassword")) {
      adminPassword = (String) props.get("adminPassword");
    }
    if (props.containsKey("hostname")) {
      hostname = (String) props.get("hostname");
    }
    if (props.containsKey("port")) {
      port = Integer.parseInt((String) props.get("port"));
    }

    return new ClientHelper(new SecurityServiceClient(hostname, port), adminUsername, adminPassword);
  }

}
