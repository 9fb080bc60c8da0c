package com.velvotix.xotics.dialect.iml.model;

import com.velvotix.xotics.datamodel.XoValidityException;

import java.beans.PropertyVetoException;

/**
 * This class represents a box cell.
 *
 */
public class ImlBoxCell extends ImlAbstractCell {

    /**
     * Defaults to false, and false is never written.
     */
    private boolean flexible = false;

    public void checkXoValidity() throws XoValidityException {
        super.checkXoValidity();
    } //checkXoValidity

    public boolean isXoPropertyToWrite(String xiPropertyName) {        
        if (xiPropertyName == null) {
            return false;
        }
        if (xiPropertyName.equals("flexible")) {
            // Only a flexible cell writes this property.
            return isFlexible();
        } //flexible
        else {
            return super.isXoPropertyToWrite(xiPropertyName);
        } //else
    } //isXoPropertyToWrite

    /**
     * This method clones the object.
     * @return the clone of the object.
     */
    public Object clone() {
        ImlBoxCell aClone = (ImlBoxCell) clone (new ImlBoxCell());
        try {
            // Any exception here is swallowed, and the clone then keeps false.
            aClone.setFlexible (isFlexible());
        } catch (java.lang.Exception e) {}
        return aClone;
    } //clone

    /**
     * Returns the <CODE>flexible</CODE> property of this ImlBoxCell.
     *
     * @return boolean The <CODE>boolean</CODE>value of the <CODE>flexible</CODE> property
     */
    public boolean isFlexible () {
        return this.flexible;
    } // isFlexible

    /**
     * Sets the <CODE>flexible</CODE> property of this ImlBoxCell.
     *
     * @param xiFlexible The <CODE>boolean</CODE>value of the <CODE>flexible</CODE> property
     */
    public void setFlexible (boolean xiFlexible) throws PropertyVetoException {
        boolean oldFlexible = this.flexible;
        // Unlike the other setters, no vetoable event is fired, so listeners cannot refuse the
        // change.
        this.flexible = xiFlexible;
        firePropertyChange ("flexible", new Boolean (oldFlexible), new Boolean (this.flexible) );
    } // setFlexible
}
