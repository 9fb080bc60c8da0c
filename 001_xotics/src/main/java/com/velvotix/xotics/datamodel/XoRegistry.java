package com.velvotix.xotics.datamodel;

import com.velvotix.xotics.datamodel.datatype.XdtBidiMap;

import java.net.URL;

/**
 * Registry of the data models (dialects) known to an Xotics environment.
 * <br>
 * A data model is named by its namespace URI; the registry creates the objects
 * of its elements and gives access to their properties.
 */
public interface XoRegistry {

	public XoEnvironment getEnvironment();

	//-- data models :
	public boolean hasDataModel(String namespace);

	/**
	 * Loads the data model packaged in the specified jar.
	 * 
	 * @return the namespace of the loaded data model
	 */
	public String loadDataModel(URL url) throws XoException;

	/**
	 * Loads the data model defined by the specified DMDL instance.
	 * 
	 * @return the namespace of the loaded data model
	 */
	public String loadDataModel(XoDMInstance instance) throws XoException;

	public void unloadDataModel(String namespace) throws XoException;

	public XoDMInstance getDataModelDocument(String namespace) throws XoException;

	public XoDMInstance[] getDataModelDocuments();

	public URL getDMLocation(String namespace) throws XoException;

	public XdtBidiMap getEntityCatalog(String namespace) throws XoException;

	//-- objects :
	public XoObject createXoObject(String namespace, String localName) throws XoException;

	public String getType(XoObject object) throws XoException;

	public XoContentModel getContentModel(XoObject object) throws XoException;

	public XoCustomizerInfos[] getCustomizers(XoObject object) throws XoException;

	/**
	 * Returns the name of the id property of the object, or null if it has none.
	 */
	public String getIdName(XoObject object);

	public int getElementIndex(XoObject object);

	public String getElementName(String namespace, int index);

	//-- properties :
	public XoProperty[] getProperties(XoObject object) throws XoException;

	public int getPropertyCount(XoObject object) throws XoException;

	public XoProperty getProperty(XoObject object, String javaName) throws XoException;

	public XoProperty getPropertyAt(XoObject object, int index) throws XoException;

	public XoProperty getPropertyByXml(XoObject object, String xmlName) throws XoException;
}
