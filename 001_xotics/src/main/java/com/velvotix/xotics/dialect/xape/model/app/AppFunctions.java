package com.velvotix.xotics.dialect.xape.model.app;

import com.velvotix.xotics.datamodel.XoException;
import com.velvotix.xotics.datamodel.XoRoot;
import com.velvotix.xotics.datamodel.XoValidityException;
import com.velvotix.xotics.dialect.xape.engine.XapException;
import com.velvotix.xotics.dialect.xape.engine.XapRuntimeEnvironment;

/**
 * <p>
 * L'élément <code>functions</code> regroupe des déclarations de fonctions.
 * Son traitement n'exécute rien.
 * </p>
 * 
 * @xoics.class
 */
public class AppFunctions extends AppProcessContainer implements XoRoot  {

	public AppFunctions() {
		
		super();
		
		this.setXmlNameSpace("http://www.velvotix.com/XAPE/application/application200.dtd");
		this.setXmlLocalName("functions");
	
		return;

	}

	/** {@inheritDoc}
	 * @xoics.checkmethod
	 */
	@Override
	public void checkXoValidity() throws XoValidityException {
		// Nothing is checked here, and the parent check is not called.
		return;
	}

	/** {@inheritDoc}
	 * @xoics.iswritemethod
	 */
	@Override
	public boolean isXoPropertyToWrite(String strPropertyName) {
		
		// This element has no attributes of its own; everything except null is left to the parent.
		if (strPropertyName==null) {
			return false;
		}

		return super.isXoPropertyToWrite(strPropertyName);
	}

	/** {@inheritDoc}
	 * @xoics.clonemethod
	 * */
	@Override
	public Object clone() {
		return (AppFunctions) this.clone(new AppFunctions());
	}
	
	/** {@inheritDoc}*/
	@Override
	public void process(XapRuntimeEnvironment environment) throws XapException {
		
		// rien ne se passe ici : l'élément ne contient que des déclarations.
		return;
		
	}

	/* (non-Javadoc)
	 * @see com.velvotix.xotics.datamodel.XoRoot#checkXoDMInstanceValidity()
	 */
	@Override
	public void checkXoDMInstanceValidity() throws XoValidityException {
		// As a root, it imposes no document-level checks, and initialise and release hold no
		// state.
		return;
	}

	/* (non-Javadoc)
	 * @see com.velvotix.xotics.datamodel.XoRoot#xoInitialize(java.lang.Object)
	 */
	@Override
	public void xoInitialize(Object args) throws XoException {
		return;
	}

	/* (non-Javadoc)
	 * @see com.velvotix.xotics.datamodel.XoRoot#xoRelease()
	 */
	@Override
	public void xoRelease() {
		return;
	}

}
