package com.ibm.ws.fabric.vmm;

import com.ibm.websphere.wim.exception.EntityNotFoundException;
import com.ibm.websphere.wim.exception.OperationNotSupportedException;
import com.ibm.websphere.wim.exception.PasswordCheckFailedException;
import com.ibm.websphere.wim.exception.WIMApplicationException;
import com.ibm.websphere.wim.exception.WIMException;
import com.ibm.websphere.wim.ras.WIMLogger;
import com.ibm.websphere.wim.ras.WIMMessageHelper;
import com.ibm.websphere.wim.util.SDOHelper;
import com.ibm.websphere.wim.util.SDOUtils;
import com.ibm.websphere.wim.util.UniqueIdGenerator;
import com.ibm.ws.fabric.vmm.bean.UserInfo;
import com.ibm.wsspi.wim.GenericHelper;
import com.ibm.wsspi.wim.SchemaHelper;

import commonj.sdo.DataObject;
import commonj.sdo.Property;

import java.rmi.RemoteException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.naming.directory.Attribute;
import javax.naming.directory.DirContext;
import javax.naming.directory.ModificationItem;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.util.EcoreUtil;

/*
 * VMM adapter backed by the security service client. The implementation
 * focuses on USER look up.
 */
public class BsrRepository extends AbstractAdapterImpl {

  /**
   * Class name constant.
   */
  private static final String CLASSNAME = BsrRepository.class.getName();

  /**
   * Trace component.
   */
  private static final Logger trcLogger = WIMLogger.getTraceLogger(CLASSNAME);

  private ClientHelper helper = null;
  

  /**
   * Initializes this adapter.
   * 
   * @param reposConfig A data object containing the repository configuration
   *          properties.
   * @throws WIMException If initialization fails.
   */
  @Override
  public void initialize(DataObject reposConfig) throws WIMException {
    // set the repository configuration properties in AbstractAdapterImpl
    super.initialize(reposConfig);

    final String methodName = "<init>";
    if (trcLogger.isLoggable(Level.FINER)) {
      trcLogger.entering(CLASSNAME, methodName, "repositoryConfigProps=" + this.repositoryConfigProps);
    }

    // create the client helper with default settings
    helper = ClientHelper.create(new HashMap());
    if (trcLogger.isLoggable(Level.FINER)) {
      trcLogger.exiting(CLASSNAME, methodName);
    }
  }

  /**
   * Determines if an entity exists in the backend. The entity is looked up by
   * the unique identifier returned by getEntityID(...). If there is no such
   * identifier, the user id taken from the unique name is used instead.
   * 
   * @see #getEntityID(DataObject)
   * @param entity The entity to check.
   * @return True if the entity exists, false if not.
   */
  @Override
  public boolean entityAlreadyExists(DataObject entity) {
    DataObject identifier = entity.getDataObject("identifier");
    String uniqueName = identifier.getString("uniqueName");
    String uniqueId = getEntityID(entity);

    return entityAlreadyExists(uniqueId, uniqueName);
  }

  /**
   * Determines if an "entity" exists in the backend. If a unique id is given,
   * the user is looked up by that id. Otherwise the uid= portion of the unique
   * name is used to look up the user by user id.
   * 
   * @param uniqueId the entity unique identifier
   * @param uniqueName the entity uniqueName
   * @return true if the entity already exists in the repository.
   * @see #entityAlreadyExists(DataObject)
   */
  @Override
  public boolean entityAlreadyExists(String uniqueId, String uniqueName) {
    String uid = uniqueId;
    if (uid == null) {
      uid = uniqueName;
      int idx = uniqueName.indexOf("uid=");
      if (idx != -1) {
        uid = uniqueName.substring(idx + "uid=".length());
      }
      idx = uid.indexOf(",");
      if (idx != -1) {
        uid = uid.substring(0, idx);
      }
      return getUserFromUserId(uid) != null;
    } 
    return getUserFromId(uid) != null;
  }

  

  private DataObject getUserFromUserId(String uid) {
    if (trcLogger.isLoggable(Level.INFO)) {
      trcLogger.entering(CLASSNAME, "getUserFromUserId", "uid=" + uid);
    }

    DataObject dobj = null;
    try {
      Map userInfo = helper.getUserByUserId(uid);
      if (userInfo != null) {
        dobj = toDataObject(userInfo);
      }
    } catch (RemoteException e) {
      throw new RuntimeException(e);
    }

    if (trcLogger.isLoggable(Level.INFO)) {
      trcLogger.exiting(CLASSNAME, "getUserFromUserId", SDOUtils.getDataGraphAsString(dobj));
    }

    return dobj;
  }

  private DataObject toDataObject(Map userInfo) {
    DataObject returnDO = SDOHelper.createDataObject(null, "PersonAccount");

    // move user ID into the dataobject's identifier
    setEntityIdentifier(
      returnDO, 
      (String) userInfo.remove("uid"), 
      (String) userInfo.remove("id"));
  
    // copy all other properties.
    Collection keys = userInfo.keySet();
    for (Iterator it = keys.iterator(); it.hasNext();) {
      String name = (String) it.next();
      returnDO.setString(name, (String) userInfo.get(name));
    }
    
    return returnDO;
  }

  private DataObject getUserFromId(String id) {
    if (trcLogger.isLoggable(Level.INFO)) {
      trcLogger.entering(CLASSNAME, "getUserFromId", "id=" + id);
    }

    DataObject dobj = null;
    try {
      Map userInfo = helper.getUserById(id);
      if (userInfo != null) {
        dobj = toDataObject(userInfo);
      }
    } catch (RemoteException e) {
      throw new RuntimeException(e);
    }

    if (trcLogger.isLoggable(Level.INFO)) {
      trcLogger.exiting(CLASSNAME, "getUserFromId", SDOUtils.getDataGraphAsString(dobj));
    }

    return dobj;
  }
  
  /**
   * Determines that an entry exists.
   * 
   * @param uniqueId The entry uniqueId.
   * @param uniqueName The entry uniqueName.
   * @return True if the entity is found.
   * @throws EntityNotFoundException Throws EntityNotFoundException when entity
   *           is not found.
   */
  @Override
  public boolean entityMustExist(String uniqueId, String uniqueName) throws EntityNotFoundException {
    if (!entityAlreadyExists(uniqueId, uniqueName)) {
      throw new EntityNotFoundException("ENTITY_NOT_FOUND",
          WIMMessageHelper.generateMsgParms(uniqueName), Level.SEVERE, CLASSNAME, "entityMustExist");
    }
    return true;
  }

  /**
   * Retrieve the unique name from a DataObject.
   * 
   * @param entity The DataObject to retrieve the unique name from.
   * @return The unique name.
   * @throws EntityNotFoundException When dataobject does not have unique name.
   */
  public String getUniqueName(DataObject entity) throws EntityNotFoundException {

    if ("IdentifierType".equals(entity.getType().getName())) {
      String name = entity.getString("externalName");
      if (name != null) {
        return name;
      }
      return entity.getString("uniqueName");
    }
    return getUniqueName(entity.getDataObject("identifier"));
  }

  /**
   * Create a new entity.
   * 
   * @param entityTypeName Entity type of the new entity.
   * @param entity The entity to add.
   * @return Identifier of the new entity.
   * @throws WIMException This method may throw any subclass of WIMException.
   */
  @Override
  public synchronized DataObject createEntity(String entityTypeName, DataObject entity) throws WIMException {
    final String methodName = "createEntity";

    // Check the trace component is enabled.
    boolean logEnabled = trcLogger.isLoggable(Level.FINER);
    if (logEnabled) {
      trcLogger.entering(CLASSNAME, methodName, entityTypeName);
    }
    DataObject returnRoot = null;

    DataObject identifier = entity.getDataObject("identifier");
    String uniqueName = identifier.getString("uniqueName");
    identifier.setString("externalName", uniqueName);
    entity.setString("createTimestamp", getDateString());
    
    // can only handle hashed password
    if (SchemaHelper.isLoginAccountType(entityTypeName) && entity.isSet("password")) {
      entity.set("password", hash(entity.getBytes("password")));
    }

    // Extract UniqueId from given entity, if it's not in the entity, then
    // generate an Id and set it back to the entity.
    String uniqueId = getEntityID(entity);
    if (uniqueId == null || uniqueId.trim().length() == 0) {
      uniqueId = UniqueIdGenerator.newUniqueId();
      identifier.setString("uniqueId", uniqueId);
      identifier.setString("externalId", uniqueId);
    }
    uniqueName = entity.getString("identifier/uniqueName");

    saveEntity(entity);

    returnRoot = SDOHelper.createRootDataObject();
    DataObject returnDO = returnRoot.createDataObject("entities", entity.getType().getURI(),
        entityTypeName);
    setEntityIdentifier(returnDO, uniqueName, uniqueId);

    if (logEnabled) {
      trcLogger.exiting(CLASSNAME, methodName, "Added " + entityTypeName + ":" + uniqueName);
    }
    return returnRoot;
  }

  /**
   * Retrieve an entity from the backend based on its uniqueName and the
   * specified properties. The return data object is filled in with the
   * properties specified in the properties list. If properties list is null,
   * all of the retrievable properties are returned.
   * 
   * @param inEntity The entity to retrieve.
   * @param propertyCtrl Specifies the properties to return, may be null.
   * @param returnRoot The root data object the entity is added to.
   * @return The retrieved entity.
   * @throws WIMException When Failed to retrieve the entity.
   */
  @Override
  public DataObject getEntity(DataObject inEntity, DataObject propertyCtrl, DataObject returnRoot) throws WIMException {
    final String methodName = "getEntity";

    // Check if trace is enabled
    if (trcLogger.isLoggable(Level.FINER)) {
      trcLogger.entering(CLASSNAME, methodName);
    }

    String uniqueName = getUniqueName(inEntity);
    DataObject entityDO = getEntityByUniqueName(uniqueName);
    
    String returnType = entityDO.getType().getName();
    DataObject returnEntity = returnRoot.createDataObject("entities", entityDO.getType().getURI(), returnType);
    
    List entityProps = null;
    if (propertyCtrl != null) {
      entityProps = propertyCtrl.getList("properties");
    }
    
    GenericHelper.copyDataObject(returnEntity, entityDO, entityProps, GenericHelper.IDENTIFIER_REF, 
    		mappedPrincipalNameProperty, mappedPrincipalNamePropertyMultiValued, repositoryId);
    
    if (trcLogger.isLoggable(Level.FINER)) {
      trcLogger.exiting(CLASSNAME, methodName);
    }
    return returnEntity;

  }

  /**
   * Delete entities. Not supported by this repository.
   * 
   * @param root The entities to delete.
   * @return never returns.
   * @throws WIMException always, as the operation is not supported.
   */
  @Override
  public DataObject deleteEntities(DataObject root) throws WIMException {
    throw new OperationNotSupportedException();
  }

  /**
   * Update an entity based on uniqueName.
   * 
   * @param uniqueName to uniquely identified the entity to update.
   * @param mods The array of ModificationItems specifing the attributes to
   *          update.
   * @param updatedEntity The updated entity.
   * @throw WIMException Only if problem thrown when updating back-end.
   */
  @Override
  public void updateEntity(DataObject updatedEntity, String uniqueName, List mods) throws WIMException {
    final String methodName = "updateEntity";
    boolean logEnabled = trcLogger.isLoggable(Level.FINEST);
    if (logEnabled) {
      trcLogger.logp(Level.FINER, CLASSNAME, methodName, "update entry " + uniqueName + " with attributes " + mods);
    }

    // find existing entity
    DataObject entity = getEntityByUniqueName(uniqueName);

    try {
      for (int i = 0; i < mods.size(); i++) {
        ModificationItem modItem = (ModificationItem) mods.get(i);
        int modOp = modItem.getModificationOp();
        Attribute attr = modItem.getAttribute();
        String propName = attr.getID();
        

        if (modOp == DirContext.REPLACE_ATTRIBUTE || modOp == DirContext.REMOVE_ATTRIBUTE) {
          if (logEnabled) {
            trcLogger.logp(Level.FINEST, CLASSNAME, methodName, "removing property:" + propName);
          }
          entity.unset(propName);
        }

        if (modOp == DirContext.REPLACE_ATTRIBUTE || modOp == DirContext.ADD_ATTRIBUTE) {
          if (logEnabled) {
            trcLogger.logp(Level.FINEST, CLASSNAME, methodName, "adding property:" + propName);
          }
          Object value = attr.get();
          if (value instanceof List) {
            List values = (List) value;
            for (int j = 0; j < values.size(); j++) {
              if (values.get(j) instanceof DataObject) {
                DataObject copyDO = entity.createDataObject(propName);
                GenericHelper.copyAllPropsOfDataObject(copyDO, (DataObject) values.get(j));
              } else {
                entity.getList(propName).add(values.get(j));
              }
            }
          } else {
        	if ("password".equals(propName)) {
        		entity.set(propName, hash((byte[]) value));
        	} else {
        		entity.set(propName, value);
        	}
          }
        }
      }
    } catch (WIMException we) {
      throw we;
    }

    catch (Exception e) {
      throw new WIMApplicationException("GENERIC", WIMMessageHelper.generateMsgParms(e
          .getMessage()), Level.SEVERE, CLASSNAME, methodName, e);
    }
    
    entity.set("modifyTimestamp", getDateString());
    // sync to the repository. overwrite old data.
    saveEntity(entity);
    if (logEnabled) {
      trcLogger.exiting(CLASSNAME, methodName);
    }
  }

  private void saveEntity(DataObject dobj) {
    UserInfo info = new UserInfo();
    info.setUserId(dobj.getString("identifier/uniqueName"));
    info.setId(dobj.getString("identifier/uniqueId"));
    info.setMail(dobj.getString("mail"));
    info.setFirstName(dobj.getString("givenName"));
    info.setLastName(dobj.getString("sn"));
    try {
      if (!helper.saveUser(info)) {
        throw new RuntimeException("The security service did not save " + info.getUserId());
      }
    } catch (RemoteException e) {
      throw new RuntimeException(e);
    }
  }
  
  /**
   * Search entities. All users known to the security service are returned,
   * filled in with the properties specified in the properties list.
   * 
   * @param searchCtrl specifies the properties used in search.
   * @return Entity collection found through search.
   * @throws WIMException when failed to search the entites.
   */
  @Override
  public DataObject searchEntities(DataObject searchCtrl) throws WIMException {
    final String methodName = "searchEntities";
    if (trcLogger.isLoggable(Level.FINER)) {
      trcLogger.entering(CLASSNAME, methodName);
    }
    DataObject returnRoot = null;

    try {
      List returnProps = searchCtrl.getList("properties");
      
      Collection userInfos = helper.search();
      Collection resultDOs = new ArrayList(userInfos.size());
      for (Iterator it = userInfos.iterator(); it.hasNext();) {
        Map userInfo = (Map) it.next();
        resultDOs.add(toDataObject(userInfo));
      }

      returnRoot = SDOHelper.createRootDataObject();
      for (Iterator itr = resultDOs.iterator(); itr.hasNext();) {
        DataObject srcEntityDO = (DataObject) itr.next();
        
        EClass entityEClass = SchemaHelper.getEClass(srcEntityDO.getType());
        DataObject destEntityDO = (DataObject) EcoreUtil.create(entityEClass);
        GenericHelper.copyDataObject(destEntityDO, srcEntityDO, returnProps, GenericHelper.IDENTIFIER_REF,
            mappedPrincipalNameProperty, mappedPrincipalNamePropertyMultiValued, repositoryId);
            
        returnRoot.getList("entities").add(destEntityDO);
      } 
    } catch (WIMException we) {
      throw we;
    } catch (Exception e) {
      throw new WIMApplicationException("ENTITY_SEARCH_FAILED", WIMMessageHelper.generateMsgParms(e.getMessage()),
          Level.SEVERE, CLASSNAME, "searchEntities", e);
    }

    if (trcLogger.isLoggable(Level.FINER)) {
      trcLogger.exiting(CLASSNAME, methodName);
    }
    return returnRoot;
  }

  /**
   * Login the specified account based on the principal name and password
   * provided in the account. The return data object is filled in with the
   * properties specified in the properties list.
   * 
   * @param account Principal name and password of the account to login.
   * @param loginCtrl Name of the properties to set into the returned account.
   * @return The DataObject instance filled in with information about the
   *         retrieved account, based on the requested properties.
   * @throws WIMException When unexpected errors occur during processing.
   */
  @Override
  public DataObject login(DataObject account, DataObject loginCtrl) throws WIMException {
    final String methodName = "login";
    boolean logEnabled = trcLogger.isLoggable(Level.FINER);
    if (logEnabled) {
      trcLogger.entering(CLASSNAME, methodName);
    }

    DataObject returnRoot = null;
    DataObject accountDO = null;
    String principalName = null;

    try {
      // Get the principal name and password from args.
      principalName = account.getString("principalName");
      byte[] password = account.getBytes("password");

      if (logEnabled) {
        trcLogger.logp(Level.FINER, CLASSNAME, "login", "principalName=" + principalName);
      }

      // Prohibits empty string as principalName.
      if (principalName == null || principalName.trim().length() == 0) {
        throw new PasswordCheckFailedException("MISSING_OR_EMPTY_PRINCIPAL_NAME", CLASSNAME,
            methodName);
      }

      if (GenericHelper.isDN(principalName)) {
        // DN (uniqueName) is not supported as login id.
        throw new PasswordCheckFailedException("Login with uniqueName is not supported: " + principalName, CLASSNAME,
            methodName);
      }

      if (password == null || password.length == 0) {
        throw new PasswordCheckFailedException("MISSING_OR_EMPTY_PASSWORD", null,
            Level.WARNING, CLASSNAME, methodName);
      }

      // Compose accountType
      String uri = account.getType().getURI();

      // Validate the credentials against the security service.
      Map acct = helper.validate(principalName, password);
      if (acct != null) {
        accountDO = toDataObject(acct);
      }
      if (accountDO == null) {
        throw new PasswordCheckFailedException("PASSWORD_MATCH_FAILED", null,
            Level.WARNING, CLASSNAME, methodName);
      } 

      // Now select properties to return.
      List accountProps = loginCtrl.getList("properties");
      returnRoot = SDOHelper.createRootDataObject();
      DataObject returnAccountDO = returnRoot.createDataObject("entities", uri, accountDO.getType()
          .getName());
      GenericHelper.copyDataObject(returnAccountDO, accountDO, accountProps, GenericHelper.IDENTIFIER_REF,
          mappedPrincipalNameProperty, mappedPrincipalNamePropertyMultiValued, repositoryId);
      // Set the principalName explicitly on the returned account.
      if (principalName != null) {
        returnAccountDO.setString("principalName", principalName);
      }
    }
    // Pass through WIMException to upper layer.
    catch (WIMException we) {
      throw we;
    }
    // Expose any other problem from the security service as well.
    catch (Exception ex) {
      if (logEnabled) {
        trcLogger.logp(Level.FINER, CLASSNAME, methodName, "Login failed", ex);
      }
      throw new WIMApplicationException("PASSWORD_CHECKED_FAILED", WIMMessageHelper
          .generateMsgParms(principalName, ex.getMessage()), Level.SEVERE, CLASSNAME, methodName, ex);
    }
    if (logEnabled) {
      trcLogger.exiting(CLASSNAME, methodName);
    }
    return returnRoot;
  }

  /**
   * Get the schema that defines the supported entity types, property
   * definitions and property data types.
   * 
   * @param dataTypeCtrl params that describes PropertyDataType collection.
   * @param propDefCtrl params that describes EntityType and PropertyDef
   *          collection.
   * @param entityTypeCtrl params that describes EntityType collection.
   * @return schema root data object.
   * @throws WIMException Throws when there is unexpected error during
   *           processing.
   */
  @Override
  public DataObject getSchema(DataObject dataTypeCtrl, DataObject propDefCtrl, DataObject entityTypeCtrl)
      throws WIMException {

    final String methodName = "getSchema";
    if (trcLogger.isLoggable(Level.FINER)) {
      trcLogger.entering(CLASSNAME, methodName);
    }
    DataObject returnRoot = SDOHelper.createRootDataObject();

    DataObject schema = returnRoot.getDataObject("schema");
    if (schema == null) {
      schema = returnRoot.createDataObject("schema");
    }
    
    List entityTypeList = new ArrayList();
    entityTypeList.add("PersonAccount");
    
    if (dataTypeCtrl != null) {
      List dtList = schema.getList("propertyDataTypes");

      for (Iterator entityTypeIterator = entityTypeList.iterator(); entityTypeIterator.hasNext();) {
        String entityName = (String) entityTypeIterator.next();
        List propList = SchemaHelper.getProperties(entityName);
        for (int i = 0; i < propList.size(); i++) {
          Property prop = (Property) propList.get(i);
          String tName = prop.getType().getName();
          if (!dtList.contains(tName)) {
            dtList.add(tName);
          }
        }
      }
    } else if (entityTypeCtrl != null) {
      List reqEntTypes = entityTypeCtrl.getList("entityTypeNames");

      // if entityTypeNames is empty, assume user really wants to get all types.         
      if (reqEntTypes == null || reqEntTypes.size() == 0)
        reqEntTypes = entityTypeList;

      for (int i = 0; i < reqEntTypes.size(); i++) {
        String reqEntType = (String) reqEntTypes.get(i);

        if (entityTypeList.contains(reqEntType)) {
          addEntityToSchemaDO(schema, reqEntType);
        } else if (trcLogger.isLoggable(Level.FINE)) {
          trcLogger.logp(Level.FINE, CLASSNAME, methodName, "The entity type " + reqEntType
              + " is not supported in repository " + this.repositoryId);
        }

      }
    } else if (propDefCtrl != null) {
      String entityTypeName = propDefCtrl.getString("entityTypeName");
      List pNames = propDefCtrl.getList("propertyNames");

      if (pNames == null || pNames.size() == 0) {
         if (entityTypeList.contains(entityTypeName)) {
        List properties = SchemaHelper.getProperties(entityTypeName);

        for (int i = 0; properties != null && i < properties.size(); i++) {
          Property property = (Property) properties.get(i);
          addPropertyToSchemaDO(schema, property.getName());
        }
       }
      } else {
        for (int i = 0; i < pNames.size(); i++) {
          addPropertyToSchemaDO(schema, (String) pNames.get(i));
        }
      }
    }
    return returnRoot;
  }

  /**
   * Returns true if the key can be found in the map
   * after being converted to lower case.
   * 
   * @param map the map to search
   * @param key the key to look up
   * @return true if the lower-cased key is in the map
   */
  public boolean containsNormalizedKey(Map map, String key) {
    return map.containsKey(key.toLowerCase());
  }

  private String getEntityID(DataObject entity) {
    String id = entity.getString("identifier/externalId");
    if (id == null) id = entity.getString("identifier/uniqueId");
    return id;
  }

  private byte[] hash(byte[] password) {
   /*
    * TODO There's probably a better way to do this. But this implementation
    * prefixes some static text to the password.
    */
    StringBuffer finalStr = new StringBuffer();
    finalStr.append("hashedPassword:");
    finalStr.append(new String(password));
    return finalStr.toString().getBytes(); 
  }
  
  private String getDateString(){
	  SimpleDateFormat  sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
	  // insert a colon into the timezone offset, e.g. +0100 becomes +01:00
	  StringBuffer date = new StringBuffer(sdf.format(new Date()));
	  date.insert(date.length() - 2, ":");
	  
	  return date.toString();
  }
  private void setEntityIdentifier(DataObject returnDO, String uniqueName, String uniqueId) {
    DataObject idDO = returnDO.createDataObject("identifier");
    idDO.setString("uniqueName", uniqueName);
    idDO.setString("externalName", uniqueName);
    idDO.setString("uniqueId", uniqueId);
    idDO.setString("externalId", uniqueId);
    idDO.setString("repositoryId", repositoryId);
  }

  /**
   * Retrieve the user whose user id matches the given uniqueName.
   * 
   * @param uniqueName Name of entry to retrieve.
   * @return the user as a data object.
   * @throws EntityNotFoundException When failed to find the entity with the
   *           given uniqueName.
   */
  private DataObject getEntityByUniqueName(String uniqueName) throws EntityNotFoundException {
    DataObject entity = getUserFromUserId(uniqueName);
    if (entity == null) {
      throw new EntityNotFoundException(
          "ENTITY_NOT_FOUND",
          WIMMessageHelper.generateMsgParms(uniqueName),
          CLASSNAME, "getEntityByUniqueName");
    }

    return entity;
  }

  /**
   * Add entity schema information to schema data object.
   * 
   * @param schema Schema data object.
   * @param reqEntType Requested entity type name.
   */
  private void addEntityToSchemaDO(DataObject schema, String reqEntType) {
    String nsURI = SchemaHelper.getTypeNsURI(reqEntType);
    DataObject entitySchemaDO = schema.createDataObject("entitySchema");
    entitySchemaDO.set("entityName", reqEntType);
    entitySchemaDO.set("nsURI", nsURI);
  }

  /**
   * Add property schema information to schema data object.
   * 
   * @param schema Schema data object.
   * @param propName Property name.
   */
  private void addPropertyToSchemaDO(DataObject schema, String propName) {
    DataObject pSchema = schema.createDataObject("propertySchema");
    pSchema.setString("propertyName", propName);
  }

}
