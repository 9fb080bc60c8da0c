package com.velvotix.xotics.dialect.xape.model.app;

import com.velvotix.xotics.datamodel.XoNode;
import com.velvotix.xotics.datamodel.XoValidityException;
import com.velvotix.xotics.dialect.xape.engine.XapException;
import com.velvotix.xotics.dialect.xape.engine.XapRuntimeEnvironment;

import java.beans.PropertyVetoException;

/**
 * <p>L'élément <code>for-each</code> récupère n noeuds grâce à son attribut <code>select</code>, n pouvant valoir
 * 0, 1, ... N. 
 * On exécute autant de fois le contenu de l'élément que l'on a de noeuds, chaque exécution ayant lieu dans une copie
 * de l'environnement dont le contexte nodal est le noeud correspondant.
 * </p>
 * 
 * @xoics.class
 */
public class AppForEach extends AppProcessContainer {

	/** 
	 * Une chaîne d'expression xpath sélectionnant les noeuds à parcourir.
	 */
	private String select;
	
	public AppForEach() {
		
		super();

		this.setXmlNameSpace("http://www.velvotix.com/XAPE/application/application200.dtd");
		this.setXmlLocalName("for-each");
		return;

	}

	/** {@inheritDoc}
	 * @xoics.checkmethod
	 */
	@Override
	public void checkXoValidity() throws XoValidityException {

		if (this.getSelect()==null) {
			throw new XoValidityException(this,"'select' property is not set");
		}
		
		return;
	}

	/** {@inheritDoc}
	 * @xoics.iswritemethod
	 */
	@Override
	public boolean isXoPropertyToWrite(String strPropertyName) {
		
		if (strPropertyName==null) {
			return false;
		}

		if (strPropertyName.equals("select")) {
			return true;
		}
		
		return super.isXoPropertyToWrite(strPropertyName);
	}

	/** {@inheritDoc}
	 * @xoics.clonemethod
	 * @return */
	@Override
	public Object clone() {
		AppForEach clone = (AppForEach) this.clone(new AppForEach());		
		try {
			clone.setSelect(this.getSelect());
		} catch (PropertyVetoException pve) {
		}
		return clone;
	}
	
	/** {@inheritDoc}*/
	public void process(XapRuntimeEnvironment environment) throws XapException {

		environment.debug(this.getId(),this.getXmlLocalName(),"starting processing ");

		// When no nodes are selected, the body never runs, but both debug lines are still written.
		Object[] nodes = environment.xpathRequestNodes(this.select);
		XoNode context=null;

		for (int i=0;i<nodes.length;i++) {
			
			// Each selected item must be an XoNode. Anything else throws ClassCastException, which
			// is not caught here.
			context=(XoNode)nodes[i];
			
			// redéfinition du contexte
			XapRuntimeEnvironment nodeEnvironment=(XapRuntimeEnvironment)environment.clone();
			// The context node is set on the clone, so environment keeps its own context node for
			// the next iteration and after the loop.
			nodeEnvironment.setXPathContextNode(context);
			   
			// exécution du contenu avec ce nouveau contexte
			super.process(nodeEnvironment);
		}

		environment.debug(this.getId(),this.getXmlLocalName(),"processing done");
		
		return;
	}

	/**
	 * @return
	 * @xoics.getter propname="select"
	 */
	public String getSelect() {
		return this.select;
	}

	/**
	 * @param newValue
	 * @throws PropertyVetoException
	 * @xoics.setter propname="select"
	 */
	public void setSelect(String newValue) throws PropertyVetoException {
		String oldValue=this.select;
		this.vetoableChangeSupport.fireVetoableChange("select", oldValue, newValue);
		this.select = newValue;
		this.propertyChangeSupport.firePropertyChange("select", oldValue, newValue);
		return;
	}
}
