package com.ibm.ws.fabric.vmm;

import com.ibm.websphere.wim.exception.EntityNotFoundException;
import com.ibm.websphere.wim.exception.WIMException;

import commonj.sdo.DataObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/*
 * Base of the repository adapters: keeps the repository configuration and
 * declares the operations that the member repository calls.
 */
public abstract class AbstractAdapterImpl {

  /**
   * Id of this repository, written into every identifier it returns.
   */
  protected String repositoryId = null;

  /**
   * Custom properties of the repository configuration, by name.
   */
  protected Map repositoryConfigProps = new HashMap();

  /**
   * Property that the principal name is mapped to, or null.
   */
  protected String mappedPrincipalNameProperty = null;

  /**
   * True if the mapped principal name property holds several values.
   */
  protected boolean mappedPrincipalNamePropertyMultiValued = false;

  /**
   * Reads the repository id, its custom properties and the principal name
   * mapping from the configuration.
   * 
   * @param reposConfig A data object containing the repository configuration
   *          properties.
   * @throws WIMException If initialization fails.
   */
  public void initialize(DataObject reposConfig) throws WIMException {
    repositoryId = reposConfig.getString("id");
    List props = reposConfig.getList("customProperties");
    for (Iterator it = props.iterator(); it.hasNext();) {
      DataObject prop = (DataObject) it.next();
      repositoryConfigProps.put(prop.getString("name"), prop.getString("value"));
    }
    mappedPrincipalNameProperty = reposConfig.getString("mappedPrincipalNameProperty");
    mappedPrincipalNamePropertyMultiValued = reposConfig.getBoolean("mappedPrincipalNamePropertyMultiValued");
  }

  public abstract boolean entityAlreadyExists(DataObject entity);

  public abstract boolean entityAlreadyExists(String uniqueId, String uniqueName);

  public abstract boolean entityMustExist(String uniqueId, String uniqueName) throws EntityNotFoundException;

  public abstract DataObject createEntity(String entityTypeName, DataObject entity) throws WIMException;

  public abstract DataObject getEntity(DataObject inEntity, DataObject propertyCtrl, DataObject returnRoot)
      throws WIMException;

  public abstract DataObject deleteEntities(DataObject root) throws WIMException;

  public abstract void updateEntity(DataObject updatedEntity, String uniqueName, List mods) throws WIMException;

  public abstract DataObject searchEntities(DataObject searchCtrl) throws WIMException;

  public abstract DataObject login(DataObject account, DataObject loginCtrl) throws WIMException;

  public abstract DataObject getSchema(DataObject dataTypeCtrl, DataObject propDefCtrl, DataObject entityTypeCtrl)
      throws WIMException;

}
