/*
 * Lays out ImlFlowCell children with a FlowLayout whose alignment and gaps are mirrored in three
 * fields. Each setter fires a vetoable change, stores the value, pushes it into the layout and
 * re-lays out the box before firing the property change, so the fields and the layout stay equal.
 * Only values that differ from FlowLayout's defaults are written out, and other properties fall
 * through to ImlAbstractBox.
 */
package com.velvotix.xotics.dialect.iml.model;

import com.velvotix.xotics.datamodel.XoObject;
import com.velvotix.xotics.datamodel.XoValidityException;

import java.awt.FlowLayout;
import java.beans.PropertyVetoException;

public class ImlFlowBox extends ImlAbstractBox{
    /**
     * Mirrors the FlowLayout alignment; the getters read these fields, not the layout.
     */
    private int align;
    private int hgap;
    private int vgap;

    public ImlFlowBox(){
        super();
        setXmlNameSpace("http://www.velvotix.com/IML/iml400.dtd");
        setXmlLocalName("flowbox");
        setLayout(new FlowLayout());
        // These match what new FlowLayout() already uses: centred with 5-pixel gaps.
        align = FlowLayout.CENTER;
        hgap = 5;
        vgap = 5;
    }	
    public int getHgap(){
        return hgap;
    }	
    public void setHgap(int hgap) throws PropertyVetoException {
        int oldHgap = this.hgap;
        // A veto throws before the field or the layout changes, leaving both as they were.
        fireVetoableChange("hgap", new Integer(oldHgap), new Integer(hgap));
        this.hgap = hgap;
        ((FlowLayout) getLayout()).setHgap(this.hgap);
        try{
            // invalidate then validate makes the new gap take effect at once; layout exceptions
            // are ignored.
            invalidate();
            validate();
            repaint();
        } catch ( Exception e ){}
        firePropertyChange("hgap", oldHgap, hgap);
    }
    public int getVgap(){
        return vgap;
    }
    public void setVgap(int vgap) throws PropertyVetoException {
        int oldVgap = this.vgap;
        fireVetoableChange("vgap", new Integer(oldVgap), new Integer(vgap));
        this.vgap = vgap;
        ((FlowLayout) getLayout()).setVgap(this.vgap);
        try{
            invalidate();
            validate();
            repaint();
        } catch ( Exception e ){}
        firePropertyChange("vgap", oldVgap, vgap);
    }
    public int getAlign(){
        return align;
    }
    public void setAlign(int align) throws PropertyVetoException {
        int oldAlign = this.align;
        fireVetoableChange("align", new Integer(oldAlign), new Integer(align));
        this.align = align;
        ((FlowLayout) getLayout()).setAlignment(this.align);
        try{
            invalidate();
            validate();
            repaint();
        } catch ( Exception e ){}
        firePropertyChange("align", oldAlign, align);
    }
    
    /**
     * Indicates if the specified object should be added to this one.
     * @param obj The object to add.
     * @param position The position where the specified object should be added.
     * @return <code>true</code> If the specified object should be added to this container.
     */
    public boolean isXoObjectWelcome(XoObject obj, int position){
    	// Only flow cells may be added; any other object, including null, is refused.
    	if (obj instanceof ImlFlowCell){
    		return true;
    	} else {
    		return false;
    	}
    }    
    public boolean isXoPropertyToWrite(String propertyName){
        if (propertyName == null) return false;
        else if (propertyName.equals("hgap")){
            // Gaps are written only when not the default 5, e.g. an hgap of 10 is written and 5 is
            // not.
            if ( hgap != 5 ) return true;
            else return false;
        }
        else if (propertyName.equals("vgap")){
            if ( vgap != 5 ) return true;
            else return false;
        }
        else if (propertyName.equals("align")){
            if ( align != FlowLayout.CENTER ) return true;
            else return false;
        }
        else return super.isXoPropertyToWrite(propertyName);
    }
    /**
     * Duplicate the current instance with all children.
     * @return The duplicated instance (ImlFlowBox).
     */
    public Object clone(){
        // The ImlAbstractBox clone helper fills the new box before the flow settings are copied; a
        // veto stops the remaining copies.
        ImlFlowBox ifb = (ImlFlowBox)clone(new ImlFlowBox());
        try{
	        ifb.setVgap(getVgap());
	        ifb.setHgap(getHgap());
	        ifb.setAlign(getAlign());
		} catch (PropertyVetoException pe){
		}
        return ifb;
    }    
	public void checkXoValidity() throws XoValidityException{
		super.checkXoValidity();
	}	
}
