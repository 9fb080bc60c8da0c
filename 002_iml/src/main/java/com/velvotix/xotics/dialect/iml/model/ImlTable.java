/*
 * Acts as a JTable that serves as an XoContainer by handing all child, listener, parent and
 * instance work to a private ImlTableModel, which is also the table's model. The constructor makes
 * the table visible and installs the model. It then looks up the ImlDataContainer class once into
 * a static field and registers a renderer for cells of that class; the renderer draws each
 * non-null value through a component from ImlUtilities, styled like the default renderer.
 * Editability lives in the model, and isXoPropertyToWrite and clone treat it as a table property
 * next to name, style, visibility, sizes, alignment and tool tip.
 */
package com.velvotix.xotics.dialect.iml.model;

import com.velvotix.xotics.datamodel.XoContainer;
import com.velvotix.xotics.datamodel.XoContentModel;
import com.velvotix.xotics.datamodel.XoDMInstance;
import com.velvotix.xotics.datamodel.XoException;
import com.velvotix.xotics.datamodel.XoObject;
import com.velvotix.xotics.datamodel.XoValidityException;
import com.velvotix.xotics.datamodel.event.XoContainerListener;
import com.velvotix.xotics.dialect.iml.datatype.ImlDataContainer;

import java.awt.Component;
import java.beans.PropertyVetoException;
import java.util.Locale;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableCellRenderer;

public class ImlTable extends JTable implements XoContainer{


	/**
	 * Stores the children and the XO parent and instance; every XoContainer call of this table is
	 * forwarded to it.
	 */
	private ImlTableModel delegate;


	private String xmlLocalName;
	private String xmlNameSpace;
	/**
	 * getLocale returns this field instead of the Swing locale.
	 */
	private Locale locale;
	private byte xmlWhiteSpace = 1; 
	private String styleId;
	/**
	 * Records the visible value set in the constructor, so isXoPropertyToWrite writes visible only
	 * when it differs from it.
	 */
	private boolean defaultVisible;

	public ImlTable(){
		super();
		setXmlNameSpace(ImlConstants.NS_REF);
		setXmlLocalName("table");

		try{
			defaultVisible = true;
			setVisible(defaultVisible);
		}catch(Throwable t){throw new RuntimeException("unable to init 'visible' property to value 'true' : " + t.toString());} //could not occur

		
		// Each table gets its own model, so tables never share children.
		delegate = new ImlTableModel(); //get a fresh delegate
		setModel(delegate);
		// The lookup runs only while the static field is still null, once per class load; a
		// failure becomes NoClassDefFoundError.
		if(dataContainerClass == null){
			try{
				dataContainerClass = Class.forName("com.velvotix.xotics.dialect.iml.datatype.ImlDataContainer");
			}catch(ClassNotFoundException e){
				throw new NoClassDefFoundError(e.getMessage()); //could not occur 
			}
		}
		// JTable picks a default renderer by a column's class, so this renderer is used for
		// columns the model reports as ImlDataContainer.
		setDefaultRenderer(dataContainerClass, new ImlTableCellRenderer());
		
		delegate.addTableModelListener(new TableModelListener(){
			public void tableChanged(TableModelEvent evt){
			}
		});
	}

	public boolean equalsXoObject(XoObject obj){
		return false;
	}

	public boolean isEditable(){
		return delegate.isEditable(); 
	}

	/**
	 * Editability is held by the model; the values are boxed as Boolean, and a veto throws before
	 * the model changes.
	 */
	public void setEditable(boolean editable) throws PropertyVetoException{
		boolean oldv = delegate.isEditable();
		fireVetoableChange("editable", new Boolean(oldv), new Boolean(editable));
		delegate.setEditable(editable);
		firePropertyChange("editable", new Boolean(oldv), new Boolean(editable));
	}

	public Locale getLocale(){return locale;}

	//// BEGIN XotiDialect dedicated methods

	public byte getXmlWhiteSpace(){
		return xmlWhiteSpace;
	}

	public void setXmlWhiteSpace(byte whiteSpace) throws PropertyVetoException{		
		byte oldvalue = this.xmlWhiteSpace; 
		fireVetoableChange("xmlWhiteSpace", new Byte(oldvalue), new Byte(whiteSpace));
		this.xmlWhiteSpace = whiteSpace; 
		firePropertyChange("xmlWhiteSpace", new Byte(oldvalue), new Byte(whiteSpace));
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
		// The parent, like the DM instance below, is kept in the model instead of the table.
		return delegate.getXoParent();
	}

	public void setXoParent(XoContainer xoParent){
		delegate.setXoParent(xoParent);
	}

	public XoDMInstance getXoDMInstance(){
		return delegate.getXoDMInstance();
	}

	public void setXoDMInstance(XoDMInstance dmInstance){
		delegate.setXoDMInstance(dmInstance);
	}

	public void setIntegrated(boolean value){
	};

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


	public String getStyleId(){
		return styleId;
	}

	public void setStyleId(String styleId) throws PropertyVetoException{
		final String oldId = this.styleId;
		fireVetoableChange("styleId", oldId, styleId);
		this.styleId = styleId;
		firePropertyChange("styleId", oldId, styleId);
	}

	
	
	

	public void checkXoValidity() throws XoValidityException{
	}

	/**
	 * Same rule as for the other boxes, plus editable, written only when true, and visible,
	 * written only when it differs from defaultVisible; for example, a hidden table writes
	 * visible.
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
		}else if(propName.equals("visible")){
			return (isVisible() != defaultVisible); 
		}else if(propName.equals("editable")){
			return delegate.isEditable(); 
		}else if(propName.equals("preferredSize")){
			return ((getPreferredSize() != null && isPreferredSizeSet())); 
		}else if(propName.equals("minimumSize")){				
			return ((getMinimumSize() != null && isMinimumSizeSet()) && !getMinimumSize().equals(ImlConstants.MIN_SIZE)); 
		}else if(propName.equals("maximumSize")){
			return ((getMaximumSize() != null && isMaximumSizeSet()) && !getMaximumSize().equals(ImlConstants.MAX_SIZE));
		}else if(propName.equals("alignmentX")){	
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
		// The new table has a fresh model, so only properties are copied; rows and children stay
		// with this table. A veto from setStyleId or setEditable skips the setters after it.
		ImlTable table = new ImlTable();
		try{
			table.setName(getName());
			table.setOpaque(isOpaque());
			table.setFont(getFont());
			table.setForeground(getForeground());
			table.setBackground(getBackground());
			table.setStyleId(getStyleId());
			table.setVisible(isVisible());
			table.setEditable(isEditable());
			if(isPreferredSizeSet())
				table.setPreferredSize(getPreferredSize());
			if(isMinimumSizeSet())
				table.setMinimumSize(getMinimumSize());
			if(isMaximumSizeSet())
				table.setMaximumSize(getMaximumSize());
			table.setAlignmentX(getAlignmentX());
			table.setAlignmentY(getAlignmentY());
			table.setBorder(getBorder());
			table.setToolTipText(getToolTipText());
		}catch(PropertyVetoException e){}
		return table;
	}



	//XoContainer interface		

	public XoContentModel getXoContentModel(){
		return delegate.getXoContentModel();
	}

	public XoObject[] getXoChildren(){
		return delegate.getXoChildren();
	}

	

	public XoObject getXoChildren(int index){
		return delegate.getXoChildren(index); 
	}

	/** 
	* Children are only transmitted to table model. 
	**/
	public int addXoChild(XoObject child, int index) throws XoException{ 
		// The index returned is the one the model reports.
		return delegate.addXoChild(child, index);
	}

	
	public void addXoContainerListener(XoContainerListener listener){
		delegate.addXoContainerListener(listener);
	}
	
	
	public int getXoChildrenCount(){
		return delegate.getXoChildrenCount();
	}

	
	public boolean isXoObjectWelcome(XoObject object, int index){
		return delegate.isXoObjectWelcome(object, index);
	}
	
	public XoContainerListener[] getXoContainerListeners(){
		return delegate.getXoContainerListeners();
	}

	public XoObject removeXoChild(int index) throws ArrayIndexOutOfBoundsException{
		return delegate.removeXoChild(index);
	}

	public void removeXoContainerListener(XoContainerListener listener){
		delegate.removeXoContainerListener(listener);
	}

	/**
	 * Draws ImlDataContainer cell values as components, reusing the default renderer's look for
	 * them.
	 */
	private static class ImlTableCellRenderer extends DefaultTableCellRenderer{

		ImlTableCellRenderer(){};
		
		public Component getTableCellRendererComponent(JTable table, 
			Object value,
			boolean isSelected, 
			boolean hasFocus,
			int row, int column){
		// The super call sets this label's colours, font and border for the selection and focus
		// state; these are then copied onto the returned component so it looks the same.
		super.getTableCellRendererComponent(table, 
			value,
			isSelected, 
			hasFocus,
			row, column);
			if(value != null){			
				// The cast relies on the renderer being registered only for ImlDataContainer, as
				// in the constructor.
				JComponent component = ImlUtilities.getDataContainerComponent((ImlDataContainer)value);
				component.setOpaque(true);
				component.setBorder(getBorder());
				component.setBackground(getBackground());
				component.setFont(getFont());
				component.setForeground(getForeground());
				return component;
			}else{
				// A null value is drawn as the default renderer's plain label.
				return this;
			}
		} 

	}

	/**
	* Data container class, looked up by reflection on first use.
	**/ 
	static Class dataContainerClass;

}
