/*
 * Holds a tab's icon and title as vetoable bound properties. The enclosing ImlTabBox reads both
 * when it adds the cell and listens for their change events to update the tab. isXoPropertyToWrite
 * writes each value only when it is non-null, and clone copies both onto a new cell after the
 * inherited clone step.
 */
package com.velvotix.xotics.dialect.iml.model;

import com.velvotix.xotics.datamodel.XoValidityException;

import java.beans.PropertyVetoException;

import javax.swing.Icon;

public class ImlTabCell extends ImlAbstractCell{
	private Icon icon;
	private String title;


	public ImlTabCell(){
		super();
	}
	
	public Icon getIcon(){
		return icon;
	}

	public void setIcon(Icon icon) throws PropertyVetoException{
		Icon oldvalue = this.icon;
		// A veto throws before the field changes, so no change event is sent and the tab keeps its
		// icon.
		fireVetoableChange("icon", oldvalue, icon);
		this.icon = icon;
		firePropertyChange("icon", oldvalue, icon);
	}

	public String getTitle(){
		return title;
	}

	public void setTitle(String title) throws PropertyVetoException{
		String oldvalue = this.title;
		fireVetoableChange("title", oldvalue, title);
		this.title = title;
		firePropertyChange("title", oldvalue, title);
	}



////////////////////////////XoObject interface

	public void checkXoValidity() throws XoValidityException{
		super.checkXoValidity(); 	
	}

	public boolean isXoPropertyToWrite(String propName){
		if(propName == null)
			return false;
		//////////////////////////////////////////////////
		if(propName.equals("icon")){
			return (getIcon() != null);
		}else if(propName.equals("title")){
			return (getTitle() != null);
		}else{
			return super.isXoPropertyToWrite(propName);
		}
	}

	public Object clone(){		 
		ImlTabCell tabcell = (ImlTabCell)clone(new ImlTabCell());
		try{
			tabcell.setIcon(getIcon());
			tabcell.setTitle(getTitle());
		}catch(PropertyVetoException e){}		
		return tabcell;
	}
 
}
