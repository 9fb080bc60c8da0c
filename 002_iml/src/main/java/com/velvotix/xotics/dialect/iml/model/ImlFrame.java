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
import com.velvotix.xotics.dialect.iml.datatype.ImlIcon;

import java.awt.Rectangle;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.beans.VetoableChangeSupport;
import java.util.Locale;

import javax.swing.Icon;
import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * IML frame.
 */
public class ImlFrame extends JFrame
                      implements XoPolymorph, 
                                 XoContainer,
                                 ImlFrameComponent {
    
    private ImlFrameContent contentDelegate; // the delegate content
    private String xmlLocalName; // the local xml element name
    private String xmlNameSpace; // the namespace of xml element
    private String styleId; // the style id
    private byte xmlWhiteSpace = 1;  // xml white space property
    protected VetoableChangeSupport vetoableSupport;
    protected XoContainerEventSupport containerSupport; // to fire container events
    private XoPolymorphWrapper xoPolymorphWrapper; // to manage polymorph listeners
    private boolean __defaultMilFrame_resizable; // default value of resizable property
    private Icon frameIcon;
    
    /**
     * Builds the frame around a fresh ImlFrameContent. Children, the xo parent and the DM instance
     * all live in that delegate, so they stay with the content while it is detached.
     */
    public ImlFrame () {
        super();
        // to prevent from default close behaviour
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        // create the content delegate
        contentDelegate = new ImlFrameContent();
        // The delegate must be the content pane so that attach and detach can swap it in and out.
        setContentPane(contentDelegate);
        // init container event support
        containerSupport = new XoContainerEventSupport(this);
        // create the vetoable support
        vetoableSupport = new VetoableChangeSupport(this);
        // init namespace and localname
        setXmlNameSpace("http://www.velvotix.com/IML/iml400.dtd");
        setXmlLocalName("frame");
        // remember initial value of 'resizable' property
        try {
            // The default is kept in a field so isXoPropertyToWrite writes "resizable" only when
            // it differs from true.
            __defaultMilFrame_resizable = new Boolean("true").booleanValue();
            setResizable(__defaultMilFrame_resizable);
        } catch (Throwable e) {
            // should not happen normally
            throw new RuntimeException("unable to init 'resizable' property to value 'true' : "+e.toString());
        }
    }
    
    /**
     * No XoObject is reported as equal, not even this frame itself.
     */
    public boolean equalsXoObject (XoObject Obj) {
        return false;
    }
    
    public void addVetoableChangeListener (
        VetoableChangeListener listener) {
        vetoableSupport.addVetoableChangeListener(listener);
    }
    
    public void removeVetoableChangeListener (
        VetoableChangeListener listener) {
        vetoableSupport.removeVetoableChangeListener(listener);
    }
    
    /**
     * Any exception from the superclass gives a null result instead of propagating.
     */
    public Locale getLocale() {
        try {
            return super.getLocale();
        } catch (Exception ce) { return null; }
    }
    
    /**
     * Exceptions from the superclass are dropped silently.
     */
    public void setLocale (Locale Loc) {
        try {
            super.setLocale(Loc);
        } catch (Exception ce) { }
     }
    
       // Handling of name property
       public void setName (String name) {
           // The old name is read first so the event carries the value being replaced.
           String oldValue = super.getName();
           super.setName(name);
           firePropertyChange("name",oldValue,name);
       }
    
       // Handling of bounds property
       public void setBounds (Rectangle r) {
           // Component.getBounds returns a new Rectangle, so oldValue stays a snapshot after
           // super.setBounds. Passing bounds equal to the current ones fires no change, since
           // equal non-null values are not reported.
           Rectangle oldValue = super.getBounds();
           super.setBounds(r);
           firePropertyChange("bounds",oldValue,r);
       }
       public Rectangle getBounds () {
           return super.getBounds();
       }
    
    // Handling of WhiteSpace property
    public byte getXmlWhiteSpace() { return xmlWhiteSpace; }
    
    public void setXmlWhiteSpace (byte iml_WhiteSpace)
        throws PropertyVetoException {
        byte oldValue = xmlWhiteSpace;
        // The veto is asked before the field changes, so a PropertyVetoException leaves the old
        // value and fires no change.
        vetoableSupport.fireVetoableChange("xmlWhiteSpace",oldValue,iml_WhiteSpace);
        xmlWhiteSpace = iml_WhiteSpace;
        // The casts select the int overload, so listeners receive Integer values, not Byte.
        firePropertyChange("xmlWhiteSpace",(int)oldValue,(int)iml_WhiteSpace);
    }
    
    /* javadoc in interface */
    public String getXmlLocalName () { return xmlLocalName; }
    
    /* javadoc in interface */
    public void setXmlLocalName (String xmlLocalName) {
        if (xmlLocalName == null) {
            this.xmlLocalName = null;
        } else {
            this.xmlLocalName = xmlLocalName;
        }
    }
    
    /* javadoc in interface */
    public String getXmlNameSpace () { return xmlNameSpace; }
    
    /* javadoc in interface */
    public void setXmlNameSpace (String xmlNameSpace) {
        if (xmlNameSpace == null) {
            this.xmlNameSpace = null;
        } else {
            this.xmlNameSpace = xmlNameSpace;
        }
    }
    
    /* javadoc in interface */
    public XoContainer getXoParent () {
        return contentDelegate.getXoParent();
    }
    
    /* javadoc in interface */
    public void setXoParent (XoContainer container) {
        contentDelegate.setXoParent(container);
    }
    
    /* javadoc in interface */
    public XoDMInstance getXoDMInstance () {
        return contentDelegate.getXoDMInstance();
    }
    
    /* javadoc in interface */
    public void setXoDMInstance (XoDMInstance dmInstance) {
        contentDelegate.setXoDMInstance(dmInstance);
    }
    
    /**
     * Integration state is not kept by this frame, and the call has no effect.
     */
    public void setIntegrated(boolean newInteg) { }
    
    // Handling of styleId property
    public String getStyleId() { return styleId; }
    
    public void setStyleId(String styleId) throws PropertyVetoException {
        String oldValue = this.styleId;
        vetoableSupport.fireVetoableChange("styleId",oldValue,styleId);
        this.styleId = styleId;
        firePropertyChange("styleId",oldValue,styleId);
    }
    
    /**
     * Get the icon of the frame component
     * @return the icon or null
     */
    public Icon getFrameIcon () { return frameIcon; }
    
    /**
     * Set the icon of the frame component; only ImlIcon values are taken
     * @param icon the icon
     */
    public void setFrameIcon (Icon icon) throws PropertyVetoException {
        // Anything other than an ImlIcon, including null, is ignored without an event, so this
        // setter cannot clear the icon.
        if (icon instanceof ImlIcon) {
            Icon oldValue = frameIcon;
            // The veto comes before setIconImage, so a veto leaves both the window image and
            // frameIcon unchanged.
            vetoableSupport.fireVetoableChange("frameIcon",oldValue,icon);
            setIconImage(((ImlIcon)icon).getImage());
            frameIcon = icon;
            firePropertyChange("frameIcon",oldValue,icon);
        }
    }
    
    /* javadoc in interface */
    public void checkXoValidity () throws XoValidityException {
    }
    
    /* javadoc in interface */
    public boolean isXoPropertyToWrite (String propertyName) {
        if (propertyName == null) return false;
        if (propertyName.equals("name")) {
            if (getName() != null) return true;
            return false;
        } else if (propertyName.equals("visible")) {
            // never write to xml this property
            return false;
        } else if (propertyName.equals("styleId")) {
            if (getStyleId() != null) return true;
            return false;
        } else if (propertyName.equals("bounds")) {
            // Component.getBounds does not return null, so bounds are always written.
            if (getBounds() != null) return true;
            return false;
        } else if (propertyName.equals("resizable")) {
            // Compared with the constructor default, so a frame left resizable omits the property.
            if (isResizable() != __defaultMilFrame_resizable) return true;
            return false;
        } else if (propertyName.equals("title")) {
            if (getTitle() != null) return true;
            return false;
        } else if (propertyName.equals("frameIcon")) {
            if (getFrameIcon() != null) return true;
            return false;
        }
        return false;
    }
    
    /* javadoc in interface */
    public Object clone () {
        // The new frame has its own VetoableChangeSupport with no listeners yet, so the setters
        // below cannot be vetoed. Only these application properties are copied. The child, xo
        // parent, DM instance, whitespace and listeners are not.
        ImlFrame cobj = new ImlFrame();
        // application level properties
        try {
            cobj.setName(getName());
            cobj.setStyleId(getStyleId());
            cobj.setBounds(getBounds());
            cobj.setResizable(isResizable());
            cobj.setTitle(getTitle());
            cobj.setFrameIcon(getFrameIcon());
        } catch (PropertyVetoException pe) {
            // should not happen ...
        }
        return cobj;
    }
    
    /* javadoc in interface */
    public XoPolymorphWrapper getXoPolymorphWrapper () {
        return xoPolymorphWrapper;
    }
    
    /* javadoc in interface */
    public void setXoPolymorphWrapper (XoPolymorphWrapper xoPolymorphWrapper) {
        this.xoPolymorphWrapper = xoPolymorphWrapper;
    }
    
    /* javadoc in interface */
    public XoContentModel getXoContentModel() {
        // No content model is given here; the single-child rule is enforced by
        // ImlFrameContent.isXoObjectWelcome.
        return null;
    }
    
    /* javadoc in interface */
    public int addXoChild(XoObject child, int pos)
        throws XoException {
        return contentDelegate.addXoChild(child,pos);
    }
    
    /* javadoc in interface */
    public XoObject[] getXoChildren() {
        return contentDelegate.getXoChildren();
    }
    
    /* javadoc in interface */
    public XoObject getXoChildren(int pos)
        throws java.lang.ArrayIndexOutOfBoundsException {
        return contentDelegate.getXoChildren(pos);
    }
    
    /* javadoc in interface */
    public int getXoChildrenCount() {
        return contentDelegate.getXoChildrenCount();
    }
    
    /* javadoc in interface */
    public XoObject removeXoChild(int pos)
        throws java.lang.ArrayIndexOutOfBoundsException {
        return contentDelegate.removeXoChild(pos);
    }
    
    /* javadoc in interface */
    public boolean isXoObjectWelcome(XoObject child, int pos) {
        return contentDelegate.isXoObjectWelcome(child,pos);
    }
    
    /* javadoc in interface */
    public void addXoContainerListener(XoContainerListener listener) {
        // Container listeners are held by the frame, not by the delegate, so they do not travel
        // with detached content.
        containerSupport.addXoContainerListener(listener);
    }
    
    /* javadoc in interface */
    public XoContainerListener[] getXoContainerListeners() {
        return containerSupport.getXoContainerListeners();
    }

    /* javadoc in interface */
    public void removeXoContainerListener(XoContainerListener listener) {
        containerSupport.removeXoContainerListener(listener);
    }
    
    /* javadoc in interface */
    public ImlFrameContent detach () {
        // put a blank panel to show
        setContentPane(new JPanel());
        // return the real content
        return contentDelegate;
    }
    
    /* javadoc in interface */
    public void attach () {
        // Re-installs the same delegate and discards the blank panel set by detach. Swing removes
        // a component from its previous parent when it is added elsewhere, so the content leaves
        // whatever container showed it after detach.
        setContentPane(contentDelegate);
    }
}
