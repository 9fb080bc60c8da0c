package com.velvotix.xotics.editing.model;

import com.velvotix.xotics.datamodel.XoContainer;
import com.velvotix.xotics.datamodel.XoDMInstance;
import com.velvotix.xotics.datamodel.XoObject;
import com.velvotix.xotics.datamodel.XoValidityException;
import com.velvotix.xotics.editing.event.XoDMEditListener;
import com.velvotix.xotics.editing.renderer.XoDMRenderer;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.dnd.DropTargetListener;
import java.beans.PropertyVetoException;
import java.util.Locale;
import java.util.TooManyListenersException;

import javax.swing.JPanel;

/**
 * A general-purpose <code>JPanel</code> for showing a simple, no-stylesheet, representation
 * of an <code>XoDMInstance</code> according to the list of attached <code>XoObject</code>s.  An
 * <code>XECDMRenderer</code> by default, initially, does nothing.  An <code>XoDMRenderer</code>
 * is attached to actually render the <code>XoDMInstance</code>.  The developer can choose to
 * attach any renderer that he desires as long as it implements <code>XoDMRenderer</code>.
 * Like all other implementations of <code>XoObject</code>, 
 * an instance of this class also stores a reference to an owner <code>XoDMInstance</code>  and
 * to a parent <code>XoContainer</code>.   Users are not expected, and should not try, to change these
 * references.  Synchronization of the <code>XECDMRenderer</code>'s <code>name</code> property with the
 * underlying awt Component <code>name</code> property is also maintained.
 *
 * @see XoDMRenderer
 */

public final class XecDMRenderer
                         extends JPanel implements XoObject {

//Private fields ********************************************************************

    private XoDMInstance owner;       //owner XoDMInstance
    /**
     * owner and parent are only ever set through setXoDMInstance and setXoParent.
     */
    private XoContainer parent;       //parent XoContainer
    /**
     * Starts at 1. It is changed only through setXmlWhiteSpace, which a veto can block.
     */
    private byte xmlWhiteSpace = 1;   //static Whitespace property
    /**
     * While this is null, the drop-target and edit-listener pass-throughs do nothing. setRenderer
     * does not move listeners from the old renderer to the new one.
     */
    private XoDMRenderer renderer;    //Underlying renderer

    /**
     * These defaults let isXoPropertyToWrite skip minimum and maximum sizes equal to 0x0 and
     * MAX_VALUE x MAX_VALUE.
     */
    private Dimension def_MinSize,def_MaxSize;          //default minimum and maximum sizes
    private String title;
    private String styleId;

//Constructor ************************************************************************

    /**
     * Create an <code>XECDMRenderer</code>.
     */

    public XecDMRenderer() {

        //Construct

        setLayout(new BorderLayout());
        // The BorderLayout gives setRenderer its CENTER slot for the single attached renderer.
        def_MinSize = new Dimension(0,0);
        def_MaxSize = new Dimension(Integer.MAX_VALUE,Integer.MAX_VALUE);
    }

//XoObject implementations ****************************************************************

    /**
     * Sets the default <code>Locale</code> for this <code>XECDMRenderer</code>.
     * @param l the new <code>Locale</code> for this <code>XECDMRenderer<code>.
     */

    public void setLocale(Locale l) {
        //Set the Locale.

        super.setLocale(l);
    }

    /**
     * Exposes this <code>XECDMRenderer</code> <code>Locale</code>.
     * @return The <code>Locale</code> for this <code>XECDMRenderer</code>.
     */

    public Locale getLocale() {
        //Expose the Locale.

        try { return(super.getLocale()); } catch (Exception e) { return null; }
    }

    /**
     * Set the value for the <code>Name</code> property of this <code>XECDMRenderer</code>'s
     * underlying <code>Component</code>.  All <code>PropertyChangeListener</code>s listening to the
     * <code>Name</code> property are fired when this method is called.
     *
     * @param name The new value of <code>Name</code> the property.
     */

    public void setName(String name) {
        //Set the name property.

        String oldName = super.getName();
        // The old name is read before it is replaced. PropertyChangeSupport sends no event when
        // the old and new names are equal.
        super.setName(name);
        firePropertyChange("name", oldName, name);
    }

    /**
     * Exposes the name property set locally in the <code>XECDMRenderer</code>.
     * @return The name property.
     */

    public String getName() {
        //Return the name property.

        return super.getName();
    }

    /**
     * Exposes the <code>XECDMRenderer</code>'s XML Whitespace property.
     * @return The <code>xmlWhiteSpace</code> property.
     */

    public byte getXmlWhiteSpace() {
        //Expose the XML Whitespace property.

        return this.xmlWhiteSpace;
    }

    /**
     * Sets the <code>XECDMRenderer</code>'s XML Whitespace property.
     * @param whiteSpace The new <code>xmlWhiteSpace</code> property.
     * @exception PropertyVetoException If the caller filed a <code>veto</code> on this event.
     */

    public void setXmlWhiteSpace(byte whiteSpace) throws PropertyVetoException {
        //Set the XML Whitespace property.

        byte oldXoWhiteSpace = this.xmlWhiteSpace;
        // The vetoable change fires before assignment, so a veto leaves the old value in place and
        // sends no property change.
        fireVetoableChange("xmlWhiteSpace", new Byte(oldXoWhiteSpace), new Byte(whiteSpace));
        this.xmlWhiteSpace = whiteSpace;
        firePropertyChange("xmlWhiteSpace", oldXoWhiteSpace, whiteSpace);
    }

    /**
     * A currently useless method kept for future extension.
     * @exception XoValidityException Never thrown by this implementation.
     */

    public void checkXoValidity() throws XoValidityException {
        //A currently unused method of limited purpose.  A hook for future extensions.
    }


    /**
     * The <code>clone</code> operation is not deep.  The <code>XECDMRenderer</code> itself and 
     * its <code>clone</code> are not associated with the same underlying Datamodel Renderer.
     *
     * @return The new <code>XECDMRenderer</code>.
    */

    public Object clone() {
        //Make a copy of the current XecDMRenderer instance.  This is NOT a deep copy; the clone gets a new renderer of the same class.

        XecDMRenderer clone = new XecDMRenderer();
        // The copy excludes owner, parent, xmlWhiteSpace and renderer listeners. Sizes are copied
        // only when explicitly set.
        clone.setLocale(getLocale());
        clone.setTitle(this.title);
        clone.setName(getName());
        clone.setOpaque(isOpaque());
        clone.setFont(getFont());
        clone.setForeground(getForeground());
        clone.setBackground(getBackground());
        clone.setStyleId(getStyleId());
        if (isPreferredSizeSet()) clone.setPreferredSize(getPreferredSize());
        if (isMinimumSizeSet()) clone.setMinimumSize(getMinimumSize());
        if (isMaximumSizeSet()) clone.setMaximumSize(getMaximumSize());
        clone.setAlignmentX(getAlignmentX());
        clone.setAlignmentY(getAlignmentY());
        clone.setBorder(getBorder());
        clone.setToolTipText(getToolTipText());
        // The clone gets a new renderer built through the no-argument constructor of the original
        // renderer's class. If that fails, the clone is left with no renderer and no error is
        // raised.
        if(renderer != null)
            try {clone.setRenderer((XoDMRenderer)renderer.getClass().newInstance());} catch (Exception e) { }
        return clone;
    }

    /**
     * A currently useless method kept for future extension.
     * @param compare The <code>XoObject</code> to compare to.
     * @return <code>False</code>.
     */

    public boolean equalsXoObject(XoObject compare) {
        //Do nothing

        return false;
    }

    /**
     * Retrieve the <code>XoDMInstance</code> that owns this <code>XECDMRenderer</code>.
     * @return The <code>XoDMInstance</code> that owns this <code>XECDMRenderer</code>.
     */

    public XoDMInstance getXoDMInstance() {
        //return the owner XoDMInstance.

        return this.owner;
    }

    /**
     * Retrieve the <code>XoContainer</code> that contains this <code>XECDMRenderer</code>.
     *
     * @return The <code>XoContainer</code> that contains this <code>XECDMRenderer</code>.
     */

    public XoContainer getXoParent() {
        //return the parent XoContainer.

        return this.parent;
    }

    /**
     * Exposes the local name for <code>XECDMRenderer</code> XML outputs.
     * @return The local name "dmrenderer"
     */

    public String getXmlLocalName() {
        //return the XML tag.

        return XecConstants.XEC_DM_RENDERER_TAG;
    }

    /**
     * Exposes the name space for <code>XECDMRenderer</code> XML outputs.
     * @return The XEC namespace reference
     */

    public String getXmlNameSpace() {
        //return the namespace.

        return XecConstants.NS_REF;
    }

    /**
     * A currently useless method kept for future extension.
     * @param value The new namespace value.
     */

    public void setXmlNameSpace(String value) {
        //do nothing
    }

    /**
     * Tests <code>XECDMRenderer</code> property values for persistence purposes.
     *
     * @param name The name of the property to test.
     * @return <code>True</code> if the property has a unique value, <code>false</code> if it is the default.
     */

    public boolean isXoPropertyToWrite(String name) {

        //test

        if(name == null)
            return false;
        // Names that match no branch, including null, are never written. Opaque, font, colors and
        // border are also never written.
        if(name.equals("name")) {
            if(getName() != null)
                return true;
            else
                return false;
        }
        else if(name.equals("opaque")) {
            return false;
        }
        else if(name.equals("font")) {
            return false;
        }
        else if(name.equals("foreground")) {
            return false;
        }
        else if(name.equals("background")) {
            return false;
        }
        else if(name.equals("border")) {
            return false;
        }
        else if(name.equals("styleId")) {
            if(getStyleId() != null)
                return true;
            else
                return false;
        }
        else if(name.equals("preferredSize")) {
            // An explicitly set preferred size is written whatever its value.
            if((getPreferredSize() != null) && (isPreferredSizeSet()))
                return true;
            else
                return false;
        }
        else if(name.equals("minimumSize")) {
            // A minimum size is written only when it was set and differs from 0x0.
            if((getMinimumSize() != null) && (isMinimumSizeSet()) && (!(getMinimumSize().equals(def_MinSize))))
                return true;
            else
                return false;
        }
        else if(name.equals("maximumSize")) {
            // A maximum size is written only when it was set and differs from MAX_VALUE x
            // MAX_VALUE.
            if((getMaximumSize() != null) && (isMaximumSizeSet()) && (!(getMaximumSize().equals(def_MaxSize))))
                return true;
            else
                return false;
        }
        else if(name.equals("alignmentX")) {
            // 0.5 is the center alignment that Component returns when none is set. The comparison
            // is an exact float match.
            if(getAlignmentX() != 0.5f)
                return true;
            else
                return false;
        }
        else if(name.equals("alignmentY")) {
            if(getAlignmentY() != 0.5f)
                return true;
            else
                return false;
        }
        else if(name.equals("toolTipText")) {
            if(getToolTipText() != null)
                return true;
            else
                return false;
        }
        else if(name.equals("title")) {
            if(getTitle() != null)
                return true;
            else
                return false;
        }
        else if(name.equals("renderer")) {
            // The renderer is written whenever one is attached, whatever its class.
            if(getRenderer() != null)
                return true;
            else
                return false;
        }
        else
            return false;
    }

//XoObject implementation that are not used ***************************************************

    /**
     * A currently useless method kept for future extension.
     * @param value The new Intergrated value.
     */

    public void setIntegrated(boolean value) {
        //Do nothing.
    }

//Extra setters *******************************************************************************

    /**
     * Register the <code>XECDMRenderer</code>'s owner <code>XoDMInstance</code>.
     *
     * @param instance The owner <code>XoDMInstance</code>.
     */

    public void setXoDMInstance(XoDMInstance instance) {
        //Set the XoDMInstance

        this.owner = instance;
    }

    /**
     * Register the <code>XoContainer</code> that parents this <code>XECDMRenderer</code>.
     *
     * @param parent The <code>XoContainer</code> that parents this <code>XECDMRenderer</code>.
     */

    public void setXoParent(XoContainer parent) {
        //Set the parent.

        this.parent = parent;
    }

    /**
     * A currently unused method kept for potential future extension.
     * @param name The name of the local name tag for this <code>XECDMRenderer</code>.
     */

    public void setXmlLocalName(String name) {
        //do nothing
    }

//Title property accessors *************************************************************************

    /**
     * Retrieve the <code>XECDMRenderer</code> String title property.
     *
     * @return The <code>XECDMRenderer</code> String title property.
     */

    public String getTitle() {
        //return the String title property.

        return this.title;
    }

    /**
     * Update the String title property.
     *
     * @param title The new <code>XECDMRenderer</code> String title property.
     */

    public void setTitle(String title) {
        //Set the String title property.

        String oldTitle = this.title;
        // The event carries the old and new titles. Equal non-null titles produce no event.
        this.title = title;
        firePropertyChange("title",oldTitle,this.title);
    }

//DMRenderer accessors ***********************************************************************

    /**
     * Return the attached <code>XoDMRenderer</code>
     *
     * @return The underlying <code>XoDMRenderer</code>.
     */

    public XoDMRenderer getRenderer() {
        //Return the attached XoDMRenderer.

        return(renderer);
    }

    /**
     * Set the underlying <code>XoDMRenderer</code>.  The new renderer is positioned at the
     * <code>CENTER</code> <code>BorderLayout</code> constraint in the <code>XecDMRenderer</code>.
     *
     * @param renderer The new <code>XoDMRenderer</code>.
     */

    public void setRenderer(XoDMRenderer renderer) {
        //Set the attached XoDMRenderer.

        XoDMRenderer oldRenderer = this.renderer;
        // The old renderer is removed before the new one is added, so the CENTER slot never holds
        // two renderers.
        if(this.renderer != null)
            remove((Component)this.renderer);
        this.renderer = renderer;
        // The renderer must also be a Component, because it is cast here to be placed in the
        // panel.
        add((Component)this.renderer,BorderLayout.CENTER);
        // The event fires after the swap, so listeners already see the new renderer in the panel.
        firePropertyChange("renderer",oldRenderer,renderer);
    }

//styleId property accessors *************************************************************************

    /**
     * Retrieve the <code>XECDMRenderer</code> styleId property.
     *
     * @return The <code>XECDMRenderer</code> styleId property.
     */

    public String getStyleId() {
        //return the XecDMRenderer styleId property.

        return this.styleId;
    }

    /**
     * Update the <code>XECDMRenderer</code> styleId property.
     *
     * @param styleId The new styleId property.
     */

    public void setStyleId(String styleId) {
        //Set the XecDMRenderer styleId property.

        String oldStyleId = this.styleId;
        // The event carries the old and new ids. Equal non-null ids produce no event.
        this.styleId = styleId;
        firePropertyChange("styleId", oldStyleId, styleId);
    }

//Methods that are simple pass-throughs to the renderer that allow this class to **********************
//act as a true pass-through to allow early binding on other objects ***********************

    /**
     * Allows early binding of  <code>DropTargetListener</code>s directly to
     * the <code>XECDMRenderer</code>'s underlying <code>XoDMRenderer</code>.
     *
     * @exception TooManyListenersException if the underlying <code>XoDMRenderer</code>
     *            refuses another <code>DropTargetListener</code>.
     */

    public void addDropTargetListener(DropTargetListener listener) throws TooManyListenersException {
        //Pass-through mehtod.

        if(this.renderer != null )
            this.renderer.addDropTargetListener(listener);
    }

     /**
     * Allows early removal of  <code>DropTargetListener</code>s directly from the
     * <code>XECDMRenderer</code>'s underlying <code>XoDMRenderer</code>.
     */

    public void removeDropTargetListener(DropTargetListener listener) {
        //Pass-through mehtod.

        if(this.renderer != null )
            this.renderer.removeDropTargetListener(listener);
    }

    /**
     * Allows early binding of <code>XODMEditListener</code>s directly to the
     * <code>XECDMRenderer</code>'s underlying <code>XoDMRenderer</code>.
     */

    public void addXoDMEditListener(XoDMEditListener listener) {
        //Pass-through mehtod.

        if(this.renderer != null )
            this.renderer.addXoDMEditListener(listener);
    }

    /**
     * Allows early removal of <code>XODMEditListener</code>s directly from the
     * <code>XECDMRenderer</code>'s underlying <code>XoDMRenderer</code>.
     */

    public void removeXoDMEditListener(XoDMEditListener listener) {
        //Pass-through mehtod.

        if(this.renderer != null )
            this.renderer.removeXoDMEditListener(listener);
    }
}
