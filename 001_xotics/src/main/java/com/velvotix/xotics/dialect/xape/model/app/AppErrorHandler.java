package com.velvotix.xotics.dialect.xape.model.app;

import com.velvotix.xotics.datamodel.XoContainer;
import com.velvotix.xotics.datamodel.XoDMInstance;
import com.velvotix.xotics.datamodel.XoNode;
import com.velvotix.xotics.datamodel.XoValidityException;
import com.velvotix.xotics.dialect.xape.engine.XapException;
import com.velvotix.xotics.dialect.xape.engine.XapRuntimeEnvironment;
import com.velvotix.xotics.dialect.xape.model.context.CtxExceptionData;

import java.beans.PropertyVetoException;

/**
 * L'élément <code>error-handler</code> déclare une exception java
 * et contient le code nécessaire pour gérer cette exception.
 * <dl>
 * <dt>
 *          exceptionName
 * </dt>
 * <dd>
 *          Nom donné à l'exception. C'est via ce nom qu'elle est enregistrée dans le document
 *          <code>privateXapContext</code>.
 * </dd>
 * </dl>
 * <p>
 *    Lors du traitement, l'exception est enregistrée sous le chemin XPath <code>//bag/exception[@name='...']</code>
 *    du document <code>privateXapContext</code>, avec :
 *      <ul>
 *          <li>@name le nom donné à l'exception</li>
 *          <li>@message le libellé renvoyé via le 'toString' de l'exception</li>
 *          <li>@className le nom de la classe JAVA de l'exception</li>
 *      </ul>
 *    puis le contenu de l'élément est exécuté via <code>AppProcessContainer.process()</code>.
 * </p>
 * 
 * @xoics.class
 */
public class AppErrorHandler extends AppProcessContainer {
	
	/**
	 * <code>name</code>= Nom de l'exception via lequel
	 * l'enregistrement de l'exception dans la base est recherché.
	 **/
	private String exceptionName;
	
	/**
	 * <code>exception</code>= L'exception à enregistrer.
	 * @see #getException()
	 **/
	private Exception exception;    

	public AppErrorHandler() {
		
		super();
		
		this.setXmlNameSpace("http://www.velvotix.com/XAPE/application/application200.dtd");
		this.setXmlLocalName("error-handler");
	
		return;

	}

	/**
	 * @xoics.checkmethod
	 */
	@Override
	public void checkXoValidity() throws XoValidityException {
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

		// The exception object itself is never written; only exceptionName is.
		if (strPropertyName.equals("exception")) {
			return false;
		}
		
		if (strPropertyName.equals("exceptionName")) {
			if (exceptionName==null || exceptionName.equals("")) {
				return false;
			}
			return true;
		}
		
		return super.isXoPropertyToWrite(strPropertyName);
	}

	/**
	 * @xoics.clonemethod
	 */
	@Override
	public Object clone() {

		AppErrorHandler clone = (AppErrorHandler) this.clone(new AppErrorHandler());
		
		try {
			// The clone refers to the same exception object as this handler.
			clone.setException(this.getException());
			clone.setExceptionName(this.getExceptionName());
			
		} catch (PropertyVetoException pve) {
		}

		return clone;
	}

	/**
	 * Enregistre l'exception dans le document <code>privateXapContext</code>
	 * (en la créant si elle n'y figure pas encore), puis exécute
	 * les différents traitements de manière séquentielle.
	 * Un échec de l'enregistrement est seulement tracé.*/
	@Override
	public void process(XapRuntimeEnvironment environment) throws XapException {

		XoDMInstance document=null;
		
		try {

			environment.debug(this.getId(),this.getXmlLocalName(),"starting processing ");

			XoContainer bag=null;

			document=environment.getDocument(null, "privateXapContext");
			
			// New entries go under the first bag node. If no bag node exists, the indexing throws
			// and the failure is only logged.
			bag=((XoContainer)document.requestXoNodes("//*:bag", null, null)[0]);
			XoNode[] exceptions=document.requestXoNodes(new StringBuffer("//*:bag/*:exception[@name='").append(this.exceptionName).append("']").toString(),null,null);
			CtxExceptionData exception=null;
			// An existing entry with the same name is reused and overwritten, so repeated handling
			// keeps one entry per name.
			if (exceptions.length>0 && (exceptions[0] instanceof CtxExceptionData)) {
				exception=(CtxExceptionData)exceptions[0];
			} else {
				exception=(CtxExceptionData)document.addChild((CtxExceptionData)environment.getXoEnvironment().getRegistry()
						.createXoObject("http://www.velvotix.com/XAPE/context/context200.dtd","exception"),bag);
				}

			// If no exception is set, getClass() throws here. A newly added entry then stays
			// unfilled, and only a debug line records the failure.
			exception.setClassName(this.exception.getClass().getName());
			exception.setName(this.exceptionName);
			exception.setMessage(this.exception.toString());
			exception.setValue(this.exception);
		
		} catch (Exception e)  {

			// A registration failure is only logged; the child elements still run below.
			environment.debug(this.getId(),this.getXmlLocalName(),new StringBuffer("exception received : ").append(e.toString()).toString());

		}

		// This call runs outside the try, so its exceptions reach the caller.
		super.process(environment);

		environment.debug(this.getId(),this.getXmlLocalName(),"processing done");
		
		return;

	}
	
	/**
	 * @return
	 * @xoics.getter propname="exceptionName"
	 */
	public String getExceptionName() {
		return this.exceptionName;
	}

	/**
	 * @param newValue
	 * @throws PropertyVetoException
	 * @xoics.setter propname="exceptionName"
	 */
	public void setExceptionName(String newValue) throws PropertyVetoException {
		String oldValue=this.exceptionName;
		this.vetoableChangeSupport.fireVetoableChange("exceptionName", oldValue, newValue);
		this.exceptionName = newValue;
		this.propertyChangeSupport.firePropertyChange("exceptionName", oldValue, newValue);
		return;
	}

	/**
	 * @return
	 * @xoics.getter propname="exception"
	 */
	public Exception getException() {
		return this.exception;
	}

	/**
	 * @param newValue
	 * @throws PropertyVetoException
	 * @xoics.setter propname="exception"
	 */
	public void setException(Exception newValue) throws PropertyVetoException {
		Exception oldValue=this.exception;
		this.vetoableChangeSupport.fireVetoableChange("exception", oldValue, newValue);
		this.exception = newValue;
		this.propertyChangeSupport.firePropertyChange("exception", oldValue, newValue);
		return;
	}

}
