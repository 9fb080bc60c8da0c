/*
 * Models a call-function element whose select attribute is an XPath expression. Processing
 * evaluates it through the runtime and runs every selected node that is itself processable, in the
 * order the runtime returns them. Setters fire a vetoable change before storing and a property
 * change after; select is the only required attribute and is always reported as writable.
 */
package com.velvotix.xotics.dialect.xape.model.app;

import com.velvotix.xotics.datamodel.XoNode;
import com.velvotix.xotics.datamodel.XoObjectSupport;
import com.velvotix.xotics.datamodel.XoValidityException;
import com.velvotix.xotics.dialect.xape.engine.XapException;
import com.velvotix.xotics.dialect.xape.engine.XapProcessable;
import com.velvotix.xotics.dialect.xape.engine.XapRuntimeEnvironment;

import java.beans.PropertyVetoException;

public class AppCallFunction extends XoObjectSupport
                             implements XapProcessable {

	public AppCallFunction() {
		super();
		
        setXmlNameSpace("http://www.velvotix.com/XAPE/application/application200.dtd");
        setXmlLocalName("call-function");
	}

    private String select;
    private String id;

   public void checkXoValidity() throws XoValidityException {
		if (getSelect() == null)
			throw new XoValidityException(this, "'select' property is not set");
   }
   
   /**
    * select is always reported as writable; id only when it is non-null.
    */
   public boolean isXoPropertyToWrite(String property) {
        if (property == null) return false;
        if (property.equals("select"))
            return true;
        else if (property.equals("id")) 
            return (getId() != null) ? true : false;
        else
            return false;
   }

    /**
     * @see java.lang.Object#clone()
     */
    
     public Object clone() {
        // After the inherited clone helper runs, select and id are copied through their setters,
        // which fire the usual change events on the copy.
        AppCallFunction target = (AppCallFunction)clone(new AppCallFunction());
        try {
          target.setSelect(getSelect());
          target.setId(getId());
        }
        catch (PropertyVetoException pve) {
    
        }
        return target;
     }

   /* (non-Javadoc)
	 * @see com.velvotix.xotics.dialect.xape.engine.XapProcessable#process(com.velvotix.xotics.dialect.xape.engine.XapRuntimeEnvironment)
	 */
	public void process(XapRuntimeEnvironment xre) throws XapException {

		xre.debug(getId(), getXmlLocalName(), "starting processing, select = " + select);
        
        // Evaluates the select attribute using the underlying XPath processor.
        
        XoNode[] selections = xre.xpathRequestNodes(select);
        
        // Selected nodes that are not processable are skipped; an empty result does nothing beyond
        // the two debug messages.
        for (int i=0; i < selections.length; i++) {

            if (selections[i] instanceof XapProcessable) {

               XapProcessable node = (XapProcessable)selections[i];

               // Every node runs against the same runtime environment, so a change one node makes
               // through xre is seen by the nodes after it. An exception from any node propagates
               // unwrapped and stops the loop.
               node.process(xre);
            }
        }
   		
		xre.debug(getId(), getXmlLocalName(), "processing done");

	}
	

    public String getId() {
        return this.id;
    }

    public void setId(String id) throws PropertyVetoException {
        String old = this.id;
        vetoableChangeSupport.fireVetoableChange("id", old, id);
        this.id = id;
        propertyChangeSupport.firePropertyChange("id", old, id);
    }
    
	/**
	 * @return Returns the select.
	 */
	public String getSelect() {
		return this.select;
	}
    
	/**
	 * @param select The select to set.
	 */
	public void setSelect(String select) throws PropertyVetoException {
        String old = this.select;
        vetoableChangeSupport.fireVetoableChange("select", old, select);
		this.select = select;
        propertyChangeSupport.firePropertyChange("select", old, select);
	}    
    

}
