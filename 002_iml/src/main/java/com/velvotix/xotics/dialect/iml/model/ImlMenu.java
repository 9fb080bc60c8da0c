/*
 * Makes a Swing menu act as an Xotic container whose children are the menu's own components.
 * Adding, listing and removing children therefore go straight through JMenu's popup rather than a
 * separate model. Only Iml submenus, menu items, check menu items and separators are accepted.
 * Setters fire property change events, with a veto check first for styleId and xmlWhiteSpace.
 * isXoPropertyToWrite picks which properties are written, and clone copies looks, command, text
 * and icons but no children.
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

import java.awt.Component;
import java.beans.PropertyVetoException;
import java.util.Locale;

import javax.swing.JMenu;

/**
 * This class inherits from <code>JMenu</code> and implements <code>XoContainer</code>.
 */
public class ImlMenu 
extends JMenu 
implements XoContainer {
    
    // PRIVATE ATTRIBUTES
    
    private XoDMInstance      dmInstance;
    private XoContainer       xoParent;
    private String            xmlLocalName;
    private String            xmlNameSpace;
    /**
     * Starts at 1; only setXmlWhiteSpace changes it, and only when no listener vetoes the change.
     */
    private byte              xmlWhiteSpace = 1 ;
    /**
     * Holds the XoContainerListeners for the add, remove and get listener methods.
     */
    protected XoContainerEventSupport containerSupport = new XoContainerEventSupport (this);
    private String            styleId;
    
    
    // PUBLIC CONSTRUCTOR METHOD
    
    public ImlMenu() {
        
        super();
        
        // Set Name Space and Local Name Xotic properties values
        setXmlNameSpace("http://www.velvotix.com/IML/iml400.dtd");
        // Sets the element's local name; the namespace set just above is the same one ImlList
        // uses.
        setXmlLocalName("menu");
    }
    
    
    // PUBLIC REFLECTION HELPER METHODS
    
    /**
    * Always return false (see {@link XoObject#equalsXoObject}).
    */
    public boolean equalsXoObject(XoObject anObj) {
        
        // Reports no match for any argument, this menu included.
        return false;
    }
    
    
    // PUBLIC "PROPERTY CHANGE" SUPPORT METHODS
    
    /**
    * Returns the locale of this component, or null if it can't be determined.
    */
    public Locale getLocale() {
        // Component.getLocale throws when no locale is set and no parent supplies one; that case
        // returns null.
        try {
            return super.getLocale();
        }
        catch (Exception theException) {
            return null;
        }
    }
    
    
    /**
    * Overidden in order to fire a "name" property change event.
    */
    public void setName (String someName) {        
        String previousName = super.getName();
        super.setName (someName);
        firePropertyChange ("name", previousName, someName);
    }
    
    
    
    /**
    * Overidden in order to fire a "actionCommand" property change event.
    */
    public void setActionCommand (String someCommand) {        
        // Read before the change so the event has both values. AbstractButton.getActionCommand
        // falls back to the text when no command is set, so the old value reported may be the
        // text.
        String previousActionCommand = super.getActionCommand();
        super.setActionCommand (someCommand);
        firePropertyChange ("actionCommand", previousActionCommand, someCommand);
    }
    
    
    // PUBLIC XOTIC MODEL GETTER AND SETTER METHODS
    public byte getXmlWhiteSpace () {
        return xmlWhiteSpace;
    }
    
    
    public void setXmlWhiteSpace (byte someWhiteSpace)
    throws PropertyVetoException {
        
        byte previousValue = xmlWhiteSpace;
        // A PropertyVetoException from a listener ends the method before the assignment, so the
        // field keeps its value and no change event is fired.
        fireVetoableChange ("xmlWhiteSpace",
                            new Byte (previousValue),
                            new Byte (someWhiteSpace));
        xmlWhiteSpace = someWhiteSpace;
        firePropertyChange ("xmlWhiteSpace",
                            previousValue,
                            someWhiteSpace);
    }
    
    
    public String getXmlLocalName () {
        return this.xmlLocalName;
    }
    
    
    public void setXmlLocalName (String aName) {
        this.xmlLocalName = aName;
    }
    
    
    public String getXmlNameSpace () {
        return this.xmlNameSpace;
    }
    
    
    public void setXmlNameSpace (String aNameSpace) {
        this.xmlNameSpace = aNameSpace;
    }
    
    
    public XoContainer getXoParent () {        
        return this.xoParent;
    }
    
    
    public void setXoParent (XoContainer aParentXoObject) {
        this.xoParent = aParentXoObject;
    }
    
    
    public XoDMInstance getXoDMInstance () {
        
        return this.dmInstance;
    }
    
    
    public void setXoDMInstance (XoDMInstance dmInstance) {
        
        this.dmInstance = dmInstance;
    }
    
    
    /**
     * Ignores its argument.
     */
    public void setIntegrated(boolean isIntegrated) {
    }
    
    
    public String getStyleId() {        
        return this.styleId;
    }
    
    
    public void setStyleId(String aStyleId)
    throws PropertyVetoException {
        String previousValue = this.styleId;
        // Vetoable like setXmlWhiteSpace, so a veto leaves styleId unchanged.
        fireVetoableChange ("styleId", previousValue, aStyleId);
        this.styleId = aStyleId;
        firePropertyChange ("styleId", previousValue, aStyleId);
    }
    
    
    // PUBLIC CHECKER METHOD
    
    public void checkXoValidity ()
    throws XoValidityException {
    } 
    
    
    /**
     * Decides per property whether it is written. name, styleId, text and icon are written when
     * non-null, and actionCommand when non-null and non-empty. opaque, font, the colours, the
     * disabled, pressed, selected and rollover icons, a null name and unknown names are never
     * written.
     */
    public boolean isXoPropertyToWrite(String aPropertyName) {
        
        if (aPropertyName == null) {
            
            return false;
            
        } else if (aPropertyName.equals("name")) {
            
            if (this.getName() != null ) {
                
                return true;
            } else {
                return false;                
            }         
        } else if(aPropertyName.equals("opaque") ) {
            
            return false;
            
        } else if ( aPropertyName.equals("font") ) {
            
            return false;
            
        } else if ( aPropertyName.equals("foreground") ) {
            
            return false;
            
        } else if ( aPropertyName.equals("background") ) {
            
            return false;
            
        } else if ( aPropertyName.equals("styleId") ) {
            
            if ( this.getStyleId() != null ) {
                
                return true;
            } else {                
                return false;
            }        
        } else if ( aPropertyName.equals("actionCommand") ) {
            
            // getActionCommand falls back to the text, so a menu with text "File" and no explicit
            // command still returns true here. Only an empty text with no command gives false.
            if ( this.getActionCommand() != null
            && !this.getActionCommand().equals("")) {
                
                return true;
            } else {                
                return false;
            }
        } else if (aPropertyName.equals("text") ) {
            
            // A menu made with the no-argument JMenu constructor has empty, not null, text, so
            // text is written unless it is set to null.
            if (this.getText() != null) {
                
                return true;
            } else {                
                return false;
            }     
        } else if (aPropertyName.equals("disabledIcon")) {
            
            return false;
            
        } else if (aPropertyName.equals("pressedIcon")) {
            
            return false;
            
        } else if (aPropertyName.equals("selectedIcon")) {
            
            return false;
            
        } else if (aPropertyName.equals("rolloverIcon")) {
            
            return false;
            
        } else if ( aPropertyName.equals("icon") ) {
            
            if ( this.getIcon() != null ) {
                
                return true;
            } else {               
                return false;
            }
        } else {            
            return false;
        }
    }
    
    
    // PUBLIC INSTANCE CLONING METHOD
    
    public Object clone() {
        
        // The copy starts with no children, no parent and no data model instance.
        ImlMenu theClone = new ImlMenu();
        
        // A veto from any setter below would skip the remaining setters and still return the
        // partly filled clone.
        try {
            theClone.setName(getName());
            theClone.setOpaque(isOpaque());
            theClone.setFont(getFont());
            theClone.setForeground(getForeground());
            theClone.setBackground(getBackground());
            theClone.setStyleId(getStyleId());
            // Because of the text fallback, this can turn the original's text into an explicit
            // action command on the clone.
            theClone.setActionCommand(getActionCommand());
            theClone.setText(getText());
            theClone.setDisabledIcon(getDisabledIcon());
            theClone.setPressedIcon(getPressedIcon());
            theClone.setSelectedIcon(getSelectedIcon());
            theClone.setRolloverIcon(getRolloverIcon());
            theClone.setIcon(getIcon());
            
        } catch (PropertyVetoException theException) {
            
            // Should never happen
        }
        return theClone;
    }
    
    
    // PUBLIC XOCONTAINER AND XOCONTAINERLISTENER INTERFACES IMPLEMENTATION METHODS
    
    public XoContentModel getXoContentModel() {
        
        return null;
    }
    
    
    public void addXoContainerListener(XoContainerListener aListener) {
        
        containerSupport.addXoContainerListener(aListener);
    }
    
    
    public XoObject[] getXoChildren() {
        
        // Every menu component must implement XoObject, since System.arraycopy throws
        // ArrayStoreException for one that does not. A menu with no items gives an empty array.
        Component[] menuComponents = getMenuComponents();
        XoObject[] xoObjects = new XoObject [menuComponents.length];
        System.arraycopy (menuComponents, 0, xoObjects, 0, menuComponents.length);
        return xoObjects;
    }
    
    
    public XoObject getXoChildren(int anIndex)
    throws ArrayIndexOutOfBoundsException {
        
        // The component at that position is cast to XoObject.
        return (XoObject) getMenuComponent(anIndex);
    }
    
    
    public int addXoChild(XoObject anXoObject, int anIndex)
    throws XoException {
        
        // The child argument has to be specified
        if (anXoObject == null) {
            
            throw new XoException((short) 1,
                                  "null child argument");
        }
        
        // The child argument type has to be directly welcomed by this XoContainer
        if (!isXoObjectWelcome(anXoObject, anIndex)) {
            
            throw new XoException((short) 2, anXoObject.toString());
        }
        
        // Same rule as ImlList: an index from 0 to count-1 inserts there, and anything else
        // appends and returns the old count. With 4 items, index 2 returns 2, while index -1 or 9
        // appends at 4 and returns 4.
        int insertionIndex = getMenuComponentCount();
        if (anIndex > -1 &&  anIndex < insertionIndex) {
            insertionIndex = anIndex;
            // JMenu inserts the component into its popup menu at that position.
            add ((Component) anXoObject, insertionIndex);
        } else {
            add ((Component) anXoObject);
        }
        
        // We record that the parent of the added XoObject is this
        anXoObject.setXoParent (this);
        
        return insertionIndex;
    }
    
    
    public int getXoChildrenCount() {
        
        return getMenuComponentCount();
    }
    
    
    public XoObject removeXoChild(int anIndex)
    throws ArrayIndexOutOfBoundsException {
        
        // The child is fetched before removal so it can be returned. Unlike ImlList, no listener
        // has to be detached, because addXoChild registers none on the children.
        XoObject removedElem = getXoChildren(anIndex);
        remove(anIndex) ;
        return removedElem;
    }
    
    public boolean isXoObjectWelcome(XoObject anXoObject, int anIndex) {
        
        // A nested ImlMenu becomes a submenu; the index is never consulted.
        if (anXoObject instanceof ImlMenu) {
            
            return true;
        }  else if (anXoObject instanceof ImlMenuItem) {
            
            return true;
        } else if (anXoObject instanceof ImlMenuSeparator) {
            
            return true;
        } else if (anXoObject instanceof ImlCheckMenuItem) {
            
            return true;        
        } else {
            
            return false;
        }
    }
    
    
    public XoContainerListener[] getXoContainerListeners() {
        
        return containerSupport.getXoContainerListeners();
    }
    
    
    public void removeXoContainerListener (XoContainerListener aListener) {
        
        containerSupport.removeXoContainerListener(aListener);
    }
}
