/*
 * Stand-in for the application server's API: written from its callers in this project, not the server's own class.
 */
package com.ibm.websphere.security;

import com.ibm.websphere.security.cred.WSCredential;

import java.rmi.RemoteException;
import java.security.cert.X509Certificate;
import java.util.List;
import java.util.Properties;

/**
 * A custom user registry. The application server loads it by class name, calls
 * {@link #initialize(Properties)} with its custom properties, then asks it about users and groups.
 */
public interface UserRegistry {

    void initialize(Properties props);

    String checkPassword(String userSecurityName, String password) throws PasswordCheckFailedException, RemoteException;

    String mapCertificate(X509Certificate[] certificates) throws CertificateMapNotSupportedException;

    String getRealm();

    Result getUsers(String pattern, int limit);

    String getUserDisplayName(String userSecurityName);

    String getUniqueUserId(String userSecurityName) throws RemoteException;

    String getUserSecurityName(String userId) throws CustomRegistryException;

    boolean isValidUser(String userSecurityName) throws CustomRegistryException, RemoteException;

    Result getGroups(String pattern, int limit) throws CustomRegistryException, RemoteException;

    String getGroupDisplayName(String groupSecurityName);

    String getUniqueGroupId(String groupSecurityName);

    String getGroupSecurityName(String groupId);

    boolean isValidGroup(String groupSecurityName) throws CustomRegistryException, RemoteException;

    List getUniqueGroupIds(String userId) throws EntryNotFoundException, RemoteException;

    List getGroupsForUser(String userSecurityName) throws RemoteException;

    Result getUsersForGroup(String groupSecurityName, int limit) throws NotImplementedException;

    WSCredential createCredential(String userSecurityName) throws NotImplementedException;

    void close();

}
