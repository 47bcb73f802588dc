/*
 * Stand-in for the application server's federated member repository: not the server itself. It
 * drives the adapter as the member repository would, one command a run.
 */
package stubs;

import com.ibm.websphere.wim.util.SDOHelper;
import com.ibm.websphere.wim.util.SDOUtils;
import com.ibm.ws.fabric.vmm.BsrRepository;

import commonj.sdo.DataObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.naming.directory.BasicAttribute;
import javax.naming.directory.DirContext;
import javax.naming.directory.ModificationItem;

/**
 * Usage: RepositoryHost command [argument ...], the commands being login name password [property ...],
 * get uniqueName [property ...], search [property ...], exists uniqueName [uniqueId],
 * must-exist uniqueName [uniqueId], create uniqueName [property=value ...],
 * update uniqueName property=value ..., delete uniqueName, schema datatypes,
 * schema entities [type ...] and schema properties type [property ...]. Prints the returned data
 * graph as XML, or the boolean; on an exception its class name and message, and exits with 1.
 */
public class RepositoryHost {

    public static void main(String[] args) throws Exception {
        BsrRepository repository = new BsrRepository();
        DataObject config = SDOHelper.createDataObject(null, "RepositoryConfig");
        config.setString("id", "bsr");
        repository.initialize(config);
        try {
            Object result = run(repository, args[0], Arrays.asList(args).subList(1, args.length));
            if (result instanceof DataObject) {
                System.out.println(SDOUtils.getDataGraphAsString((DataObject) result));
            } else if (result != null) {
                System.out.println(result);
            }
        } catch (Exception e) {
            System.out.println(e.getClass().getName() + ": " + e.getMessage());
            System.exit(1);
        }
    }

    private static Object run(BsrRepository repository, String command, List args) throws Exception {
        if ("login".equals(command)) {
            DataObject account = SDOHelper.createDataObject(null, "PersonAccount");
            account.setString("principalName", (String) args.get(0));
            account.setBytes("password", ((String) args.get(1)).getBytes("UTF-8"));
            return repository.login(account, control("PropertyControl", "properties", args.subList(2, args.size())));
        } else if ("get".equals(command)) {
            DataObject root = SDOHelper.createRootDataObject();
            repository.getEntity(entity((String) args.get(0)),
                    control("PropertyControl", "properties", args.subList(1, args.size())), root);
            return root;
        } else if ("search".equals(command)) {
            return repository.searchEntities(control("PropertyControl", "properties", args));
        } else if ("exists".equals(command)) {
            return Boolean.valueOf(repository.entityAlreadyExists(uniqueId(args), (String) args.get(0)));
        } else if ("must-exist".equals(command)) {
            return Boolean.valueOf(repository.entityMustExist(uniqueId(args), (String) args.get(0)));
        } else if ("create".equals(command)) {
            DataObject entity = entity((String) args.get(0));
            for (int i = 1; i < args.size(); i++) {
                String[] pair = ((String) args.get(i)).split("=", 2);
                entity.setString(pair[0], pair[1]);
            }
            return repository.createEntity("PersonAccount", entity);
        } else if ("update".equals(command)) {
            List mods = new ArrayList();
            for (int i = 1; i < args.size(); i++) {
                String[] pair = ((String) args.get(i)).split("=", 2);
                mods.add(new ModificationItem(DirContext.REPLACE_ATTRIBUTE, new BasicAttribute(pair[0], pair[1])));
            }
            repository.updateEntity(entity((String) args.get(0)), (String) args.get(0), mods);
            return null;
        } else if ("delete".equals(command)) {
            DataObject root = SDOHelper.createRootDataObject();
            root.getList("entities").add(entity((String) args.get(0)));
            return repository.deleteEntities(root);
        } else if ("schema".equals(command) && "datatypes".equals(args.get(0))) {
            return repository.getSchema(SDOHelper.createDataObject(null, "DataTypeControl"), null, null);
        } else if ("schema".equals(command) && "entities".equals(args.get(0))) {
            return repository.getSchema(null, null,
                    control("EntityTypeControl", "entityTypeNames", args.subList(1, args.size())));
        } else if ("schema".equals(command) && "properties".equals(args.get(0))) {
            DataObject propDefCtrl = control("PropertyDefinitionControl", "propertyNames", args.subList(2, args.size()));
            propDefCtrl.setString("entityTypeName", (String) args.get(1));
            return repository.getSchema(null, propDefCtrl, null);
        }
        throw new IllegalArgumentException("Unknown command: " + command);
    }

    /**
     * A control of the given type with the names in its list property.
     */
    private static DataObject control(String type, String listProperty, List names) {
        DataObject control = SDOHelper.createDataObject(null, type);
        control.getList(listProperty).addAll(names);
        return control;
    }

    /**
     * A person whose identifier names it by the given unique name.
     */
    private static DataObject entity(String uniqueName) {
        DataObject entity = SDOHelper.createDataObject(null, "PersonAccount");
        DataObject identifier = entity.createDataObject("identifier");
        identifier.setString("uniqueName", uniqueName);
        identifier.setString("externalName", uniqueName);
        return entity;
    }

    private static String uniqueId(List args) {
        return args.size() > 1 ? (String) args.get(1) : null;
    }

}
