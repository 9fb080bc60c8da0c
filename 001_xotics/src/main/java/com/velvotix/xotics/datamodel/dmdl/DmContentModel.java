package com.velvotix.xotics.datamodel.dmdl;

import com.velvotix.xotics.datamodel.XoContainer;
import com.velvotix.xotics.datamodel.XoContentModel;
import com.velvotix.xotics.datamodel.XoDMInstance;
import com.velvotix.xotics.datamodel.XoException;
import com.velvotix.xotics.datamodel.XoObject;
import com.velvotix.xotics.datamodel.XoValidityException;
import com.velvotix.xotics.datamodel.registry.ContentModel;
import com.velvotix.xotics.datamodel.event.XoContainerEventSupport;
import com.velvotix.xotics.datamodel.event.XoContainerListener;

import java.beans.PropertyVetoException;
import java.util.Locale;

/**
 * Content model object for the DMDL.
 */
public class DmContentModel extends ContentModel implements XoContainer {

	// 4: CHILDREN content model
	private static ContentModel defaultContentModel = new ContentModel(
			(byte) 4);

	static {
		// Default model: zero or more nested content-model elements. Every type except ELEMENT_REF
		// and EMPTY uses it.
		defaultContentModel.addSubContentModel(new ContentModel(
				DmConstants.NS_REF, 
				DmConstants.DMDL_CONTENT_MODEL_TAG, //$NON-NLS-1$
				null,
				0,
				Integer.MAX_VALUE));

	}

	// 7: EMPTY content model
	private static ContentModel elementContentModel = new ContentModel(
			(byte) 7);

	private byte xmlWhiteSpace = 1;

	private String xmlLocalName;

	private String xmlNameSpace;

	private XoContainer parent;

	private XoContainerEventSupport containerEventSupport;

    private Locale locale;
    
    private XoDMInstance dmInstance;
    
    /**
	 * Creates an EMPTY content model with occurrence interval [1, 1].
	 */
	public DmContentModel() {
		// A new instance is EMPTY with occurrence [1, 1]. Because isXoPropertyToWrite leaves out
		// bounds equal to 1, these defaults are never written.
		super((byte) 7, 1, 1);
        containerEventSupport = new XoContainerEventSupport(this);
	}

    /**
     * Adds a content model as a child of this content model.
	 * 
	 * @param inChild -
	 *            The child content model to add
	 * @param inIndex -
	 *            The index where the content model is inserted
	 * @return The index position of the element
	 * @exception XoException if child is null or not welcome.
     */
    public int addXoChild(XoObject inChild, int inIndex) throws XoException
	{
    	// The null check comes before the welcome check, so toString is never called on null.
    	if (inChild==null) {
			throw new XoException("ERR107", (short) 1, "null child argument");
		}
		
        if (!isXoObjectWelcome(inChild, inIndex)) {
			throw new XoException("ERR108", (short) 2, inChild.toString());
		}

		// The cast holds because isXoObjectWelcome accepts only DmContentModel. The returned index
		// comes from insertSubModel.
		return insertSubModel((ContentModel)inChild, inIndex);
        
	}

	/**
     * Adds a listener on this object.
	 * 
     * @param inListener -
     *            The listener.
	 */
    public void addXoContainerListener(XoContainerListener inListener)
	{
    	containerEventSupport.addXoContainerListener(inListener);
	}

	/**
     * Removes a listener on this object.
	 * 
     * @param inListener -
     *            The listener.
	 */
    public void removeXoContainerListener(XoContainerListener inListener)
	{
    	containerEventSupport.removeXoContainerListener(inListener);
	}

	/**
	 * Returns the objects listeners.
	 * 
	 * @return The listeners.
	 */
    public XoContainerListener[] getXoContainerListeners()
	{
    	return containerEventSupport.getXoContainerListeners();
	}

	/**
	 * Number of children nodes of this object.
	 * 
	 * @return The number of children.
	 */
	public int getXoChildrenCount() {
		return getSubContentModel().length;
    }

	/**
	 * Gets the array of immediate children (sub-objects).
	 * 
	 * @return XoObject[] The array of XoObjects children.
	 */
	public XoObject[] getXoChildren() {
        XoContentModel[] subCms = getSubContentModel();
        // The target array is typed DmContentModel[]. A sub model of any other class would make
        // arraycopy throw ArrayStoreException, whereas children added through addXoChild are
        // always DmContentModel.
        XoObject[] children = new DmContentModel[subCms.length];
        System.arraycopy(subCms, 0, children, 0, children.length);
        return children;
	}

	/**
	 * Gets a child.
	 * 
	 * @return The child.
	 * @exception ArrayIndexOutOfBoundsException -
	 *                if index is out of range.
	 */
	public XoObject getXoChildren(int inIndex)
			throws ArrayIndexOutOfBoundsException {
		// The whole array is rebuilt on every call. An index out of range throws
		// ArrayIndexOutOfBoundsException.
		return (DmContentModel)getXoChildren()[ inIndex ];
	}

	/**
	 * Returns the XoContentModel of this XoObject.
     * 
	 * @return The ContentModel
	 */
	public XoContentModel getXoContentModel() {
		// 3: ELEMENT_REF, 7: EMPTY
		if (this.getCmType() == 3 || this.getCmType() == 7) {
			// ELEMENT_REF and EMPTY hold no nested models, so they get the EMPTY model. All other
			// types may contain content-model children.
			return elementContentModel;
		}
		else {
			return defaultContentModel;
		}
		
	}

	/**
     * Removes a child.
	 * 
     * @param inIndex -
     *            The index in the container.
	 * @return The XoObject removed from the container.
	 * @exception ArrayIndexOutOfBoundsException -
	 *                if index is out of range.
	 */
	public XoObject removeXoChild(int inIndex)
			throws ArrayIndexOutOfBoundsException {
		return (DmContentModel)removeSubModel(inIndex);
	}

    /**
     * Checks if an XoObject is welcome in this container.
	 * 
     * @param inChild -
	 *            The object to test welcomeness.
	 * @param inIndex -
	 *            The position it should be placed at.
	 * @return <b>true</b> if the object is welcome in this container at this index.
     */
    public boolean isXoObjectWelcome(XoObject inChild, int inIndex)
	{

    	// Only DmContentModel children are accepted, and the index is ignored.
    	if (inChild instanceof DmContentModel) {
    		return true;	
    	}
    	
    	return false;
	} 

    /**
     * Returns true if the given property is to write 
     * @param inXPath -
     *          The property XPath.
     * @return true if the property is to write
     */
	public boolean isXoPropertyToWrite(String inXPath) {

		// Occurrence bounds are written only when they differ from 1. For example, minOccurs 0 is
		// written and 1 is omitted. A null inXPath throws NullPointerException.
		if (inXPath.equals("minOccurs") )   //$NON-NLS-1$
    	{
    		if (this.getMinOccurs() != 1) return true;
    		else return false;
		}
		else if (inXPath.equals("maxOccurs") )   //$NON-NLS-1$
		{
    		if (this.getMaxOccurs() != 1) return true;
    		else return false;
		}
    	else if (inXPath.equals("nsRef") ) { //$NON-NLS-1$
    		// 3: ELEMENT_REF, 6: ANY
    		if (getNsRef() != null && !getNsRef().equals("") && 
    				(getCmType() == 3 || getCmType() == 6)) {
                return true;
            }
            else {
             	return false;
            }
    	}
    	else if (inXPath.equals("elementRef")) { //$NON-NLS-1$
    		// elementRef and elementType are written only for ELEMENT_REF, and only when they are
    		// non-empty.
    		if (getElementRef() != null && !getElementRef().equals("") && getCmType() == 3) {
                return true;
            }
            else {
             	return false;
            }
    	}
    	else if (inXPath.equals("elementType")) { //$NON-NLS-1$
    		if (getElementType() != null && !getElementType().equals("") && getCmType() == 3) {
                return true;
            }
            else {
             	return false;
            }
    	}
    	else {
    		// Every other property is always written.
    		return true;
    	}
    }


	
    /**
	 * Gets the locale.
	 * 
	 * @return The locale
	 */
    public Locale getLocale()
    {
		return locale;
    }
    
	/**
	 * Sets the locale.
	 * 
     * @param inLocale -
     *            The value.
	 * @exception PropertyVetoException
	 */
    public void setLocale(Locale inLocale) throws PropertyVetoException
	{
		Locale old = locale;
		// The veto comes first, so a refused locale leaves the field and the listeners untouched.
		vetoableSupport.fireVetoableChange("locale", old, inLocale);
		locale = inLocale;
		changeSupport.firePropertyChange("locale", old, inLocale);
	}

	/**
	 * Gets the whitespace normalization instruction.
	 * 
	 * @return The xmlWhiteSpace value.
	 */
	public byte getXmlWhiteSpace() {
		return xmlWhiteSpace;
	}

	/**
	 * Sets the whitespace normalization instruction.
	 * 
     * @param inXmlWhiteSpace -
     *            The value.
	 * @exception PropertyVetoException
	 */
    public void setXmlWhiteSpace(byte inXmlWhiteSpace)
			throws PropertyVetoException {
		byte old = xmlWhiteSpace;
		vetoableSupport.fireVetoableChange("xmlWhiteSpace", old, inXmlWhiteSpace);
		this.xmlWhiteSpace = inXmlWhiteSpace;
		changeSupport.firePropertyChange("xmlWhiteSpace", old, xmlWhiteSpace);
	}

	/**
	 * This system provides each XoObject with its XML local name.
	 * 
	 * @return The XML local name.
	 */
	public String getXmlLocalName() {
        return xmlLocalName;
    }

	/**
	 * This system provides each XoObject with its XML name space.
	 * 
	 * @return The XML name space.
	 */
	public String getXmlNameSpace() {
        return xmlNameSpace;
    }

	/**
	 * Sets the local name.
	 * 
     * @param inName -
     *            The XML local name.
	 */
	public void setXmlLocalName(String inName) {
        xmlLocalName = inName;
    }

	/**
	 * Sets the namespace.
	 * 
     * @param inNameSpace -
     *            The XML name space.
	 */
	public void setXmlNameSpace(String inNameSpace) {
        xmlNameSpace = inNameSpace;
    }

    /**
     * Sets the parent of this XoContainer in the data model instance tree.
	 * 
     * @param inParent -
     *            The parent of this object.
     */
    public void setXoParent(XoContainer inParent)
	{
		this.parent = inParent;
	}

    /**
     * Returns the XoDMInstance of this XoObject.
	 * 
     * @return The XoDMInstance or null if the XoObject doesn't belongs to no one.
     */
    public XoDMInstance getXoDMInstance()
	{
		return dmInstance;
	}

    /**
     * Sets the XoDMInstance of this XoObject.
	 * 
     * @param inDmInstance -
     *            The XoDMInstance.
     */
    public void setXoDMInstance(XoDMInstance inDmInstance)
	{
		this.dmInstance = inDmInstance;
	}

    /**
     * Returns the parent of this XoObject.
	 * 
     * @return The parent or null if this XoObject has no parent.
     */
    public XoContainer getXoParent()
	{
		return parent;
	}
    
	/**
     * Creates a clone of this dmd content model.
	 * 
	 * @return A clone of this dmd content model
	 */
	public Object clone() {
		return clone(new DmContentModel());
	}

	/**
     * Copies this dmd content model to another.
	 * 
     * @param inDmCM -
     *            The dmd content model into which this dmd content model is to
	 *            be copied.
	 * @return The copy
	 */
    protected Object clone(DmContentModel inDmCM) {

		try {
            // A veto in any setter skips the setters after it, because the exception is swallowed.
            // A refused locale therefore leaves whitespace, local name and namespace uncopied.
            // Parent and dmInstance are never copied here.
            inDmCM = (DmContentModel) super.copyFieldsTo(inDmCM);
            inDmCM.setLocale(this.getLocale());
			inDmCM.setXmlWhiteSpace(this.getXmlWhiteSpace());
			inDmCM.setXmlLocalName(this.getXmlLocalName());
			inDmCM.setXmlNameSpace(this.getXmlNameSpace());
		} catch (PropertyVetoException pve) {
		}

		return inDmCM;
	}
	
    /**
     * Performs a complete copy of this dmd content model.
     * 
     * @param defaultNsRef - default name space reference to put on element CM without NS Ref.
     * @return The copy
     */
    public DmContentModel dmDeepCopy(String defaultNsRef) {

            DmContentModel copy = (DmContentModel) this.clone(new DmContentModel());
            
            // The copy always takes the DMDL namespace, whatever the source had.
            copy.setXmlNameSpace(DmConstants.NS_REF);
            
            // 3: ELEMENT_REF
            if (copy.getCmType() == 3  && (copy.getNsRef()==null || copy.getNsRef().equals(""))) {
                try {
                    copy.setNsRef(defaultNsRef);
                } catch (PropertyVetoException pve) {}
            }

            XoContentModel[] children = this.getSubContentModel();
            
            for (int i = 0; i < children.length; i++) {
                // The recursion goes as deep as the tree, and every level receives the same
                // default namespace.
                DmContentModel dmCopy = ((DmContentModel)children[i]).dmDeepCopy(defaultNsRef);
                // The parent is set before the child is added, so the child already points at the
                // copy when it is inserted.
                dmCopy.setXoParent(copy);
                try {
					// Exceptions are swallowed, so a rejected child is simply missing from the
					// copy.
					copy.addXoChild(dmCopy, -1);
				} catch (Exception e) {
				}
            }
            
            return copy;
    }    

    
    /**
	 * @see com.velvotix.xotics.datamodel.XoObject#equalsXoObject(XoObject)
     */
	public boolean equalsXoObject(XoObject inXoObject) {
		// This always returns false, so no content model matches another here, not even itself.
		return false;
	}
    
	public void setIntegrated(boolean inIntegrated) {
	}

    /**
     * Checks the element reference properties and the occurrence interval of ALL content models.
     * 
     * @throws XoValidityException
     */
    public void checkXoValidity() throws XoValidityException {
        
    	// 3: ELEMENT_REF
        if (this.getCmType() == 3) {

            // The checks run in the order elementRef, nsRef, elementType, and only the first
            // missing property is reported.
            if (getElementRef() == null || getElementRef().equals("")) {
                throw new XoValidityException(this, "'elementRef' property is not set"); //$NON-NLS-1$
            }

            if (getNsRef() == null || getNsRef().equals("")) {
                throw new XoValidityException(this, "'nsRef' property is not set"); //$NON-NLS-1$
            }

            if (getElementType() == null || getElementType().equals("")) {
                throw new XoValidityException(this, "'elementType' property is not set"); //$NON-NLS-1$
            }
        }
        // 2: ALL
        else if (this.getCmType() == 2 && (getMaxOccurs() != 1 || getMinOccurs() != 1)) {
            throw new XoValidityException(this, "a CM of type ALL must have occurrence interval of [1, 1]"); //$NON-NLS-1$
        }
        
    }

}
