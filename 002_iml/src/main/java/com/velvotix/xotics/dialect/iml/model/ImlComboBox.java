/*
 * Swing combo box that is also an XoContainer; its XO children are ImlListItemCell entries stored
 * directly as elements of its DefaultComboBoxModel. addXoChild and removeXoChild insert or remove
 * model elements, register or drop the combo as a property listener on each cell, and set the
 * cell's parent. Selection is kept in step both ways: itemStateChanged pushes the combo's
 * selection into the cell, and propertyChange pushes a cell's selected flag back into the model,
 * with inhibeEvent breaking the loop. Container listeners go to an XoContainerEventSupport created
 * in the constructor.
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

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;

public class ImlComboBox extends JComboBox implements XoContainer, ItemListener, PropertyChangeListener {
	private DefaultComboBoxModel model;
	public boolean equalsXoObject(XoObject xoChild)
	{
		return false;
	}	
	public java.util.Locale getLocale() {
	    try {
		    return super.getLocale();
		} catch (Exception e) {
		    return null;
		}
	}	
	public ImlComboBox() {
		super();
		// Created first so the container-listener methods work as soon as the object exists.
		containerSupport = new XoContainerEventSupport(this);
		setXmlNameSpace(ImlConstants.NS_REF);
		setXmlLocalName(ImlConstants.COMBOBOX_TAG);
		try {
		    // The default is kept in a field because isXoPropertyToWrite compares against it to
		    // decide whether editable is written.
		    __defaultMilComboBox_editable = false;
		    setEditable(__defaultMilComboBox_editable);
		} catch (Throwable t) {
		    throw new RuntimeException("unable to init 'editable' property to value 'false' : "+t.toString());
		}
		// The child methods read this field, not getModel(), so the XO children are exactly this
		// model's elements.
		model = new DefaultComboBoxModel();
		setModel(model);
		setRenderer(new ImlListItemRenderer());
		// Listening to its own item events is what carries combo selection changes into the cells'
		// selected flags.
		addItemListener(this);

	}
	private byte xmlWhiteSpace = 1;
	private String xmlLocalName;
	private String xmlNameSpace;
	private XoContainer xoParent;
	private XoDMInstance dmInstance;
	private boolean __defaultMilComboBox_editable;
    public void setName(String name) {
		String old = super.getName();
		super.setName(name);
		firePropertyChange("name",old,name);
    }
    public void setActionCommand(String actionCommand) {
		String old = super.getActionCommand();
		super.setActionCommand(actionCommand);
		firePropertyChange("actionCommand",old,actionCommand);
    }
    public void setAlignmentX(float f) {
        float old = super.getAlignmentX();
        super.setAlignmentX(f);
        // Floats are boxed so the Object overload of firePropertyChange is used.
        firePropertyChange("alignmentX", new Float(old), new Float(f));
    }
    public void setAlignmentY(float f) {
        float old = super.getAlignmentY();
        super.setAlignmentY(f);
        firePropertyChange("alignmentY", new Float(old), new Float(f));
    }
    public byte getXmlWhiteSpace() {
        return this.xmlWhiteSpace;
    }
    /**
     * Vetoers run before assignment, so a veto leaves the value and fires nothing.
     */
    public void setXmlWhiteSpace(byte xmlWhiteSpace) throws PropertyVetoException {
        byte old = this.xmlWhiteSpace;
        fireVetoableChange("xmlWhiteSpace",new Byte(old),new Byte(xmlWhiteSpace));
        this.xmlWhiteSpace=xmlWhiteSpace;
	firePropertyChange("xmlWhiteSpace",old,xmlWhiteSpace);
    }
    public String getXmlLocalName() {
        return this.xmlLocalName;
    }
    public void setXmlLocalName(String xmlLocalName) {
		this.xmlLocalName = xmlLocalName;
    }
    public String getXmlNameSpace() {
        return this.xmlNameSpace;
    }
    public void setXmlNameSpace(String xmlNameSpace) {
		this.xmlNameSpace = xmlNameSpace;
    }
    public XoContainer getXoParent() {
        return this.xoParent;
    }
    public void setXoParent(XoContainer xoParent) {
		this.xoParent = xoParent;
    }
    public XoDMInstance getXoDMInstance() {
        return this.dmInstance;
    }
    public void setXoDMInstance(XoDMInstance dm) {
		this.dmInstance = dm;
    }
    public void setIntegrated(boolean b) {
    }
    private java.lang.String styleId;
    public java.lang.String getStyleId() {
	return this.styleId;
    }
    public void setStyleId(java.lang.String styleId) throws PropertyVetoException {
	java.lang.String old = this.styleId;
	fireVetoableChange("styleId",old,styleId);
	this.styleId = styleId;
	firePropertyChange("styleId",old,styleId);
    }
    public void checkXoValidity() throws XoValidityException {
    }
    public boolean isXoPropertyToWrite(String property) {
		if (property == null) {
		    return false;
		}	
		// Values equal to a default are not written: editable only when it differs from false,
		// enabled only when disabled, alignments only when not 0.5. Sizes are written only when
		// set explicitly, and min/max also need to differ from the shared defaults. Example:
		// setMinimumSize(new Dimension(0,0)) makes isMinimumSizeSet true, but it equals MIN_SIZE,
		// so it is skipped.
		if (property.equals("editable")) {return (isEditable()!=__defaultMilComboBox_editable);} 
		else if (property.equals("actionCommand")) {return (getActionCommand() !=null);} 
		else if (property.equals("name")) {return (getName() !=null);} 
		else if (property.equals("opaque")) {return false;} 
		else if (property.equals("font")) {return false;} 
		else if (property.equals("foreground")) {return false;} 
		else if (property.equals("background")) {return false;} 
		else if (property.equals("border")) {return false;} 
		else if (property.equals("enabled")) {return (!isEnabled());} 
		else if (property.equals("visible")) {return false;} 
		else if (property.equals("styleId")) {return (getStyleId() !=null);} 
		else if (property.equals("preferredSize")) {return (getPreferredSize() !=null && isPreferredSizeSet());} 
		else if (property.equals("minimumSize")) {return (getMinimumSize() !=null && isMinimumSizeSet() &&  !getMinimumSize().equals(ImlConstants.MIN_SIZE));} 
		else if (property.equals("maximumSize")) {return (getMaximumSize() !=null && isMaximumSizeSet() &&  !getMaximumSize().equals(ImlConstants.MAX_SIZE));} 
		else if (property.equals("alignmentX")) {return (getAlignmentX()!=0.5F);} 
		else if (property.equals("alignmentY")) {return (getAlignmentY()!=0.5F);} 
		else if (property.equals("toolTipText")) {return (getToolTipText() !=null);} 
		else { return false; } 
    }
	/**
	 * Only bean properties are copied; the list cells in the model are not, so the copy starts
	 * with an empty model. Sizes are copied only when set, so an unset size stays computed in the
	 * copy.
	 */
	public Object clone() {
	    ImlComboBox comp = new ImlComboBox();
	    try {
			comp.setEditable(isEditable());
			comp.setActionCommand(getActionCommand());
			comp.setName(getName());
			comp.setOpaque(isOpaque());
			comp.setEnabled(isEnabled());
			comp.setFont(getFont());
			comp.setForeground(getForeground());
			comp.setBackground(getBackground());
			comp.setStyleId(getStyleId());
			if (isPreferredSizeSet()) {
				comp.setPreferredSize(getPreferredSize());
			}
			if (isMinimumSizeSet()) {
				comp.setMinimumSize(getMinimumSize());
			}
			if (isMaximumSizeSet()) {
				comp.setMaximumSize(getMaximumSize());
			}
			comp.setAlignmentX(getAlignmentX());
			comp.setAlignmentY(getAlignmentY());
			comp.setBorder(getBorder());
			comp.setToolTipText(getToolTipText());
		} catch (PropertyVetoException e) {
			//should not happen since the bean was just created
			;
		}
		return comp;
	}

	/**
	 * No content model is offered; callers get null.
	 */
	public XoContentModel getXoContentModel() {
		return null;
   	}
   	
	/**
	 * Each model element must be an XoObject or the cast throws ClassCastException; addXoChild
	 * keeps that by admitting only ImlListItemCell.
	 */
	public XoObject[] getXoChildren() {
        int size = model.getSize();
        XoObject[] children = new XoObject[size];
        for (int i=0;i<size;i++) {
            children[i] = (XoObject)model.getElementAt(i);
        }
        return children;
	}
	
  	public int getXoChildrenCount() {
        return model.getSize();
   	}

	public XoObject getXoChildren(int index) {
        return (XoObject)model.getElementAt(index);
   	}
   
	/**
	 * The index is ignored; only the child's type decides.
	 */
	public boolean isXoObjectWelcome(XoObject xoChild, int index) {
			return (xoChild instanceof ImlListItemCell);
   	}

	/**
	 * A null child fails with code 1 and an unwelcome child with code 2, both before the model is
	 * touched.
	 */
	public int addXoChild(XoObject xoChild, int index) throws XoException {
        if (xoChild==null) {
            throw new XoException((short) 1, "null child argument");
        }
     	if (!isXoObjectWelcome(xoChild, index)) {
            throw new XoException((short) 2, xoChild.toString());
        }
        int position = -1;
 		int size = model.getSize();
        // Any index outside 0..size-1 appends. Example: with 3 cells, index 1 inserts at 1 and
        // returns 1, while index 3 or -1 appends and returns 3.
        if (index>=0 && index<size) {
            position=index;
            model.insertElementAt(xoChild, position);
        } else  {
            position=size;
            // In an empty model with no selection, DefaultComboBoxModel.addElement also makes the
            // new element the selected item.
            model.addElement(xoChild);
        }
        // Registering after insertion lets the cell's later "selected" changes reach
        // propertyChange.
        xoChild.addPropertyChangeListener(this);
        try {
        	// Layout and repaint failures are swallowed so a successful insert is still reported.
        	invalidate();
			validate();
			repaint();
		} catch (Exception e) {}
        // The parent link is set last, after the cell is in the model and listened to.
        xoChild.setXoParent(this);
        return position;
	}
	
	public XoObject removeXoChild(int index) throws ArrayIndexOutOfBoundsException {
        int size = model.getSize();
        // An index equal to or beyond the size throws before anything changes.
        if (size<=index) {
            throw new ArrayIndexOutOfBoundsException(index);
        }
        XoObject xoChild = getXoChildren(index);
 		 // The listener is dropped before the element leaves the model, so changes on the detached
 		 // cell no longer reach this combo.
 		 xoChild.removePropertyChangeListener(this);
        model.removeElementAt(index);
        try {
        	invalidate();
			validate();
			repaint();
		} catch (Exception e) {}
        return xoChild;
   	}
   	
   	protected XoContainerEventSupport containerSupport;
   	public void addXoContainerListener(XoContainerListener listener) {
   		containerSupport.addXoContainerListener(listener);
   	}
   	public XoContainerListener[] getXoContainerListeners() {
   		return containerSupport.getXoContainerListeners();
   	}
   	public void removeXoContainerListener(XoContainerListener listener) {
   		containerSupport.removeXoContainerListener(listener);
   	}
	
	// set while a cell's selection is synced from the combo, so propertyChange ignores the echo
	private boolean inhibeEvent = false;
    /**
     * When the choice moves from A to B, JComboBox reports DESELECTED for A and then SELECTED for
     * B, so A's flag is cleared and B's is set. inhibeEvent is held during the cell update so its
     * echoed property event is ignored, and the finally clause clears it even if the setter
     * throws.
     */
    public void itemStateChanged(ItemEvent e) {
        Object obj = e.getItem();
        boolean b = e.getStateChange()==ItemEvent.SELECTED ;
        if (obj instanceof ImlListItemCell) {
            try {
                inhibeEvent=true;
                ((ImlListItemCell)obj).setSelected(b);
            } catch(Exception ex) {
            } finally {
                inhibeEvent=false;
            }
        }
    }
	/**
	 * Only "selected" events from a cell found in the model by identity take effect. A cell
	 * turning true becomes the model's selected item; turning false clears the selection to null.
	 * Example: cell 2 set true selects it, and the resulting item event sets cell 2 true again
	 * while inhibited.
	 */
	public void propertyChange(PropertyChangeEvent evt) {
        if (inhibeEvent) {
            return;
        }
 		if (evt.getPropertyName().equals("selected")) {
            Object src = evt.getSource();
            int size = model.getSize();
            int selectedIndex = -1;
  			for (int i=0;i<size;i++) {
                if (model.getElementAt(i) == src) {
                    selectedIndex=i;
                    break;
                }
            }
            // Sources no longer in the model, such as removed cells, are ignored.
            if (selectedIndex==-1) {
                return;
            }
            if (src instanceof ImlListItemCell) {
                boolean b = ((ImlListItemCell)src).isSelected();
                if (b) {
                    model.setSelectedItem(src);
                } else {
                    model.setSelectedItem(null);
                }
            }
		}
	}
	
}
