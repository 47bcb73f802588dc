/*
 * Tests BsrRepository through the operations that AbstractAdapterImpl declares, passing SDO
 * DataObjects built by the small helpers at the end. A SecurityService loaded from stubs/users.txt
 * runs on a fixed port in a daemon thread for the whole class, and one repository, initialized
 * once, is shared by every test. Changes made by createThenGet and updateThenGet go to that shared
 * service and remain for the tests that follow, so checks that list users use containsAll rather
 * than an exact list.
 */
package com.ibm.ws.fabric.vmm;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.websphere.wim.exception.EntityNotFoundException;
import com.ibm.websphere.wim.exception.OperationNotSupportedException;
import com.ibm.websphere.wim.exception.PasswordCheckFailedException;
import com.ibm.websphere.wim.util.SDOHelper;

import commonj.sdo.DataObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import javax.naming.directory.BasicAttribute;
import javax.naming.directory.DirContext;
import javax.naming.directory.ModificationItem;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import stubs.SecurityService;

/**
 * The adapter as the member repository joins it, against the security service stand-in on the
 * port that the adapter always asks, 30003.
 */
class BsrRepositoryTest {

    /**
     * Unique id that the adapter assigns to alice; used to find her by id.
     */
    private static final String ALICE = "http://www.vendor.example/2005/10/catalog/subscriber-inst#alice";

    private static SecurityService service;
    private static BsrRepository repository;

    @BeforeAll
    static void start() throws Exception {
        // Unlike the registry test, the port is fixed and is not passed to the adapter, so it must
        // be free when this class runs.
        service = new SecurityService(30003, "stubs/users.txt");
        Thread thread = new Thread(service);
        thread.setDaemon(true);
        thread.start();
        repository = new BsrRepository();
        // A repository configuration with an id, a principal name mapping and one custom property;
        // initialize walks customProperties, and createDataObject adds one entry to that list.
        DataObject config = SDOHelper.createDataObject(null, "RepositoryConfig");
        config.setString("id", "bsr");
        config.setString("mappedPrincipalNameProperty", "mail");
        DataObject prop = config.createDataObject("customProperties");
        prop.setString("name", "debug");
        prop.setString("value", "true");
        repository.initialize(config);
    }

    @AfterAll
    static void stop() throws Exception {
        service.close();
    }

    @Test
    void initialize() {
        // The protected fields are readable here because the test shares the package of
        // AbstractAdapterImpl.
        assertEquals("bsr", repository.repositoryId);
        assertEquals("true", repository.repositoryConfigProps.get("debug"));
        assertEquals("mail", repository.mappedPrincipalNameProperty);
    }

    @Test
    void login() throws Exception {
        // Asking only for sn returns sn but leaves mail unset, while the identifier parts and
        // principalName are filled in anyway.
        DataObject account = only(repository.login(account("alice", "wonderland"), control("PropertyControl", "properties", "sn")));
        assertEquals("alice", account.getString("identifier/uniqueName"));
        assertEquals(ALICE, account.getString("identifier/uniqueId"));
        assertEquals("bsr", account.getString("identifier/repositoryId"));
        assertEquals("alice", account.getString("principalName"));
        assertEquals("Liddell", account.getString("sn"));
        assertFalse(account.isSet("mail"));

        // An empty properties list still returns sn, so an empty list is not treated as asking for
        // no properties.
        DataObject admin = only(repository.login(account("admin", "ADMIN_PASSWORD_PLACEHOLDER"), control("PropertyControl", "properties")));
        assertEquals("admin", admin.getString("identifier/uniqueName"));
        assertEquals("Administrator", admin.getString("sn"));
    }

    @Test
    void loginMistakes() {
        // Each failure throws PasswordCheckFailedException with this message: a wrong password,
        // admin with alice's password, a blank name, a name in uid=alice,o=x form (whose message
        // includes the name) and an empty password.
        assertLoginFails("PASSWORD_MATCH_FAILED", "alice", "wrong");
        assertLoginFails("PASSWORD_MATCH_FAILED", "admin", "wonderland");
        assertLoginFails("MISSING_OR_EMPTY_PRINCIPAL_NAME", " ", "wonderland");
        assertLoginFails("Login with uniqueName is not supported: uid=alice,o=x", "uid=alice,o=x", "wonderland");
        assertLoginFails("MISSING_OR_EMPTY_PASSWORD", "alice", "");
    }

    @Test
    void getEntity() throws Exception {
        DataObject root = SDOHelper.createRootDataObject();
        // An empty PropertyControl returns mail, givenName and sn, and the entity is added to
        // root's entities list, which then holds exactly 1.
        DataObject alice = repository.getEntity(entity("alice"), control("PropertyControl", "properties"), root);
        assertEquals(ALICE, alice.getString("identifier/uniqueId"));
        assertEquals("alice@example.org", alice.getString("mail"));
        assertEquals("Alice", alice.getString("givenName"));
        assertEquals("Liddell", alice.getString("sn"));
        assertEquals(1, root.getList("entities").size());

        // The returned entity can be passed back as input because it carries its identifier;
        // asking only for mail leaves sn unset.
        DataObject mailOnly = repository.getEntity(alice, control("PropertyControl", "properties", "mail"), root);
        assertEquals("alice@example.org", mailOnly.getString("mail"));
        assertFalse(mailOnly.isSet("sn"));

        assertThrows(EntityNotFoundException.class, () -> repository.getEntity(entity("nobody"), null, root));
    }

    @Test
    void searchEntities() throws Exception {
        // With mail requested, every entity has mail set and sn unset; containsAll allows extra
        // users such as carol created by another test.
        List entities = repository.searchEntities(control("PropertyControl", "properties", "mail")).getList("entities");
        List names = new ArrayList();
        for (Iterator it = entities.iterator(); it.hasNext();) {
            DataObject entity = (DataObject) it.next();
            names.add(entity.getString("identifier/uniqueName"));
            assertNotNull(entity.getString("mail"));
            assertFalse(entity.isSet("sn"));
        }
        assertTrue(names.containsAll(Arrays.asList("alice", "bob")));
    }

    @Test
    void exists() throws Exception {
        // A name in uid=bob,o=example form finds bob as well. When a uniqueId is given it decides
        // the result alone: ALICE with name "x" is true, and "x" with name "alice" is false.
        assertTrue(repository.entityAlreadyExists(null, "alice"));
        assertFalse(repository.entityAlreadyExists(null, "nobody"));
        assertTrue(repository.entityAlreadyExists(null, "uid=bob,o=example"));
        assertTrue(repository.entityAlreadyExists(ALICE, "x"));
        assertFalse(repository.entityAlreadyExists("x", "alice"));
        assertTrue(repository.entityAlreadyExists(entity("bob")));
        // entityMustExist returns true for a known user, and for an unknown one it throws
        // EntityNotFoundException instead of returning false.
        assertTrue(repository.entityMustExist(null, "alice"));
        assertThrows(EntityNotFoundException.class, () -> repository.entityMustExist(null, "nobody"));
    }

    @Test
    void getSchema() throws Exception {
        List types = repository.getSchema(SDOHelper.createDataObject(null, "DataTypeControl"), null, null)
                .getList("schema/propertyDataTypes");
        assertTrue(types.containsAll(Arrays.asList("String", "IdentifierType")));

        // With no type names there is exactly one entity schema, PersonAccount, and its nsURI
        // equals the namespace of the SDO PersonAccount type.
        List entities = repository.getSchema(null, null, control("EntityTypeControl", "entityTypeNames"))
                .getList("schema/entitySchema");
        assertEquals(1, entities.size());
        assertEquals("PersonAccount", ((DataObject) entities.get(0)).getString("entityName"));
        assertEquals(SDOHelper.createDataObject(null, "PersonAccount").getType().getURI(),
                ((DataObject) entities.get(0)).getString("nsURI"));

        // For PersonAccount, no names returns all properties, including mail, givenName and sn;
        // after adding mail and sn, exactly those two come back in that order.
        DataObject propDefCtrl = control("PropertyDefinitionControl", "propertyNames");
        propDefCtrl.setString("entityTypeName", "PersonAccount");
        assertTrue(propertyNames(repository.getSchema(null, propDefCtrl, null)).containsAll(Arrays.asList("mail", "givenName", "sn")));
        propDefCtrl.getList("propertyNames").addAll(Arrays.asList("mail", "sn"));
        assertEquals(Arrays.asList("mail", "sn"), propertyNames(repository.getSchema(null, propDefCtrl, null)));
    }

    @Test
    void createThenGet() throws Exception {
        DataObject carol = entity("carol");
        carol.setString("givenName", "Carol");
        carol.setString("sn", "Jones");
        carol.setString("mail", "carol@example.org");
        // createEntity returns the new entity, with its assigned uniqueId, inside a root's
        // entities list.
        String uniqueId = only(repository.createEntity("PersonAccount", carol)).getString("identifier/uniqueId");
        assertNotNull(uniqueId);

        // A null property control returns every property, and lookup by id also finds the new
        // user.
        DataObject got = repository.getEntity(entity("carol"), null, SDOHelper.createRootDataObject());
        assertEquals(uniqueId, got.getString("identifier/uniqueId"));
        assertEquals("Carol", got.getString("givenName"));
        assertEquals("carol@example.org", got.getString("mail"));
        assertTrue(repository.entityAlreadyExists(uniqueId, "x"));
    }

    @Test
    void updateThenGet() throws Exception {
        List mods = new ArrayList();
        // Replacing mail through a JNDI ModificationItem changes only mail: sn stays Builder and
        // bob's password still logs in.
        mods.add(new ModificationItem(DirContext.REPLACE_ATTRIBUTE, new BasicAttribute("mail", "bobby@example.org")));
        repository.updateEntity(entity("bob"), "bob", mods);

        DataObject got = repository.getEntity(entity("bob"), null, SDOHelper.createRootDataObject());
        assertEquals("bobby@example.org", got.getString("mail"));
        assertEquals("Builder", got.getString("sn"));
        assertNotNull(only(repository.login(account("bob", "builder"), control("PropertyControl", "properties"))));
        // Updating an unknown entity throws EntityNotFoundException.
        assertThrows(EntityNotFoundException.class, () -> repository.updateEntity(entity("nobody"), "nobody", mods));
    }

    @Test
    void deleteEntities() {
        DataObject root = SDOHelper.createRootDataObject();
        root.getList("entities").add(entity("alice"));
        // deleteEntities throws OperationNotSupportedException even for an existing entity.
        assertThrows(OperationNotSupportedException.class, () -> repository.deleteEntities(root));
    }

    /**
     * Passes only if login throws PasswordCheckFailedException and its message equals key exactly.
     */
    private static void assertLoginFails(String key, String name, String password) {
        assertEquals(key, assertThrows(PasswordCheckFailedException.class,
                () -> repository.login(account(name, password), control("PropertyControl", "properties"))).getMessage());
    }

    /**
     * The password is stored as the string's bytes in the platform default charset; "" gives an
     * empty array, which the empty-password case relies on.
     */
    private static DataObject account(String name, String password) {
        DataObject account = SDOHelper.createDataObject(null, "PersonAccount");
        account.setString("principalName", name);
        account.setBytes("password", password.getBytes());
        return account;
    }

    /**
     * The path setString writes into the identifier created on the line before, so uniqueName and
     * externalName carry the same value.
     */
    private static DataObject entity(String uniqueName) {
        DataObject entity = SDOHelper.createDataObject(null, "PersonAccount");
        entity.createDataObject("identifier").setString("uniqueName", uniqueName);
        entity.setString("identifier/externalName", uniqueName);
        return entity;
    }

    /**
     * Creates a control of the given SDO type and fills its list property with names; with no
     * names the list stays empty.
     */
    private static DataObject control(String type, String listProperty, String... names) {
        DataObject control = SDOHelper.createDataObject(null, type);
        control.getList(listProperty).addAll(Arrays.asList(names));
        return control;
    }

    /**
     * Fails unless root holds exactly one entity, then returns that entity.
     */
    private static DataObject only(DataObject root) {
        assertEquals(1, root.getList("entities").size());
        return (DataObject) root.getList("entities").get(0);
    }

    /**
     * Collects each propertySchema entry's propertyName in list order, so callers can compare
     * against an ordered list.
     */
    private static List propertyNames(DataObject root) {
        List names = new ArrayList();
        for (Iterator it = root.getList("schema/propertySchema").iterator(); it.hasNext();) {
            names.add(((DataObject) it.next()).getString("propertyName"));
        }
        return names;
    }

}
