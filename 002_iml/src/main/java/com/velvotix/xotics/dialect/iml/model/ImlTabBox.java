/*
 * Acts as a JTabbedPane that is also an XoContainer for tab cells, keeping its own XML name,
 * namespace, white space, parent, instance and style values. addXoChild turns each ImlTabCell into
 * a tab built from the cell's title, icon and tool tip, then listens to the cell; propertyChange
 * finds that cell's tab index and copies later icon or title changes onto the tab. The Swing
 * setters for name, tool tip and alignment are overridden to fire property changes.
 * isXoPropertyToWrite decides which values get written, skipping defaults and visual properties,
 * and clone copies properties but not tabs.
 */
package com.velvotix.xotics.dialect.iml.model;

import com.velvotix.xotics.datamodel.XoContainer;
import com.velvotix.xotics.datamodel.XoContentModel;
import com.velvotix.xotics.datamodel.XoDMInstance;
import com.velvotix.xotics.datamodel.XoException;
import com.velvotix.xotics.datamodel.XoObject;
import com.velvotix.xotics.datamodel.XoValidityException;
import com.velvotix.xotics.datamodel.event.XoContainerEventSupport;
import com.velvotix.xotics.datamodel.event.XoContainerListener;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.util.Locale;

import javax.swing.Icon;
import javax.swing.JTabbedPane;

public class ImlTabBox extends JTabbedPane implements XoContainer, PropertyChangeListener{

	private String xmlLocalName;
	private String xmlNameSpace;

	/**
	 * Starts at 1; changes go through setXmlWhiteSpace so that listeners can veto them.
	 */
	private byte xmlWhiteSpace = 1; 
	private XoDMInstance dmInstance;
	private XoContainer xoParent;
	/**
	 * Keeps the registered container listeners for the add, get and remove listener methods below.
	 */
	protected XoContainerEventSupport containerSupport = new XoContainerEventSupport(this);

	private String styleId;

	public ImlTabBox(){
		super();
		setXmlNameSpace(ImlConstants.NS_REF);
		setXmlLocalName("tabbox");
	}

	/**
	 * Component.getLocale throws IllegalComponentStateException when no locale is set and there is
	 * no parent; that case returns null here.
	 */
	public Locale getLocale(){
		try{
			return super.getLocale();
		}catch(Exception e){
			return null;
		}		
	}

	/**
	 * Each of these four setters sets the Swing value, then fires a change carrying the old value
	 * so that XO listeners hear of it.
	 */
	public void setName(String name){
		String oldvalue = super.getName();
		super.setName(name);
		firePropertyChange("name", oldvalue, name); 
	}

	public void setToolTipText(String toolTipText){
		String oldvalue = super.getToolTipText();
		super.setToolTipText(toolTipText);
		firePropertyChange("toolTipText", oldvalue, toolTipText); 
	}

	public void setAlignmentX(float alignmentX){		
		float oldvalue = super.getAlignmentX();
		super.setAlignmentX(alignmentX);
		firePropertyChange("alignmentX", oldvalue, alignmentX); 
	}

	public void setAlignmentY(float alignmentY){		
		float oldvalue = super.getAlignmentY();
		super.setAlignmentY(alignmentY);
		firePropertyChange("alignmentY", oldvalue, alignmentY); 
	}


	//// BEGIN XotiDialect dedicated methods

	public byte getXmlWhiteSpace(){
		return xmlWhiteSpace;
	}

	public void setXmlWhiteSpace(byte whiteSpace) throws PropertyVetoException{		
		byte oldvalue = this.xmlWhiteSpace; 
		// The vetoable event boxes the values as Byte; a veto throws before the field changes, so
		// no change event follows.
		fireVetoableChange("xmlWhiteSpace", new Byte(oldvalue), new Byte(whiteSpace));
		this.xmlWhiteSpace = whiteSpace; 
		firePropertyChange("xmlWhiteSpace", oldvalue, whiteSpace);
	}

  /** 
	* Return the xml local name of this component
	**/
	public String getXmlLocalName(){
		return xmlLocalName;
	}
	
	public void setXmlLocalName(final String xmlLocalName){
		this.xmlLocalName = xmlLocalName;
	}

  /** 
	* Return the namespace of the xml local name of this component
	**/
	public String getXmlNameSpace(){
		return xmlNameSpace;
	}

	public void setXmlNameSpace(final String xmlNameSpace){
		this.xmlNameSpace = xmlNameSpace;
	}

	public XoContainer getXoParent(){
		return xoParent;
	}

	public void setXoParent(XoContainer xoParent){
		this.xoParent = xoParent;
	}

	public XoDMInstance getXoDMInstance(){
		return dmInstance;
	}

	public void setXoDMInstance(XoDMInstance dmInstance){
		this.dmInstance = dmInstance;
	}

	public void setIntegrated(boolean value){
	};

	public String getStyleId(){
		return styleId;
	}

	public void setStyleId(String styleId) throws PropertyVetoException{
		final String oldId = this.styleId;
		fireVetoableChange("styleId", oldId, styleId);
		this.styleId = styleId;
		firePropertyChange("styleId", oldId, styleId);
	}

	

	
	
	/**
	 * Always false, so no object counts as equal to this one, not even itself.
	 */
	public boolean equalsXoObject(XoObject obj){
		return false;
	}

	public void checkXoValidity() throws XoValidityException{
	}

	/**
	 * True only for properties holding a non-default value; opaque, font, colours and border are
	 * never written, and unknown names give false.
	 */
	public boolean isXoPropertyToWrite(String propName){
		if(propName == null)
			return false;
		//////////////////////////////////////////////////
		if(propName.equals("name")){
			return (getName() != null);
		}else if(propName.equals("opaque")){
			return false;
		}else if(propName.equals("font")){
			return false;
		}else if(propName.equals("foreground")){
			return false;
		}else if(propName.equals("background")){
			return false;		
		}else if(propName.equals("border")){
			return false;		
		}else if(propName.equals("styleId")){
			return (getStyleId() != null);	 
		}else if(propName.equals("preferredSize")){
			return ((getPreferredSize() != null && isPreferredSizeSet())); 
		}else if(propName.equals("minimumSize")){				
			// Written only when set explicitly and different from ImlConstants.MIN_SIZE; the
			// maximum size follows the same rule with MAX_SIZE.
			return ((getMinimumSize() != null && isMinimumSizeSet()) && !getMinimumSize().equals(ImlConstants.MIN_SIZE)); 
		}else if(propName.equals("maximumSize")){
			return ((getMaximumSize() != null && isMaximumSizeSet()) && !getMaximumSize().equals(ImlConstants.MAX_SIZE));
		}else if(propName.equals("alignmentX")){	
			// For example, 0.5 gives false and 0.0 gives true.
			return (getAlignmentX() != 0.5f); //default: centered
		}else if(propName.equals("alignmentY")){	
			return (getAlignmentY() != 0.5f); //default: centered
		}else if(propName.equals("toolTipText")){			
			return (getToolTipText() != null); 	
		}else{
			return false; 
		}
	}

	/**
	* Return a clone of this component up to the acceptance of property values by its component constraints.
	**/
	public Object clone(){ 		
		// Tabs, XML white space, parent and instance are not copied. A veto from setStyleId jumps
		// to the catch, leaving the later properties at the new box's defaults.
		ImlTabBox tabbox = new ImlTabBox();
		try{
			tabbox.setName(getName());
			tabbox.setOpaque(isOpaque());
			tabbox.setFont(getFont());
			tabbox.setForeground(getForeground());
			tabbox.setBackground(getBackground());
			tabbox.setStyleId(getStyleId());
			if(isPreferredSizeSet())
				tabbox.setPreferredSize(getPreferredSize());
			if(isMinimumSizeSet())
				tabbox.setMinimumSize(getMinimumSize());
			if(isMaximumSizeSet())
				tabbox.setMaximumSize(getMaximumSize());
			tabbox.setAlignmentX(getAlignmentX());
			tabbox.setAlignmentY(getAlignmentY());
			tabbox.setBorder(getBorder());
			tabbox.setToolTipText(getToolTipText());
		}catch(PropertyVetoException e){}
		return tabbox;
	}

	//XoContainer interface		
	public XoContentModel getXoContentModel(){
		// No content model, so callers get null.
		return null;
	}

	public void addXoContainerListener(XoContainerListener listener){
		containerSupport.addXoContainerListener(listener);
	}

	public boolean isXoObjectWelcome(XoObject object, int index){
		return(object instanceof ImlTabCell);
	}
 
	public XoContainerListener[] getXoContainerListeners(){
		return containerSupport.getXoContainerListeners();
	}

	public void removeXoContainerListener(XoContainerListener listener){
		containerSupport.removeXoContainerListener(listener);
	}

	/** 
	* Same behaviour as common XoContainer but only {@link com.velvotix.xotics.dialect.iml.model.ImlTabCell ImlTabCell} accepted.
	**/
	public int addXoChild(XoObject child, int index) throws XoException{
		if(child == null)
			throw new XoException((short) 1, "null child argument");
		if(!isXoObjectWelcome(child, index))
			throw new XoException((short) 4, child.toString());

		ImlTabCell tabcell = (ImlTabCell)child;

		// A negative index or one past the end appends; with 2 tabs, index -1 becomes 2, and that
		// is the index returned.
		if(index<= -1 ||  index >=  getComponentCount()){ //ADD IN
			index = getComponentCount();
			// The tab takes the cell's title, icon and tool tip as they are now; afterwards only
			// icon and title changes reach the tab, through propertyChange.
			addTab(tabcell.getTitle(), tabcell.getIcon(), tabcell, tabcell.getToolTipText());
		}else{
		  insertTab(tabcell.getTitle(), tabcell.getIcon(), tabcell, tabcell.getToolTipText(), index);
		}

		try{
  	  invalidate();
			validate();
  	  repaint();  
		}catch(Exception e){}
		// The listener is added once the tab exists, so propertyChange can always find the cell
		// among the children.
		child.addPropertyChangeListener(this);
		child.setXoParent(this);
		return index;
	}
	
	
	public int getXoChildrenCount(){
		// Each child is one tab, so the tab count is the child count.
		return getTabCount();
	}

	
	public XoObject[] getXoChildren(){
		return ImlUtilities.getComponentChildren(this);
	}

	
	public XoObject getXoChildren(int index) throws ArrayIndexOutOfBoundsException{
		return ImlUtilities.getComponentChildren(this, index);
	}

	public XoObject removeXoChild(int index) throws ArrayIndexOutOfBoundsException{
		XoObject object = getXoChildren(index);
		remove(index);
		try{
  	  invalidate();
			validate();
  	  repaint();  
		}catch(Exception e){}
		// Stops listening, so the removed cell no longer updates tabs in this box.
		object.removePropertyChangeListener(this);
		return object;
	}


	public void propertyChange(PropertyChangeEvent evt){
		XoObject target = (XoObject)evt.getSource();
		XoObject[] tabCells = getXoChildren();
		// The sending cell's position among the children, found by identity, is used as its tab
		// index.
		int index = -1;
		for(int i=0; i<tabCells.length; i++){
			if(tabCells[i] == target){
				index = i;
				break;
			}
		}
		String property = evt.getPropertyName();
		// Only icon and title are mirrored onto the tab; other property changes of a cell are
		// ignored.
		if(property.equals("icon"))
			setIconAt(index, (Icon)evt.getNewValue());
		else if(property.equals("title")) 
			setTitleAt(index, (String)evt.getNewValue());
	}

		
}
