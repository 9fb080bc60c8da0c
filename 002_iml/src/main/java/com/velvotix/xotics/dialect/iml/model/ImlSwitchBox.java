/*
 * Holds switch cells as the cards of a CardLayout, each keyed by the cell's name, and shows the
 * card whose name equals the showing value. addXoChild checks the child, then addInternal places
 * it under its name and lays the box out again. The box also listens to every child it adds: when
 * a cell's name changes, propertyChange removes the cell and adds it back at the same position
 * under the new key. Both setShowing and adding a cell whose name equals showing end in
 * displaySelected, which asks the CardLayout to bring that card to the front.
 */
package com.velvotix.xotics.dialect.iml.model;

import com.velvotix.xotics.datamodel.XoException;
import com.velvotix.xotics.datamodel.XoObject;
import com.velvotix.xotics.datamodel.XoValidityException;

import java.awt.CardLayout;
import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;

public class ImlSwitchBox extends ImlAbstractBox implements PropertyChangeListener {

	/**
	 * Name of the card to display; while null, isXoPropertyToWrite leaves it out.
	 */
	private String showing;

	public ImlSwitchBox(){
		setXmlNameSpace(ImlConstants.NS_REF);
		setXmlLocalName("switchbox");
		// displaySelected casts the layout to CardLayout, so this layout must stay in place.
		setLayout(new CardLayout());
	}

	public String getShowing(){
		return showing;
	}


	
	public void setShowing(String showing) throws PropertyVetoException{
		String oldvalue = this.showing;
		fireVetoableChange("showing", oldvalue, showing);
		this.showing = showing;
		firePropertyChange("showing", oldvalue, showing);
		// A veto throws before the field changes, so the displayed card only follows values that
		// listeners accepted.
		displaySelected();
	}



	public void checkXoValidity() throws XoValidityException{
		super.checkXoValidity(); 	
	}
	
	public boolean isXoObjectWelcome(XoObject object, int index){
		return object instanceof ImlSwitchCell;
	}

	public boolean isXoPropertyToWrite(String propName){
		if(propName == null)
			return false;
		//////////////////////////////////////////////////
		if(propName.equals("showing"))
			return (getShowing() != null);
		//////////////////////////////////////////////////
		else
			return super.isXoPropertyToWrite(propName);
	}

	public Object clone(){
		ImlSwitchBox switchbox = (ImlSwitchBox)clone(new ImlSwitchBox());
		try{
			// A veto here is swallowed, and the copy then keeps a null showing value.
			switchbox.setShowing(getShowing());
		}catch(PropertyVetoException e){}		
		return switchbox;
	}
	
	/** 
	* Same behaviour as common XoContainer but only {@link com.velvotix.xotics.dialect.iml.model.ImlSwitchCell ImlSwitchCell} accepted.
	**/

	public int addXoChild(XoObject child, int index) throws XoException{
		if(child == null)
			throw new XoException((short) 1, "null child argument");
		if(!isXoObjectWelcome(child, index))
			throw new XoException((short) 4, child.toString());
		
		index = addInternal((ImlSwitchCell)child, index);
		// The box listens to each child so that propertyChange can re-key the card when the
		// child's name changes.
		child.addPropertyChangeListener(this);
		child.setXoParent(this);
		return index;
	}

	public XoObject removeXoChild(int index) throws ArrayIndexOutOfBoundsException{
		XoObject child = super.removeXoChild(index);
		// Ends the listening started in addXoChild, so a removed cell no longer moves cards in
		// this box.
		child.removePropertyChangeListener(this);
		return child; 
	}


	private int addInternal(ImlSwitchCell cell, int index) throws XoException{
		String name = cell.getName();
		if(name == null)
			throw new XoException((short) 4, "switch cell 'name' property must be set prior adding");

		// A negative index or one past the end appends; with 3 cards, index 7 or -1 becomes 3, and
		// that is the index returned.
		if(index<= -1 ||  index >=  getComponentCount()){ //ADD IN
			index = getComponentCount();
			add((Component)cell, name);
		}else{
		  add((Component)cell, name, index);
		}

		try{
  	  invalidate();
			validate();
  	  repaint();  
		}catch(Exception e){}

		// A cell added under the name already chosen as showing is displayed at once.
		if(name.equals(showing)) 
			displaySelected();
		return index;
	}
	
	public void propertyChange(PropertyChangeEvent evt){
		String propName = evt.getPropertyName();		
		// CardLayout keys a card by the name given when it was added, so a renamed cell is removed
		// and added again at the same index i under its new name.
		if(propName.equals("name")){						
			//move component
			Component[] children = getComponents();
			Component target = (Component)evt.getSource();			
			for(int i=0; i<children.length; i++){
				if(children[i] == target){
					remove(i);
					try{
						addInternal((ImlSwitchCell)target, i);						
					}catch(Exception e){
						//as element had already been inside, unrelevant
					}					
					break;
				}
			}
		}
	}

	public void displaySelected(){
		try{
			CardLayout layout = (CardLayout)getLayout();
			// If showing is null or names no card, any failure is swallowed and the current card
			// stays on screen.
			layout.show(this, showing);
		}catch(Throwable t){}
	}


}
