package com.velvotix.xotics.datamodel;

import java.beans.PropertyVetoException;

/**
 * Describes a content model : its type (one of the <code>*_CM</code> values of
 * {@link XoConstants}), its occurrence bounds, the referenced element type and
 * the nested sub content models.
 */
public interface XoContentModel {
	/**
	 * Returns the minimum occurrence value for the governed object in its container.
	 * 
	 * @return an integer specifying the minimum possible occurrence
	 */
	public int getMinOccurs();

	/**
	 * Bean-style setter; the change may be refused with PropertyVetoException.
	 */
	public void setMinOccurs(int minOccurs)	throws PropertyVetoException;
    
	/**
	 * Returns the maximum occurrence for the governed object in its container.
	 * 
	 * @return an integer specifying the maximum possible occurrence
	 * @see XoConstants#UNBOUNDED_CM
	 */
	public int getMaxOccurs();

	/**
	 * XoConstants.UNBOUNDED_CM (Integer.MAX_VALUE) stands for no upper limit.
	 */
	public void setMaxOccurs(int maxOccurs)	throws PropertyVetoException;

	/**
	 * Returns the content model type for this object.
	 *  
	 * @return the const value corresponding to its content model.
	 */
	public byte getCmType();

	/**
	 * Expects one of the *_CM codes of XoConstants.
	 */
	public void setCmType(byte cmtype) throws PropertyVetoException;

	public String getElementType();
	
	public void setElementType(String type) throws PropertyVetoException;
	
	public String getElementRef();

	public void setElementRef(String type) throws PropertyVetoException;
	
	public String getNsRef();
	public void setNsRef(String nsRef) throws PropertyVetoException;
	
	/**
	 * Index into the array returned by getSubContentModel(); an index out of range throws.
	 */
	public XoContentModel getSubContentModel(int index) throws ArrayIndexOutOfBoundsException;	

	public XoContentModel[] getSubContentModel();

	/**
	 * Adds a nested content model. Unlike the setters, this declares no veto.
	 */
	public void addSubContentModel(XoContentModel scm);
}
