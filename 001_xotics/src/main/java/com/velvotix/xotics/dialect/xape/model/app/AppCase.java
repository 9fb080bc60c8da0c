/*
 * Models a case element: a process container, with behaviour inherited from its parent class, that
 * adds a required condition attribute. The condition setter fires a vetoable change before storing
 * and a property change after, and `clone` copies the condition after the inherited clone helper.
 */
package com.velvotix.xotics.dialect.xape.model.app;

import com.velvotix.xotics.datamodel.XoValidityException;

import java.beans.PropertyVetoException;

public class AppCase extends AppProcessContainer {

	public AppCase() {
		super();
		setXmlNameSpace("http://www.velvotix.com/XAPE/application/application200.dtd");
		setXmlLocalName("case");
	}

	private String condition;
		
	/**
	 * @return Returns the condition.
	 */
	public String getCondition() {
		return this.condition;
	}
    /**
     * @param condition The condition to set.
     */
    public void setCondition(String condition) throws PropertyVetoException {
        String old = this.condition;
        vetoableChangeSupport.fireVetoableChange("condition", old, condition);
        this.condition = condition;
        propertyChangeSupport.firePropertyChange("condition", old, condition);        
    }

   /**
    * condition must be set; a null condition makes the object invalid.
    */
   public void checkXoValidity() throws XoValidityException {

       if (getCondition() == null)
           throw new XoValidityException(this, "'condition' property is not set");
   }

   public boolean isXoPropertyToWrite(String property) {
        if (property == null) return false;
        // condition is always written; every other property defers to the container's rules.
        if (property.equals("condition"))
            return true;
        else
            return super.isXoPropertyToWrite(property);
   }

    /**
     * @see java.lang.Object#clone()
     */
    
     public Object clone() {
        AppCase target = (AppCase)clone(new AppCase());
        try {
            target.setCondition(getCondition());
        }
        catch (PropertyVetoException pve) {

        }
        return target;
     }

}
