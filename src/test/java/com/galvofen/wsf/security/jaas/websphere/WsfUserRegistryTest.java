/*
 * Tests WsfUserRegistry through the UserRegistry interface: it is loaded by class name,
 * initialized with Properties, then queried. A SecurityService loaded from stubs/users.txt runs in
 * a daemon thread on a port it chooses, and that port is handed to the registry as the "port"
 * property. One registry and one service are shared by most tests and closed after all of them.
 * The expected users, groups and passwords therefore follow that file, apart from admin, whose
 * password comes from the adminPassword property.
 */
package com.galvofen.wsf.security.jaas.websphere;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.websphere.security.CertificateMapNotSupportedException;
import com.ibm.websphere.security.CustomRegistryException;
import com.ibm.websphere.security.NotImplementedException;
import com.ibm.websphere.security.PasswordCheckFailedException;
import com.ibm.websphere.security.UserRegistry;

import java.rmi.RemoteException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Properties;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import stubs.SecurityService;

/**
 * The registry as the application server joins it, against the security service stand-in on a
 * free port, reached through the port property.
 */
class WsfUserRegistryTest {

    /**
     * Unique id that getUniqueUserId returns for alice and that getUserSecurityName maps back to
     * "alice".
     */
    private static final String ALICE = "http://www.vendor.example/2005/10/catalog/subscriber-inst#alice";

    private static SecurityService service;
    private static UserRegistry registry;

    @BeforeAll
    static void start() throws Exception {
        // Port 0 lets the service bind any free port; getPort then reports the port it actually
        // got.
        service = new SecurityService(0, "stubs/users.txt");
        run(service);
        // The service must already be running here, because initialize is given its port.
        registry = load(WsfUserRegistry.class.getName(), service.getPort());
    }

    @AfterAll
    static void stop() throws Exception {
        registry.close();
        service.close();
    }

    /**
     * A daemon thread cannot keep the JVM alive if the service never stops; the thread is returned
     * so a caller can join it.
     */
    static Thread run(SecurityService started) {
        Thread thread = new Thread(started);
        thread.setDaemon(true);
        thread.start();
        return thread;
    }

    static UserRegistry load(String className, int port) throws Exception {
        // Created by reflection on the class name and then initialized with properties, the same
        // order the UserRegistry contract sets out.
        UserRegistry loaded = (UserRegistry) Class.forName(className).newInstance();
        Properties props = new Properties();
        props.setProperty("port", String.valueOf(port));
        props.setProperty("adminPassword", "s3cret");
        loaded.initialize(props);
        return loaded;
    }

    @Test
    void checkPassword() throws Exception {
        assertEquals("alice", registry.checkPassword("alice", "wonderland"));
        // checkPassword returns the security name on success and throws
        // PasswordCheckFailedException on a wrong password.
        assertThrows(PasswordCheckFailedException.class, () -> registry.checkPassword("alice", "wrong"));
        assertEquals("admin", registry.checkPassword("admin", "s3cret"));
        assertThrows(PasswordCheckFailedException.class, () -> registry.checkPassword("admin", "changeme"));
        // Built directly with empty Properties, so this registry has no adminPassword and the
        // admin login fails.
        UserRegistry noAdminPassword = new WsfUserRegistry();
        noAdminPassword.initialize(new Properties());
        assertThrows(PasswordCheckFailedException.class, () -> noAdminPassword.checkPassword("admin", "changeme"));
    }

    @Test
    void uniqueUserId() throws Exception {
        assertEquals(ALICE, registry.getUniqueUserId("alice"));
        assertTrue(registry.isValidUser("bob"));
        assertFalse(registry.isValidUser("nobody"));
    }

    @Test
    void userSecurityName() throws Exception {
        assertEquals("alice", registry.getUserSecurityName(ALICE));
        // Only a unique id is accepted here, so a plain name is refused with
        // CustomRegistryException.
        assertThrows(CustomRegistryException.class, () -> registry.getUserSecurityName("alice"));
    }

    @Test
    void groups() throws Exception {
        // Compared as sets so the order of groups does not matter, unlike getGroupsForUser below,
        // which is compared as an ordered list.
        assertEquals(new HashSet(Arrays.asList("Administrator", "Developer")),
                new HashSet(registry.getGroups("*", 10).getList()));
        assertTrue(registry.isValidGroup("Developer"));
        assertFalse(registry.isValidGroup("Tester"));
    }

    @Test
    void groupsForUser() throws Exception {
        assertEquals(Arrays.asList("Administrator", "Developer"), registry.getGroupsForUser("alice"));
        assertEquals(Arrays.asList("Developer"),
                registry.getUniqueGroupIds("http://www.vendor.example/2005/10/catalog/subscriber-inst#bob"));
        assertEquals(Arrays.asList("Administrator"), registry.getGroupsForUser("admin"));
    }

    @Test
    void theRest() throws Exception {
        // Exactly admin and wadmin are listed, not the users from the file such as alice or bob.
        assertEquals(Arrays.asList("admin", "wadmin"), registry.getUsers("*", 10).getList());
        assertEquals("fabric", registry.getRealm());
        assertEquals("bob", registry.getUserDisplayName("bob"));
        // Round trip: a group's unique id maps back to its security name.
        assertEquals("Developer", registry.getGroupSecurityName(registry.getUniqueGroupId("Developer")));
        assertThrows(CertificateMapNotSupportedException.class, () -> registry.mapCertificate(null));
        assertThrows(NotImplementedException.class, () -> registry.getUsersForGroup("Developer", 10));
        assertThrows(NotImplementedException.class, () -> registry.createCredential("bob"));
    }

    @Test
    void rolesStayCachedWhenTheServiceIsGone() throws Exception {
        SecurityService gone = new SecurityService(0, "stubs/users.txt");
        Thread thread = run(gone);
        UserRegistry cached = load(WsfUserRegistry.class.getName(), gone.getPort());
        assertTrue(cached.isValidGroup("Developer"));
        gone.close();
        // join waits until the service thread has ended, so the calls below run with no service.
        thread.join();
        // A group check still succeeds without the service, so the registry keeps group data it
        // received earlier, while getUniqueUserId, which must reach the service, throws
        // RemoteException.
        assertTrue(cached.isValidGroup("Administrator"));
        assertThrows(RemoteException.class, () -> cached.getUniqueUserId("alice"));
    }

    @Test
    void testUserRegistry() throws Exception {
        // TestUserRegistry answers from its own data: admin's password is admin, bob's is
        // changeme, the realm differs, and isValidGroup rejects Administrator even though admin
        // belongs to it.
        UserRegistry test = load(TestUserRegistry.class.getName(), 1);
        assertEquals("admin", test.checkPassword("admin", "admin"));
        assertEquals("bob", test.checkPassword("bob", "changeme"));
        assertThrows(PasswordCheckFailedException.class, () -> test.checkPassword("admin", "wrong"));
        assertEquals(Arrays.asList("admin", "Sampl\u00c4\u00b1e"), test.getUsers("*", 10).getList());
        assertEquals(Arrays.asList("Administrator"), test.getGroupsForUser("admin"));
        assertFalse(test.isValidGroup("Administrator"));
        assertEquals("fabric-test", test.getRealm());
    }

}
