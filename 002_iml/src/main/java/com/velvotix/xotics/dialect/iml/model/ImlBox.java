package com.velvotix.xotics.dialect.iml.model;

import com.velvotix.xotics.datamodel.XoObject;
import com.velvotix.xotics.datamodel.XoValidityException;
import com.velvotix.xotics.dialect.iml.model.layout.ImlBoxLayout;

import java.beans.PropertyVetoException;

/**
 * The IML box container.
 * It contains only ImlBoxCells.
 *
 */
public class ImlBox extends ImlAbstractBox {

    /**
     * Starts at 0, equal to defaultAxis, which is also the axis given to the layout in the
     * constructor.
     */
    private int axis;

    /**
     * Default value for property {@link #axis}
     * @see #getAxis 
     * @see #setAxis
     */
    private int defaultAxis = 0;

    /**
     * The default constructor.
     * Sets the layout manager to be an ImlBoxLayout.
     */
    public ImlBox() {
	super();
        setXmlNameSpace ("http://www.velvotix.com/IML/iml400.dtd");
        setXmlLocalName ("box");
	setLayout (new ImlBoxLayout (defaultAxis));
    } //ImlBox

    /**
     * This method returns the axis.
     * @return the axis.
     */
    public int getAxis () {
	return axis;
    } //getAxis

    /**
     * This method sets the axis.
     * @param axis The axis.
     */
    public void setAxis (int axis) throws PropertyVetoException {
        int oldValue = this.axis;
        // The veto comes before any change, so a refused axis leaves both the field and the layout
        // unchanged.
        fireVetoableChange ("axis", new Integer (oldValue), new Integer (axis));

	// The cast below requires the layout to still be an ImlBoxLayout.
	this.axis = axis;

	// Apply the new axis to the layout and relayout the box.
        ((ImlBoxLayout) getLayout ()).setAxis (this.axis);
	// Relayout failures are swallowed, and the change event is still fired afterwards.
	try {
	    invalidate ();
	    validate ();
	    repaint ();
	} catch (java.lang.Exception e) {}

        firePropertyChange ("axis", oldValue, axis);
    } //setAxis

    public void checkXoValidity() throws XoValidityException {
        super.checkXoValidity();
    } //checkXoValidity

    public boolean isXoObjectWelcome(XoObject xiNewChild, int index) {
        // Only ImlBoxCell children are accepted, at any index.
        return (xiNewChild instanceof com.velvotix.xotics.dialect.iml.model.ImlBoxCell);
    } //isXoObjectWelcome

    public boolean isXoPropertyToWrite(String xiPropertyName) {        
        if (xiPropertyName == null) {
            return false;
        }
        if (xiPropertyName.equals("axis")) {
            // The axis is written only when it differs from defaultAxis, i.e. 0.
            if (getAxis() != defaultAxis) {
                return true;
            } else {
                return false;
            }
        } //axis
        else {
            return super.isXoPropertyToWrite(xiPropertyName);
        } //else
    } //isXoPropertyToWrite

    /**
     * This method clones the object.
     * @return the clone of the object.
     */
    public Object clone() {
        ImlBox aClone = (ImlBox) clone (new ImlBox());
        try {
            // setAxis also relayouts the clone.
            aClone.setAxis (getAxis());
        } catch (PropertyVetoException e) {}
        return aClone;
    } //clone
}
