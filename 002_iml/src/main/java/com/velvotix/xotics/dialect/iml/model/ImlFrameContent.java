/*
 * Holds the one child of a frame component in a BorderLayout panel, so the frame can hand the
 * child out and take it back. ImlFrame creates one as its content pane and forwards its parent,
 * data model instance and child calls to it. detach returns this panel and shows a blank one in
 * its place. addXoChild puts an accepted child in the centre, and the query and remove methods
 * treat the panel as a list of at most one element, at position 0.
 */
package com.velvotix.xotics.dialect.iml.model;

import com.velvotix.xotics.datamodel.XoContainer;
import com.velvotix.xotics.datamodel.XoDMInstance;
import com.velvotix.xotics.datamodel.XoException;
import com.velvotix.xotics.datamodel.XoObject;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * The delegate class to handle the content, allowing components to detach
 * this delegate. It holds at most one child.
 */
public final class ImlFrameContent extends JPanel {
    
    private XoContainer xoParent;
    private XoDMInstance dmInstance;
    /**
     * The only child, or null when the panel is empty; isXoObjectWelcome and every child query
     * read it.
     */
    private XoObject theChild;
    
    public ImlFrameContent () {
        // set layout
        setLayout(new BorderLayout());
    }
    
    public Object clone() {
        // Returns a new empty panel; no parent, data model instance or child is carried over.
        return new ImlFrameContent();
    }
    
    /* javadoc in interface */
    public XoContainer getXoParent () {
        return xoParent;
    }
    
    /* javadoc in interface */
    public void setXoParent (XoContainer container) {
        xoParent = container;
    }
    
    /* javadoc in interface */
    public XoDMInstance getXoDMInstance () {
        return dmInstance;
    }
    
    /* javadoc in interface */
    public void setXoDMInstance (XoDMInstance dmInstance) {
        this.dmInstance = dmInstance;
    }
    
    /* javadoc in interface */
    public int addXoChild(XoObject child, int pos)
        throws XoException {
        if (child == null) {
            throw new XoException((short) 1, "null child argument");
        } else if (!isXoObjectWelcome(child, pos)) {
            throw new XoException((short) 4, child.toString());
        }
        // isXoObjectWelcome passes only when no child is held, so the centre slot is empty before
        // this add; the cast also needs the child to be a JComponent.
        this.add((JComponent)child,BorderLayout.CENTER);
        theChild = child;
        try {
            // reinit layout
            this.revalidate();
        } catch (Exception e) {
            // do nothing
        }
        // Always 0, since that is the only slot there is.
        return 0;
    }
    
    /* javadoc in interface */
    public XoObject[] getXoChildren() {
        if (theChild == null) {
            // A new array is built on each call, so changing the array does not change the held
            // child.
            return new XoObject[0];
        } else {
            return new XoObject[] { theChild };
        }
    }
    
    /* javadoc in interface */
    public XoObject getXoChildren(int pos)
        throws java.lang.ArrayIndexOutOfBoundsException {
        if (theChild == null) {
            // Position 0 is the only valid index, and only while a child is held; pos 0 on an
            // empty panel throws just as pos 1 does.
            throw new java.lang.ArrayIndexOutOfBoundsException("invalid index");
        } else if (pos != 0) {
            throw new java.lang.ArrayIndexOutOfBoundsException("invalid index");
        }
        return theChild;
    }
    
    /* javadoc in interface */
    public int getXoChildrenCount() {
        if (theChild != null) {
            return 1;
        } else {
            return 0;
        }
    }
    
    /* javadoc in interface */
    public XoObject removeXoChild(int pos)
        throws java.lang.ArrayIndexOutOfBoundsException {
        if (theChild == null) {
            throw new java.lang.ArrayIndexOutOfBoundsException("invalid remove index");
        } else if (pos != 0) {
            throw new java.lang.ArrayIndexOutOfBoundsException("invalid remove index");
        }
        XoObject toBeRemoved = theChild;
        this.remove((JComponent)theChild);
        // Clearing the field lets the panel accept a new child again.
        theChild = null;
        try {
            // reinit layout
            this.revalidate();
        } catch (Exception e) {
            // do nothing
        }
        return toBeRemoved;
    }
    
    /* javadoc in interface */
    public boolean isXoObjectWelcome(XoObject child, int pos) {
        // The position is ignored, and a null child fails every instanceof test, so it is refused.
        if ((theChild == null) && ((child instanceof ImlAbstractBox) ||
           (child instanceof ImlScrollBox) || (child instanceof ImlDesktop) ||
           (child instanceof ImlTabBox) || (child instanceof ImlSplitter) ||
           (child instanceof ImlEBox))) {
            return true;
        } else {
            return false;
        }
    }
}
