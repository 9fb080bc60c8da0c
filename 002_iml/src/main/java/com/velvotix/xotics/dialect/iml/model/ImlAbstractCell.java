package com.velvotix.xotics.dialect.iml.model;

import com.velvotix.xotics.datamodel.XoContainer;
import com.velvotix.xotics.datamodel.XoContentModel;
import com.velvotix.xotics.datamodel.XoDMInstance;
import com.velvotix.xotics.datamodel.XoException;
import com.velvotix.xotics.datamodel.XoObject;
import com.velvotix.xotics.datamodel.XoPolymorph;
import com.velvotix.xotics.datamodel.XoPolymorphWrapper;
import com.velvotix.xotics.datamodel.XoValidityException;
import com.velvotix.xotics.datamodel.event.XoContainerEventSupport;
import com.velvotix.xotics.datamodel.event.XoContainerListener;
import com.velvotix.xotics.dialect.iml.model.layout.ImlSingleLayout;

import java.awt.Component;
import java.beans.PropertyVetoException;
import java.util.Locale;

import javax.swing.JPanel;

/**
 * This class is the super class of all the cell classes.
 *
 */
public abstract class ImlAbstractCell extends JPanel //Xo specific
 implements XoContainer, XoPolymorph { //Xo specific

    /**
     * This member represents the XoDMInstance of this object.
     * @see #getXoDMInstance
     * @see #setXoDMInstance
     */
    private XoDMInstance dmInstance;

    /**
     * This member represents the XoParent of this object.
     * @see #getXoParent
     * @see #setXoParent
     */
    private XoContainer xoParent;

    /**
     * This member contains the local xml name of the xmi object.
     * @see #getXmlLocalName
     * @see #setXmlLocalName
     * @see ImlAbstractCell#ImlAbstractCell
     */
    private String xmlLocalName;

    /**
     * This member contains the xml namespace of the xmi object.
     * @see #getXmlNameSpace
     * @see #setXmlNameSpace
     * @see ImlAbstractCell#ImlAbstractCell
     */
    private String xmlNameSpace;

    /**
     * This member contains the xml whitespace of the xmi object.
     * @see #getXmlWhiteSpace
     * @see #setXmlWhiteSpace
     */
    private byte xmlWhiteSpace = 1;


    /**
     * This protected member calls the general implementation of the 
     * {@link XoContainerEventSupport} class, which facilitates
     * communication via {@link XoContainerEvent XoContainerEvents},
     * between {@link XoContainerListener XoContainerListeners}.
     */
    protected XoContainerEventSupport containerSupport = 
        new XoContainerEventSupport (this); //Xo specific

    /**
     * This internal member contains the style id of the component. This is
     * used when serializing.
     * @see #getStyleId
     * @see #setStyleId
     */
    private String styleId;

    /**
     * This internal member contains the XoPolymorphWrapper of the component.
     * @see #getXoPolymorphWrapper
     * @see #setXoPolymorphWrapper
     */
    private XoPolymorphWrapper xoPolymorphWrapper;


    /**
     * The default constructor of an ImlAbstractCell.
     */
    public ImlAbstractCell () {
        // The namespace and the local name "cell" are fixed here for every cell subclass.
        setXmlNameSpace ("http://www.velvotix.com/IML/iml400.dtd");
        setXmlLocalName ("cell");
        // Cells are transparent by default.
        setOpaque (false);
        // Passing null clears the explicit sizes, so isMaximumSizeSet and isMinimumSizeSet are
        // false. The sizes then come from the layout and are neither cloned nor written.
        setMaximumSize (null);
        setMinimumSize (null);
        // A single-child layout fits the rule in isXoObjectWelcome that a cell holds at most one
        // child.
        setLayout (new ImlSingleLayout());
    } //ImlAbstractCell

    /**
     * Hides the Swing <CODE>equals</CODE> method.
     * Always returns <code>false</code>, the instance is the key to any
     * equality.
     */
    public boolean equalsXoObject (XoObject xiCompareObject) {
        // Returns false even for the same instance, so this method never reports two XoObjects as
        // equal.
        return false;
    } //equalsXoObject

    /**
     * Any exception from the inherited lookup is swallowed and reported as null, so callers must
     * cope with a null locale.
     */
    public Locale getLocale () {
        try {
            return super.getLocale ();
        } catch (java.lang.Exception anException) {
            return null;
        } //try
    } //getLocale

    public void setName (String name) {
        // The old name is read before the change so the "name" event carries both values.
        String oldName = super.getName ();
        super.setName (name);
        firePropertyChange ("name", oldName, name);
    }

    public void setToolTipText (String text) {
        // The event is fired under "toolTipText", the same name that isXoPropertyToWrite checks.
        String oldText = super.getToolTipText ();
        super.setToolTipText (text);
        firePropertyChange ("toolTipText", oldText, text);
    }

    public void setAlignmentX (float alignmentX) {
        // The old value is captured first, and the float overload boxes both values for listeners.
        float oldAlignmentX = super.getAlignmentX ();
        super.setAlignmentX (alignmentX);
        firePropertyChange ("alignmentX", oldAlignmentX, alignmentX);
    }

    public void setAlignmentY (float alignmentY) {
        float oldAlignmentY = super.getAlignmentY ();
        super.setAlignmentY (alignmentY);
        firePropertyChange ("alignmentY", oldAlignmentY, alignmentY);
    }

    public byte getXmlWhiteSpace () {
        return xmlWhiteSpace;
    }

    /**
     * Listeners may veto before the field changes. A veto throws PropertyVetoException and keeps
     * the old value. The default is 1.
     */
    public void setXmlWhiteSpace (byte xmlWhiteSpace) throws PropertyVetoException {
        byte oldXmlWhiteSpace = this.xmlWhiteSpace;
        fireVetoableChange ("xmlWhiteSpace", new Byte(oldXmlWhiteSpace), new Byte(xmlWhiteSpace));
        this.xmlWhiteSpace = xmlWhiteSpace;
        firePropertyChange ("xmlWhiteSpace", oldXmlWhiteSpace, xmlWhiteSpace);
    }

    public String getXmlLocalName() {
      return xmlLocalName;
    } //getXmlLocalName

    public void setXmlLocalName(String xmlLocalName) {
      this.xmlLocalName = xmlLocalName;
    } //setXmlLocalName
    
    public String getXmlNameSpace() {
      return xmlNameSpace;
    } //getXmlNameSpace

    public void setXmlNameSpace(String xmlNameSpace) {
      this.xmlNameSpace = xmlNameSpace;
    } //setXmlNameSpace
    
    /**
     * Retrieves the XoParent of this XoObject.
     *
     * @return XoContainer
     * @see #setXoParent
     */
    public XoContainer getXoParent() {
        return this.xoParent;
    } //getXoParent

    /**
     * Set the XoParent of this XoObject.
     *
     * @param xiNewXoParent The new XoParent
     * @see #getXoParent
     */
    public void setXoParent(XoContainer xiNewXoParent) {
        this.xoParent = xiNewXoParent;
    } //setXoParent

    /** 
     * Retrieves the XoDMInstance of this XoObject.
     *
     * @return XoDMInstance
     * @see #setXoDMInstance
     */
    public XoDMInstance getXoDMInstance() {
        return this.dmInstance;
    } //getXoDMInstance

    /**
     * Set the XoDMInstance of this XoObject.
     *
     * @param xiNewXoDMInstance The new XoDMInstance
     * @see #getXoDMInstance
     */
    public void setXoDMInstance(XoDMInstance xiNewXoDMInstance) {
        this.dmInstance = xiNewXoDMInstance;
    } //setXoDMInstance

    /**
     * Set the integrated flag of the component.
     * Currently this method does nothing.
     * @param integrated true if this object is integrated somewhere.
     */
    public void setIntegrated (boolean integrated) {
    } //setIntegrated

    /**
     * Get the style id of the component.
     * @see #setStyleId
     * @return the style id.
     */
    public String getStyleId () {
        return styleId;
    } //getStyleId

    /**
     * Set the styleId.
     * @see #getStyleId
     */
    public void setStyleId (String styleId) throws PropertyVetoException {
        // The veto runs before the assignment, so a rejected style id leaves the old one and no
        // change event is fired.
        String oldStyleId = this.styleId;
        fireVetoableChange ("styleId", oldStyleId, styleId);
        this.styleId = styleId;
        firePropertyChange ("styleId", oldStyleId, styleId);
    } //setStyleId

    /**
     * This method checks the XoValidity of the object.
     *
     * @exception XoValidityException
     */
    public void checkXoValidity() throws XoValidityException {
    } //checkXoValidity

    /**
     * This method returns true if an Xo property is worth to be
     * serialized otherwise false.
     * @param xiPropertyName The name of the property.
     * @return true if the property should be written.
     */
    public boolean isXoPropertyToWrite(String xiPropertyName) {        
        // A null name is never written, and neither is any name not listed below.
        if (xiPropertyName == null) {
            return false;
        }

        if (xiPropertyName.equals("name")) {
            if (getName () != null) {
                return true;
            } else {
                return false;
            }
        } //name

        else if (xiPropertyName.equals("opaque")) {
            // Opaque, font, foreground, background and border are never written, even though clone
            // copies them.
            return false;
        } //opaque

        else if (xiPropertyName.equals("font")) {
            return false;
        } //font

        else if (xiPropertyName.equals("foreground")) {
            return false;
        } //foreground

        else if (xiPropertyName.equals("background")) {
            return false;
        } //background

        else if (xiPropertyName.equals("border")) {
            return false;
        } //border

        else if (xiPropertyName.equals("styleId")) {
            if (getStyleId() != null) {
                return true;
            } else {
                return false;
            }
        } //styleId

        else if (xiPropertyName.equals("preferredSize")) {
            // Only an explicitly set preferred size is written. A layout-computed size is left
            // out.
            if (getPreferredSize() == null || ! isPreferredSizeSet()) {
                return false;
            } else {
                return true;
            }
        } //preferredSize

        else if (xiPropertyName.equals("minimumSize")) {
            // Because the constructor clears the minimum size, this is written only after an
            // explicit set to a value other than ImlConstants.MIN_SIZE.
            if (getMinimumSize() == null || ! isMinimumSizeSet() || getMinimumSize().equals(ImlConstants.MIN_SIZE)) {
                return false;
            } else {
                return true;
            }
        } //minimumSize

        else if (xiPropertyName.equals("maximumSize")) {
            // Likewise, the maximum size is written only after an explicit set to a value other
            // than ImlConstants.MAX_SIZE.
            if (getMaximumSize() == null || ! isMaximumSizeSet() || getMaximumSize().equals(ImlConstants.MAX_SIZE)) {
                return false;
            } else {
                return true;
            }
        } //maximumSize

        else if (xiPropertyName.equals("alignmentX")) {
            // 0.5f counts as the default and is compared exactly, so e.g. 0.0f is written while
            // 0.5f is not.
            if (getAlignmentX() != 0.5f) {
                return true;
            } else {
                return false;
            }
        } //alignmentX

        else if (xiPropertyName.equals("alignmentY")) {
            if (getAlignmentY() != 0.5f) {
                return true;
            } else {
                return false;
            }
        } //alignmentY

        else if (xiPropertyName.equals("toolTipText")) {
            if (getToolTipText() != null) {
                return true;
            } else {
                return false;
            }
        } //toolTipText

        // Unknown property names are not written. Subclasses check their own names first and then
        // delegate here.
        return false;
    } //isXoPropertyToWrite

    /**
     * This method clones the object.
     * @return the clone of the object.
     */
    public abstract Object clone();

    /**
     * This method copies all the swing properties to the clone arg when 
     * a clone is taken.
     * @return the clone after copying.
     */
    protected Object clone (ImlAbstractCell xiClone) {
        try {
            // Copies Swing properties into the instance the subclass passes in. Children,
            // listeners, parent, data model instance, polymorph wrapper and whitespace are not
            // copied.
            xiClone.setName (getName());
            xiClone.setOpaque (isOpaque());
            xiClone.setFont (getFont());
            xiClone.setForeground (getForeground());
            xiClone.setBackground (getBackground());
            // A veto on the style id is swallowed below and skips every later step, so the clone
            // keeps its constructor defaults for sizes, alignment, border and tool tip.
            xiClone.setStyleId (getStyleId());
            // Unset sizes are not copied, so the clone keeps the cleared sizes from its
            // constructor.
            if (isPreferredSizeSet()) {
                xiClone.setPreferredSize (getPreferredSize());
            }
            if (isMinimumSizeSet()) {
                xiClone.setMinimumSize (getMinimumSize());
            }
            if (isMaximumSizeSet()) {
                xiClone.setMaximumSize (getMaximumSize());
            }
            xiClone.setAlignmentX (getAlignmentX());
            xiClone.setAlignmentY (getAlignmentY());
            xiClone.setBorder (getBorder ());
            xiClone.setToolTipText (getToolTipText());
        } catch (PropertyVetoException e) {}
        return xiClone;
    } //clone

    /**
     * This method returns the content model of the component.
     * @return the content model.
     */
    public XoContentModel getXoContentModel() {
        // No content model is supplied; callers always get null.
        return null;
    } //getXoContentModel

    /**
     * Retrieves the XoChildren of this XoObject. This method simply
     * retrieves the components of this cell.
     *
     * @return XoObject[] The children
     * @see #addXoChild
     * @see #getXoChildrenCount
     * @see #removeXoChild
     * @see #isXoObjectWelcome
     */
    public XoObject[] getXoChildren () {
        return ImlUtilities.getComponentChildren (this);
    } //getXoChildren

    /**
     * Retrieves the XoChild of this XoObject at a certain index. This
     * method simply retrieves the child at a certain index.
     *
     * @param xiIndex Index of this XoChild in the XoChildren
     * @exception ArrayIndexOutOfBoundsException
     * @return XoObject The child
     * @see #addXoChild
     * @see #getXoChildrenCount
     * @see #removeXoChild
     * @see #isXoObjectWelcome
     */
    public XoObject getXoChildren (int xiIndex) 
      throws ArrayIndexOutOfBoundsException {
        return ImlUtilities.getComponentChildren (this, xiIndex);
    } //getXoChildren

    /**
     * Add an XoChild to the XoChildren of this XoObject. This method add
     * the child to the components and fires the appropriate events.
     *
     * @param xiXoChild The XoChild to add
     * @param xiIndex The index in the XoChild to add to
     * @exception XoException
     * @return int the index
     * @see #getXoChildren
     * @see #getXoChildrenCount
     * @see #removeXoChild
     * @see #isXoObjectWelcome
     */
    public int addXoChild(XoObject xiXoChild, int xiIndex) 
      throws XoException {
        return ImlUtilities.addComponentChild (this, xiXoChild, xiIndex);
    } //addXoChild

    /**
     * This method returns the children count.
     *
     * @see #addXoChild
     * @see #getXoChildren
     * @see #removeXoChild
     * @see #isXoObjectWelcome
     */
    public int getXoChildrenCount() {
        // Counts every Swing component of the cell, not only the ones added through addXoChild.
        return getComponentCount();
    } //getXoChildrenCount

    /**
     * Remove an XoChild from the XoChildren of this XoObject. This method
     * removes the Child from the components and fires the appropriate
     * events.
     *
     * @param xiIndex Index of the XoChild to remove
     * @exception ArrayIndexOutOfBoundsException
     * @return XoObject The XoChild removed
     * @see #getXoChildren
     * @see #addXoChild
     * @see #getXoChildrenCount
     * @see #isXoObjectWelcome
     */
    public XoObject removeXoChild(int xiIndex) 
      throws ArrayIndexOutOfBoundsException {
        return ImlUtilities.removeComponentChild (this, xiIndex);
    } //removeXoChild

    /**
     * This method adds an Xo container listener.
     * @param xiXoContainerListener The Xo container listener.
     * @see #removeXoContainerListener
     */
    public void addXoContainerListener (XoContainerListener xiXoContainerListener) {
        containerSupport.addXoContainerListener (xiXoContainerListener);
    } //addXoContainerListener

    /**
     * This method return true if the component is prepared to be a parent from
     * the component given as child from the arg 1.
     * @param xiNewChild The component to check.
     * @param index The index of the child.
     * @return true if xiNewChild is a welcome child
     */
    public boolean isXoObjectWelcome(XoObject xiNewChild, int index) {
        // With exactly one child present any new child is refused. Otherwise any Component is
        // accepted, and the index is ignored.
        if (getXoChildrenCount() == 1) {
            return false;
        }
        return (xiNewChild instanceof Component);
    } //isXoObjectWelcome

    /**
     * This method returns all the Xo container listeners of the component.
     * @return the Xo container listeners.
     * @see #addXoContainerListener
     * @see #removeXoContainerListener
     */
    public XoContainerListener[] getXoContainerListeners () {
        return containerSupport.getXoContainerListeners ();
    } //getXoContainerListeners

    /**
     * This method removes an Xo container listener.
     * @param xiXoContainerListener The container listener.
     */
    public void removeXoContainerListener (XoContainerListener xiXoContainerListener) {
        containerSupport.removeXoContainerListener (xiXoContainerListener);
    } //removeXoContainerListener

    /**
     * Get the XoPolymorphWrapper of a PolymorphicXoObject.
     * An XoPolymorphWrapper is a PolymorphicXoObject.
     *
     * @return XoPolymorphWrapper the XoPolymorphWrapper of this object.
     * @see #setXoPolymorphWrapper
     */
    public XoPolymorphWrapper getXoPolymorphWrapper() {
        // The wrapper is only stored here. Clone does not carry it over.
        return this.xoPolymorphWrapper;
    } //getXoPolymorphWrapper

    /**
     * Set the XoPolymorphWrapper of a PolymorphicXoObject.
     * An XoPolymorphWrapper is a PolymorphicXoObject.
     *
     * @param xiXoPolymorphWrapper the XoPolymorphWrapper of this object.
     * @see #getXoPolymorphWrapper
     */
    public void setXoPolymorphWrapper(XoPolymorphWrapper xiXoPolymorphWrapper) {
        this.xoPolymorphWrapper = xiXoPolymorphWrapper;
    } //setXoPolymorphWrapper
}
