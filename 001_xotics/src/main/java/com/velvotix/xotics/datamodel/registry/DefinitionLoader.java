/*
 * Builds a BeanRegistry from a parsed definition instance by querying fixed paths under the
 * definition root and registering what each section declares. Declared classpath URLs are added to
 * the environment's class loader first, because every later step loads editor, function, datatype,
 * object and customizer classes through that same loader. The sections are then handled in a fixed
 * order: editors, the first XPath block, entities, init options, validity rules and finally
 * element mappings. Load failures are wrapped in XoRedirectException with a section-specific code,
 * and the instance is bound to the registry only after every section has been processed.
 */
package com.velvotix.xotics.datamodel.registry;

import com.velvotix.xotics.datamodel.XoClassLoader;
import com.velvotix.xotics.datamodel.XoDMInstance;
import com.velvotix.xotics.datamodel.XoEnvironment;
import com.velvotix.xotics.datamodel.XoException;
import com.velvotix.xotics.datamodel.XoNode;
import com.velvotix.xotics.datamodel.XoObject;
import com.velvotix.xotics.datamodel.XoProperty;
import com.velvotix.xotics.datamodel.XoRedirectException;
import com.velvotix.xotics.datamodel.dmdl.DmContentModel;
import com.velvotix.xotics.datamodel.dmdl.DmCustomizer;
import com.velvotix.xotics.datamodel.dmdl.DmDataType;
import com.velvotix.xotics.datamodel.dmdl.DmDefinition;
import com.velvotix.xotics.datamodel.dmdl.DmEditor;
import com.velvotix.xotics.datamodel.dmdl.DmElement;
import com.velvotix.xotics.datamodel.dmdl.DmEntity;
import com.velvotix.xotics.datamodel.dmdl.DmFunction;
import com.velvotix.xotics.datamodel.dmdl.DmInitOption;
import com.velvotix.xotics.datamodel.dmdl.DmObject;
import com.velvotix.xotics.datamodel.dmdl.DmProperty;
import com.velvotix.xotics.datamodel.dmdl.DmValidityRule;
import com.velvotix.xotics.datamodel.dmdl.DmXPath;

import java.math.BigInteger;
import java.net.URL;

/**
 * A utility class that loads a data model definition from an internal definition instance.
 */
public final class DefinitionLoader
{
  /**
   * Protected constructor on a final class, so only this package can create instances; all the
   * work is done by the static methods.
   */
  protected DefinitionLoader()
  {}

  /**
   * Returns a new registry on each call and throws at the first class that cannot be loaded; URLs
   * already added to the environment's class loader stay added.
   */
  protected static BeanRegistry load(XoEnvironment env, XoDMInstance dmInstance)
    throws XoException
  {
  	
  	// Create the registry.
  	
    BeanRegistry reg = BeanRegistry.create(env.getLogMessageBuffer());
    
    // The root node is expected to be a DmDefinition, and its ref URI becomes the registry's root
    // name.
    DmDefinition def = (DmDefinition) dmInstance.getRoot();
    reg.setRootName(def.getRefURI());
    
    // Add the declared classpaths to the class loader.
    
    XoClassLoader cldr = env.getClassLoader();
    // The wildcard prefixes match these elements in any namespace. Each @url node is cast straight
    // to a URL, so its value must already be typed. No classpath entries gives an empty array.
    XoNode[] classpathNodes = dmInstance.requestXoNodes("/*:definition/*:classpaths/*:classpath/@url", null, null);
    URL[] urls = new URL[classpathNodes.length];
    for (int i = 0; i < classpathNodes.length; i++)
      urls[i] = (URL) ((XoProperty) classpathNodes[i]).getValue();
    // This must come before every loadClass call below so that classes on the declared paths can
    // be resolved.
    cldr.addURLs(urls);
    
    // Register the property editors assigned to Java classes.
    
    XoNode[] editorNodes = dmInstance.requestXoNodes("/*:definition/*:editors/*:editor", null, null);
    DmEditor editor = null;
    Class peClass = null;
    Class targetClass = null;
    for (int i = 0; i < editorNodes.length; i++)
    {
      editor = (DmEditor) editorNodes[i];
      // The editor class is loaded and checked before the target class, so a bad editor fails with
      // ERR120 or ERR121 rather than ERR122.
      peClass = loadEditorClass(cldr, editor);
      try
      {
        targetClass = cldr.loadClass(editor.getTargetClass());
      }
      catch (Throwable t)
      {
	        throw new XoRedirectException("ERR122", t, "unable to load '" + editor.getTargetClass() + "' as property editor target class");
      }
      reg.registerTypeEditor(targetClass, peClass);
    }
    
    // Register the XPath functions and datatypes.
    
    XoNode[] xpNodes = dmInstance.requestXoNodes("/*:definition/*:xpath", null, null);
    // Only the first xpath block is used; any further blocks are ignored.
    if (xpNodes.length > 0)
    {
    	DmXPath xpDef = (DmXPath) xpNodes[0];
      // The prefix reaches the registry before any of the functions or datatypes below are
      // registered.
      reg.setPendingType(xpDef.getPrefix());
      
      Class xpLndClass = null;
  	  Class dtClass = null;   	  
      DmFunction xpLnd = null;
      DmDataType xpDt = null;
      String classId = null;
      
      XoObject[] nodes = xpDef.getXoChildren();
      for (int i = 0; i < nodes.length; i++)
      {
      	// Children that are neither functions nor datatypes are skipped.
      	if (nodes[i] instanceof DmFunction)
      	{
      		xpLnd = (DmFunction) nodes[i];
      		try
	        {
      			// classId is assigned before loadClass so that the error message names the class
      			// that failed.
      			classId = xpLnd.getFunctionClass();
      			xpLndClass = cldr.loadClass(classId);
            reg.registerClass(xpLndClass);
	        }
	        catch (Throwable t)
	        {
		        throw new XoRedirectException("ERR193", t, "unable to load '" + classId + "' as XPath function class");
	        }
      	}
      	else if (nodes[i] instanceof DmDataType)
      	{
      		xpDt = (DmDataType) nodes[i];
      		try
	        {
          	classId = xpDt.getDtClass();        		
      			dtClass = cldr.loadClass(classId);
      			// Binds the loaded datatype class to the super type declared for it.
      			reg.addQNameBinding(dtClass, ((DmDataType) xpDt).getSuperType());
	        }
	        catch (Throwable t)
	        {
		        throw new XoRedirectException("ERR194", t, "unable to load '" + classId + "' as XPath datatype class");
	        }
      	}
      }
    }
    
    // Register the entities.
    
    XoNode[] entityNodes = dmInstance.requestXoNodes("/*:definition/*:entities/*:entity", null, null);
    DmEntity entity = null;
    for (int i = 0; i < entityNodes.length; i++)
    {
      entity = (DmEntity) entityNodes[i];
      // Each entity name is indexed to the entity's text content.
      reg.putIndex(entity.getName(), entity.getXoTextContent());
    }
    
    // Set the initialization options.
    
    XoNode[] settingNodes = dmInstance.requestXoNodes("/*:definition/*:init-options/*:init-option", null, null);
    DmInitOption setting = null;
    for (int i = 0; i < settingNodes.length; i++)
    {
    	setting = (DmInitOption) settingNodes[i];
    	// Each option's name is set to its text content; a repeated name calls setSetting again
    	// with the later value.
    	reg.setSetting(setting.getName(), setting.getXoTextContent());
    }
    
    // Register the validity rules.
    
    XoNode[] ruleNodes = dmInstance.requestXoNodes("/*:definition/*:validity-rules/*:validity-rule", null, null);
    for (int i = 0; i < ruleNodes.length; i++)
    	reg.addExtraName(((DmValidityRule) ruleNodes[i]).getXoTextContent());
    
    // Register the objects, properties and customizers mapped to each element.
    
    XoNode[] elementNodes = dmInstance.requestXoNodes("/*:definition/*:elements/*:element", null, null);
    DmElement dmElement = null;

    // One try covers the whole element loop, so dmElement still names the element being processed
    // when something fails.
    try
    {
	    for (int i = 0; i < elementNodes.length; i++)
	    {
	      dmElement = (DmElement) elementNodes[i];
	      String elementName = dmElement.getName();
	      
	      // Collect the individual objects that will be loaded.
	      
	      XoObject[] nodes = dmElement.getXoChildren();
	      DmObject dmObj = null;
	      
	      // Register each object mapped to this element.
	      
	      for (int j = 0; j < nodes.length; j++)
	      {
	      	// Every child of an element is cast to DmObject; a child of any other type raises a
	      	// ClassCastException, which the catch below reports as ERR127.
	      	dmObj = (DmObject) nodes[j];
	      	Class javaClass = cldr.loadClass(dmObj.getName());
		      // The element's order is read as a BigInteger and narrowed to an int; every object
		      // mapped to the same element gets the same order.
		      reg.registerObject(elementName, ((BigInteger) dmElement.getOrder().getJavaTypeValue()).intValue(), 
		      	javaClass, dmObj.getType(), dmObj.getIdName(), findContentModel(dmObj), 
		      	dmObj.isBeanScanning(), dmObj.isDefaultImpl());
		      
		      XoObject[] childNodes = dmObj.getXoChildren();
		      
		      // Register the object's properties, exclusions and customizers.
		      
		      XoObject desc = null;
		      DmProperty dmProp = null;
		      DmCustomizer dmCust = null;
		      for (int k = 0; k < childNodes.length; k++)
		      {
		      	desc = childNodes[k];
		        if (desc instanceof DmProperty)
			      {
			        dmProp = (DmProperty) desc;
	            // An excluded property is removed instead of registered, so no editor is loaded
	            // for it.
	            if (dmProp.isExclude())
	            	reg.removeProperty(elementName, javaClass, dmProp.getJavaPropertyName());
	            else
	            {
			          Class editorClass = null;
	            	// Only the property's first child is read, and it must be an editor
	            	// declaration.
	            	if (dmProp.getXoChildrenCount() > 0)
	            	{
		            	editorClass = loadEditorClass(cldr, (DmEditor) dmProp.getXoChildren(0));
	            	}
	      	      // editorClass stays null when the property declares no editor of its own.
	      	      reg.registerProperty(elementName, javaClass, dmProp.getJavaPropertyName(), 
	              		dmProp.getXmlAttrName(), editorClass);
	            }
			      }
		        else if (desc instanceof DmCustomizer)
		        {
		          dmCust = (DmCustomizer) desc;
	      	      reg.registerCustomizer(elementName, javaClass, 
	              		cldr.loadClass(dmCust.getCustomizerClass()), dmCust.getDisplayName());
		        }
			    }
	      }
      }
    }
    catch (Throwable t)
    {
    	// XoExceptions, such as ERR120 or ERR121 from loadEditorClass, keep their own code; only
    	// other throwables become ERR127.
    	if (t instanceof XoException)
    		throw (XoException) t;
    	else
    		throw new XoRedirectException("ERR127", t, "unable to load element '" + dmElement.getName() + "' implementation");
    }
    
    // Bind the definition instance and return the loaded registry.
    
    reg.setInstance(dmInstance);
    return reg;
  }
  
  /**
   * Returns a deep copy of the object's first content-model child, so the registry does not share
   * that node with the definition instance; returns null when the object declares none.
   */
  private static ContentModel findContentModel(DmObject dmObj)
  	throws XoException
  {
    XoObject[] childNodes = dmObj.getXoChildren();
    for (int k = 0; k < childNodes.length; k++)
    {
    	if (childNodes[k] instanceof DmContentModel)
    		return ((DmContentModel) childNodes[k]).deepCopy();
    }
    return null;
  }
  
  /**
   * Loads the declared editor class and checks that it implements java.beans.PropertyEditor. A
   * class that fails to load gives ERR120, and a class that loads but is not an editor gives
   * ERR121 with severity 4.
   */
  private static Class loadEditorClass(XoClassLoader loader, DmEditor editor)
  	throws XoException
  {
    Class editorClass;
    try
    {
      editorClass = loader.loadClass(editor.getEditorClass());
    }
    catch (Throwable t)
    {
	    throw new XoRedirectException("ERR120", t, "unable to load '" + editor.getEditorClass() + "' as property editor");
    }
    
    // The PropertyEditor Class is looked up once and then reused from the static field on later
    // calls.
    if (propertyEditorClass == null)
    {
    	try
      {
        propertyEditorClass = Class.forName("java.beans.PropertyEditor");
      }
      catch (ClassNotFoundException cnf)
      {
        // PropertyEditor is a platform class, so failing to find it is raised as an Error rather
        // than an XoException.
        throw new NoClassDefFoundError(cnf.getMessage());
      }
    }

    // isAssignableFrom accepts classes that implement PropertyEditor directly or through a
    // superclass or subinterface.
    if (! propertyEditorClass.isAssignableFrom(editorClass))
    {
      throw new XoException("ERR121", (short) 4, "'" + editorClass.getName() 
      		+ "' is not a PropertyEditor class");
    }
    return editorClass;
  }
  
  /**
   * Cache used by loadEditorClass; it stays null until that method first runs.
   */
  static Class propertyEditorClass = null;
}
