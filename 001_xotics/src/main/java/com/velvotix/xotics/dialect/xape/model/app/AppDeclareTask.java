package com.velvotix.xotics.dialect.xape.model.app;

import com.velvotix.xotics.datamodel.XoObject;
import com.velvotix.xotics.datamodel.XoValidityException;
import com.velvotix.xotics.dialect.xape.core.model.XapParam;
import com.velvotix.xotics.dialect.xape.engine.XapException;
import com.velvotix.xotics.dialect.xape.engine.XapRuntimeEnvironment;
import com.velvotix.xotics.dialect.xape.engine.XapTask;
import com.velvotix.xotics.dialect.xape.task.XapAbstractTask;

import java.beans.PropertyVetoException;
import java.util.HashMap;

/**
 * L'élément <code>declare-task</code> permet d'associer une tâche programmée en JAVA à un document XAPE.
 * <dl>
 * <dt>tclass</dt>
 * <dd>Obligatoire. La tâche à initialiser (<code>XapTask</code>). Si elle étend
 * <code>XapAbstractTask</code>, l'identifiant de l'élément lui est transmis.
 * </dd>
 * </dl>
 * <p>
 * Les arguments de la tâche sont les fils <code>param</code> de l'élément,
 * chacun d'entre eux déclarant un argument via son attribut name.
 * </p>
 * Le contenu valué de l'élément <code>param</code> correspond à la valeur que doit prendre l'argument.
 *
 * @xoics.class
 */
public class AppDeclareTask extends AppProcessContainer  {

	/**
	 * process() gives this single task instance its id and arguments, then initialises it.
	 */
	private XapTask tclass;

	public AppDeclareTask() {
		
		super();
		
		this.setXmlNameSpace("http://www.velvotix.com/XAPE/application/application200.dtd");
		this.setXmlLocalName("declare-task");
		
		return;

	}

	/**
	 * @return
	 * @xoics.getter propname="tclass"
	 */
	public XapTask getTclass() {
		return this.tclass;
	}

	/**
	 * @param newValue
	 * @throws PropertyVetoException
	 * @xoics.setter propname="tclass"
	 */
	public void setTclass(XapTask newValue) throws PropertyVetoException {
		XapTask oldValue=this.tclass;
		this.vetoableChangeSupport.fireVetoableChange("tclass", oldValue, newValue);
		this.tclass = newValue;
		this.propertyChangeSupport.firePropertyChange("tclass", oldValue, newValue);
		return;
	}

	/** {@inheritDoc}
	 * Un objet avec le champ <code>tclass</code> positionné est requis.
	 * @xoics.checkmethod */
	@Override
	public void checkXoValidity() throws XoValidityException {

		// The parent checks run first, so their errors take precedence over a missing tclass.
		super.checkXoValidity();

		if (this.getTclass()==null) {
			throw new XoValidityException(this,"'tclass' property is not set");
		}

		return;
	}

	/** {@inheritDoc}
	 * @xoics.iswelcomemethod*/
	public boolean isXoObjectWelcome(XoObject xoObject,int nTgtIndex) {
		
		// Only param children are accepted. setArguments casts every child to XapParam and relies
		// on this.
		if (xoObject instanceof XapParam) {
			return true;
		}

		return false;
	}

	/** {@inheritDoc}
	 * @xoics.iswritemethod
	 */
	@Override
	public boolean isXoPropertyToWrite(String strPropertyName) {
		
		if (strPropertyName==null) {
			return false;
		}
		
		if (strPropertyName.equals("tclass")) {
			if (tclass==null) {
				return false;
			}
			return true;
		}		

		return super.isXoPropertyToWrite(strPropertyName);
	}

	/** {@inheritDoc}*/
	protected Object clone(AppDeclareTask clone) {

		// The parent fills the given instance first. The clone then refers to the same task
		// instance as this element.
		clone = (AppDeclareTask) super.clone(clone);
		
		try {
			clone.setTclass(this.getTclass());
		} catch (PropertyVetoException pve) {
		}

		return clone;
	}

	/** {@inheritDoc}
	 * @xoics.clonemethod
	 * */
	@Override
	public Object clone() {
		return this.clone(new AppDeclareTask());
	}
	
	/** {@inheritDoc}*/
	@Override
	public void process(XapRuntimeEnvironment environment) throws XapException  {

		try {
			
			environment.debug(this.getId(),this.getXmlLocalName(),new StringBuffer("starting processing tclass=")
                                                                                                            .append(this.tclass).toString());

			// The id is set before the arguments and init, so the task already holds it during
			// both.
			if (this.tclass instanceof XapAbstractTask) {
				((XapAbstractTask)this.tclass).setId(this.getId());
			}

			// Arguments are set before init so that init can read them.
			this.setArguments(environment,tclass);

			this.tclass.init(environment);
			
			environment.debug(this.getId(),this.getXmlLocalName(),"processing done");		
			
		} catch (Exception e)  {

			environment.debug(this.getId(),this.getXmlLocalName(),new StringBuffer("exception received : ").append(e.toString()).toString());
			// A XapException from the task is rethrown unchanged; anything else is wrapped with
			// the element tag.
			if (e instanceof XapException) {
				throw ((XapException)e);
			}
			throw new XapException("<declare-task>",new StringBuffer("exception received : ").append(e.toString()).toString());
		}
		
		return;
		
	}

	/**
	 * Transmet à la tâche les arguments déclarés par les fils <code>param</code>,
	 * nom et valeur étant résolus dans l'environnement.
	 * @param environment
	 * @param task
	 * @throws XapException
	 */
	protected void setArguments(XapRuntimeEnvironment environment,XapTask task) throws XapException {

		HashMap<String,String> map = new HashMap<String,String>();
		XoObject[] args=this.getXoChildren();
		// Names and values are resolved in the environment. A later param with the same resolved
		// name overwrites an earlier one, and no children gives an empty map.
		for (int i=0;i<args.length;i++) {
			XapParam taskParam=(XapParam)args[i];
			map.put(environment.resolveValue(taskParam.getName()), environment.resolveValue(taskParam.getXoTextContent()));
		}
		task.setArguments(map);
		
		return;
	}
	
}
