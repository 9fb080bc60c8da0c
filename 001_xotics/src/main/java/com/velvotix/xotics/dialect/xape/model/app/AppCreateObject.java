/*
 * Models the create-object element, which holds a namespace reference, an element name and an
 * optional id. When processed, it creates a new XO object through the environment's registry and
 * makes that object the environment's XPath context node. Setters fire a vetoable event before the
 * assignment and a property event after it. checkXoValidity requires nsRef and elementName, and
 * isXoPropertyToWrite always writes both but writes id only when set.
 */
package com.velvotix.xotics.dialect.xape.model.app;

import com.velvotix.xotics.datamodel.XoObjectSupport;
import com.velvotix.xotics.datamodel.XoValidityException;
import com.velvotix.xotics.dialect.xape.engine.XapException;
import com.velvotix.xotics.dialect.xape.engine.XapProcessable;
import com.velvotix.xotics.dialect.xape.engine.XapRuntimeEnvironment;

import java.beans.PropertyVetoException;

/**
 * <p>L'élément <code>create-object</code> crée un objet XO via le registre de l'environnement
 * et en fait le noeud de contexte XPath de l'environnement d'exécution :
 * <dl>
 * <dt>nsRef</dt>
 * <dd>Obligatoire. La référence de l'espace de noms de l'objet à créer.
 * </dd>
 * <dt>elementName</dt>
 * <dd>Obligatoire. Le nom local de l'élément de l'objet à créer.
 * </dd>
 * <dt>id</dt>
 * <dd>Optionnel. Une chaine de caractère associée à l'élément
 * </dd>
 * </dl>
 * 
 * @xoics.class
 */
public class AppCreateObject extends XoObjectSupport implements XapProcessable {

	/**
	 * All three start null. nsRef and elementName are kept raw until process resolves them.
	 */
	private String nsRef = null;
	private String elementName = null;
	private String id = null;

	public AppCreateObject() {
		
		super();

		this.setXmlNameSpace("http://www.velvotix.com/XAPE/application/application200.dtd");
		this.setXmlLocalName("create-object");
	
		return;
	}

	/**
	 * @xoics.checkmethod
	 */
	@Override
	public void checkXoValidity() throws XoValidityException {
		
		// elementName is checked before nsRef, so when both are missing the error names
		// elementName.
		if (this.getElementName()==null) {
			throw new XoValidityException(this,"'elementName' property is not set");
		}

		if (this.getNsRef()==null) {
			throw new XoValidityException(this,"'nsRef' property is not set");
		}

		return;
	}

	/**
	 * @xoics.iswritemethod
	 */
	@Override
	public boolean isXoPropertyToWrite(String strPropertyName) {
		if (strPropertyName==null) {
			return false;
		}

		// Both required properties are always written, and id only when non-null. Any other name,
		// null included, is not written.
		if (strPropertyName.equals("elementName")) {
			return true;
		}
		
		if (strPropertyName.equals("nsRef")) {
			return true;
		}
		
		if (strPropertyName.equals("id")) {
			if (this.getId()==null) { 
				return false;
			}
			return true;
		}

		return false;
	}

	/**
	 * @xoics.clonemethod
	 */
	@Override
	public Object clone()  {

		// The inherited clone(...) fills a fresh instance, and the three properties are then
		// copied through the setters. A PropertyVetoException from them is caught and the clone is
		// returned as built.
		AppCreateObject clone = (AppCreateObject) this.clone(new AppCreateObject());
		
		try {
			clone.setNsRef(this.getNsRef());
			clone.setElementName(this.getElementName());
			clone.setId(this.getId());
			
		} catch (PropertyVetoException pve) {
		}

		return clone;
	}

	/** {@inheritDoc}*/
	@Override
	public void process(XapRuntimeEnvironment environment) throws XapException {

		// These are declared before the try so the failure message can show whatever was resolved.
		// If resolving nsRef fails, both are still null and the message reads 'null:null'.
		String nsRef=null;
		String name=null;

		try {

			nsRef=environment.resolveValue(this.nsRef);
			name=environment.resolveValue(this.elementName);

			environment.debug(this.getId(),this.getXmlLocalName(),new StringBuffer("starting processing nsref=").append(nsRef).append
					(", element=").append(name).toString());
			
			// This changes the context node of the environment passed in, not of a copy, so the
			// new object stays the context after this element returns.
			environment.setXPathContextNode(environment.getXoEnvironment().getRegistry().createXoObject(nsRef, name));
			
			environment.debug(this.getId(),this.getXmlLocalName(),"processing done");
			
		} catch (Exception e)  {

			environment.debug(this.getId(),this.getXmlLocalName(),new StringBuffer("unable to create XO object from '").append(nsRef)
					.append(":").append(name).append("' : ").append(e.toString()).toString());
			// Every exception, an XapException included, is wrapped in a new XapException. Its
			// message holds nsRef:name and the original exception's text.
			throw new XapException("<create-object>",new StringBuffer("unable to create XO object from '").append(nsRef)
					.append(":").append(name).append("' : ").append(e.toString()).toString());
		}

		return;
	}

	/**
	 * @xoics.getter propname="id"
	 */
	public String getId() {
		return this.id;
	}

	/**
	 * @xoics.setter propname="id"
	 */
	public void setId(String newValue) throws PropertyVetoException {
		String oldValue=this.id;
		// As in the other setters, a veto throws before the assignment and leaves id unchanged.
		this.vetoableChangeSupport.fireVetoableChange("id", oldValue, newValue);
		this.id  = newValue;
		this.propertyChangeSupport.firePropertyChange("id", oldValue, newValue);
		return;
	}
	
	/**
	 * @xoics.getter propname="nsRef"
	 */
	public String getNsRef() {
		return this.nsRef;
	}

	/**
	 * @xoics.setter propname="nsRef"
	 */
	public void setNsRef(String newValue) throws PropertyVetoException {
		String oldValue=this.nsRef;
		this.vetoableChangeSupport.fireVetoableChange("nsRef", oldValue, newValue);
		this.nsRef = newValue;
		this.propertyChangeSupport.firePropertyChange("nsRef", oldValue, newValue);
		return;
	}

	/**
	 * @xoics.getter propname="elementName"
	 */
	public String getElementName() {
		return this.elementName;
	}

	/**
	 * @xoics.setter propname="elementName"
	 */
	public void setElementName(String newValue) throws PropertyVetoException {
		String oldValue=this.elementName;
		this.vetoableChangeSupport.fireVetoableChange("elementName", oldValue, newValue);
		this.elementName = newValue;
		this.propertyChangeSupport.firePropertyChange("elementName", oldValue, newValue);
		return;
	}
}
