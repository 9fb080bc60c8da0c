package com.velvotix.xotics.datamodel.registry;

import com.velvotix.xotics.datamodel.XoContainer;
import com.velvotix.xotics.datamodel.XoContentModel;
import com.velvotix.xotics.datamodel.XoException;
import com.velvotix.xotics.datamodel.XoObject;
import com.velvotix.xotics.datamodel.XoText;
import com.velvotix.xotics.datamodel.XoValidityException;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.beans.VetoableChangeSupport;
import java.util.HashMap;
import java.util.Iterator;

/**
 * This class implements {@link XoContentModel} interface
 * 
 * To have an XML overview see {@link XoContentModel} documentation.
 * 
 * Content model types are coded as:
 * 0 CHOICE, 1 SEQUENCE, 2 ALL, 3 ELEMENT_REF, 4 CHILDREN, 5 MIXED, 6 ANY, 7 EMPTY.
 * Exceptions whose source id is 0 are always passed on; content mismatches are raised with source id 1.
 */
public class ContentModel implements XoContentModel {
	
	private static final String[] typeNames={ 
			"CHOICE",
			"SEQUENCE",
			"ALL",
			"ELEMENT_REF",
			"CHILDREN",
			"MIXED",
			"ANY",
			"EMPTY"
	};
	
	private int minOccurs; 
	private int maxOccurs;
	private byte cmType;
	private String elementType;
	private String elementRef;
	private String nsRef;	
	protected PropertyChangeSupport changeSupport;
	private ContentModel[] subModels;
	protected VetoableChangeSupport vetoableSupport;
	
	protected ContentModel(){
		changeSupport = new PropertyChangeSupport(this);
		vetoableSupport = new VetoableChangeSupport(this);
		subModels = new ContentModel[]{};
		cmType = 7; // EMPTY
		minOccurs = 0;
		maxOccurs = 0;
		elementRef = null;
		elementType = null;
		nsRef = null;
	}

	/**
	 * Creates a  content model by specifying the content model type and occurrence.
	 * 
	 * @param cmType the content model type, one of:
	 * <p>
	 * CHOICE, SEQUENCE, ALL, CHILDREN, MIXED, ANY, EMPTY
	 * </p>
	 * @param minOccurs see content model attribute
	 * @param maxOccurs see content model attribute
	 *  
	 */
	public ContentModel(byte cmType,int minOccurs,int maxOccurs){
		changeSupport = new PropertyChangeSupport(this);
		vetoableSupport = new VetoableChangeSupport(this);
		subModels = new ContentModel[]{};		
		this.cmType = cmType;
		this.minOccurs = minOccurs;
		this.maxOccurs = maxOccurs;
		elementRef = null;
		elementType = null;
		nsRef = null;
	}

	/**
	 * Creates a content model with minimum occurrence equals to 1 and maximum occurrence equals to 1.
	 * 
	 * @param cmType the content model type, one of:
	 * <p>
	 * CHOICE, SEQUENCE, ALL, CHILDREN, MIXED, ANY, EMPTY
	 * </p>
	 */	
	public ContentModel(byte cmType){
		this(cmType,1,1);
	}

	/**
	 * Creates an "ELEMENT_REF" content model.
	 * 
	 * @param ns namespace of the referenced element
	 * @param ref local name of the referenced element
	 * @param type expected implementation type of the referenced element
	 * @param minOccurs see content model attribute
	 * @param maxOccurs see content model attribute
	 * 
	 */	
	public ContentModel(String ns,String ref,String type,int minOccurs,int maxOccurs){
		changeSupport = new PropertyChangeSupport(this);
		vetoableSupport = new VetoableChangeSupport(this);
		subModels = new ContentModel[]{};		
		cmType = 3; // ELEMENT_REF
		this.minOccurs = minOccurs;
		this.maxOccurs = maxOccurs;
		nsRef = ns;
		elementRef = ref;
		elementType = type;
	}

	/**
	 * Create an "ANY" content model.
	 * 
	 * @param ns namespace of elements that can occur
	 * @param minOccurs see content model attribute
	 * @param maxOccurs see content model attribute
	 */		
	public ContentModel(String ns,int minOccurs,int maxOccurs){
		changeSupport = new PropertyChangeSupport(this);
		vetoableSupport = new VetoableChangeSupport(this);
		subModels = new ContentModel[]{};		
		cmType = 6; // ANY
		this.minOccurs = minOccurs;
		this.maxOccurs = maxOccurs;
		nsRef = ns;
		elementRef = null;
		elementType = null;
	}



	/**
	 *Adds a {@link PropertyChangeListener} listener. 
	 * The listener is registered for all properties. The same 
	 * listener object may be added more than once, and will be called as 
	 * many times as it is added.
	 * Bean changes are firstly notified to vetoableChangeListeners before being fired to the propertyChangeListeners.
	 * 
	 * @param listener The PropertyChangeListener to be added
	 * @see java.beans.PropertyChangeListener
	 */
	public void addPropertyChangeListener(PropertyChangeListener listener){
		changeSupport.addPropertyChangeListener(listener);
	}
	
	/**
	 * Removes a {@link PropertyChangeListener}.
	 *   
	 * @param listener The PropertyChangeListener to be removed
	 * @see java.beans.PropertyChangeListener
	 */
	public void removePropertyChangeListener(PropertyChangeListener listener){
		changeSupport.removePropertyChangeListener(listener);
	}

	public void addVetoableChangeListener(VetoableChangeListener listener){
		vetoableSupport.addVetoableChangeListener(listener);
	}
	
	public void removeVetoableChangeListener(VetoableChangeListener listener){
		vetoableSupport.removeVetoableChangeListener(listener);
	}
	
	public int getMinOccurs() {
		return minOccurs;
	}

	public void setMinOccurs(int minOccurs) throws PropertyVetoException {
		int oldMinOccurs = this.minOccurs;
		vetoableSupport.fireVetoableChange("minOccurs",oldMinOccurs, minOccurs);
		this.minOccurs = minOccurs;
		changeSupport.firePropertyChange("minOccurs", oldMinOccurs,minOccurs);
	}

	public int getMaxOccurs() {
		return maxOccurs;
	}

	public void setMaxOccurs(int maxOccurs) throws PropertyVetoException {
		int oldMaxOccurs = this.maxOccurs;
		vetoableSupport.fireVetoableChange("maxOccurs",oldMaxOccurs, maxOccurs);
		this.maxOccurs = maxOccurs;
		changeSupport.firePropertyChange("maxOccurs", oldMaxOccurs,maxOccurs);
	}

	public byte getCmType() {
		return cmType;
	}

	public void setCmType(byte cmType) throws PropertyVetoException {
		byte oldCmType = this.cmType;
		vetoableSupport.fireVetoableChange("cmType",oldCmType, cmType);
		this.cmType = cmType;
		changeSupport.firePropertyChange("cmType", oldCmType,cmType);
	}

	public String getElementType() {
		return elementType;
	}

	public void setElementType(String type) throws PropertyVetoException {
		String oldElementType = this.elementType;
		vetoableSupport.fireVetoableChange("elementType",oldElementType, type);
		this.elementType = type;
		changeSupport.firePropertyChange("elementType", oldElementType,type);
	}

	public String getElementRef() {
		return elementRef;
	}

	public void setElementRef(String ref) throws PropertyVetoException {
		String oldElementRef = this.elementRef;
		vetoableSupport.fireVetoableChange("elementRef",oldElementRef, ref);
		this.elementRef = ref;
		changeSupport.firePropertyChange("elementRef", oldElementRef,ref);
	}

	public String getNsRef() {
		return nsRef;
	}

	public void setNsRef(String ns) throws PropertyVetoException {
		String oldNsRef = this.nsRef;
		vetoableSupport.fireVetoableChange("nsRef",oldNsRef, ns);
		this.nsRef = ns;
		changeSupport.firePropertyChange("nsRef", oldNsRef,ns);
	}

	public XoContentModel getSubContentModel(int pIndex) {
		return subModels[pIndex];
	}
	
	public XoContentModel[] getSubContentModel() throws ArrayIndexOutOfBoundsException{
		return subModels;
	}

	public void addSubContentModel(XoContentModel pCm){
		insertSubModel((ContentModel)pCm,-1);
	}

	/**
	 * Copies the fields of this model onto the given model.
	 * 
	 * @return clone The shallow cloned object. Children nodes are not cloned
	 */
	protected ContentModel copyFieldsTo(ContentModel clone){
		try{
			clone.setCmType(cmType);
			clone.setElementRef(elementRef);
			clone.setElementType(elementType);
			clone.setMaxOccurs(maxOccurs);
			clone.setMinOccurs(minOccurs);
			clone.setNsRef(nsRef);
		}
		catch(PropertyVetoException e){
			// a vetoed change is ignored
		}
		return clone;
	}

	/**
	 * Inserts a sub model at a specified position.  
	 * @param CM sub model to be inserted
	 * @param index The index before which CM should be inserted.
	 * The first element is at index 0; any index outside the current range appends CM at the end.  
	 * @return index The effective index at which the insertion was performed
	 */	
	protected int insertSubModel(ContentModel CM, int index){
		ContentModel[] newChildren = new ContentModel[subModels.length+1];
		if (index<0 || index>=subModels.length){  
			System.arraycopy(subModels,0,newChildren,0,subModels.length);
			newChildren[subModels.length]=CM;
			index = subModels.length;
		}
		else{
			if (index == 0){
				newChildren[0]=CM;
				System.arraycopy(subModels,0,newChildren,1,subModels.length);
			}
			else{
				System.arraycopy(subModels,0,newChildren,0,index);
				newChildren[index]=CM;
				System.arraycopy(subModels,index,newChildren,index+1,subModels.length-index);
			}
		}
		subModels = newChildren;
		return index;
	}

	/**
	 * Removes the sub model at a specified position.  
	 * @param index The index at which a sub model should be removed.
	 * The first sub model is at index 0, the last sub model is at index n-1 (zero based of n).  
	 * @return sub model removed
	 */	
	protected ContentModel removeSubModel(int index) throws ArrayIndexOutOfBoundsException{
		if (subModels.length<=index){
			throw new ArrayIndexOutOfBoundsException(index);
		}
		ContentModel removed = subModels[index];
		if (subModels.length==1){
			subModels = new ContentModel[]{};
		}
		else{
			ContentModel[] newChildren = new ContentModel[subModels.length-1];
			System.arraycopy(subModels,0,newChildren,0,index);
			int shift = (subModels.length-1)-index;
			if (shift>0){
				System.arraycopy(subModels,index+1,newChildren,index,(subModels.length-1)- index);
			}
			subModels = newChildren;
		}
		return removed;
	}

	/**
	 * Method to perform a deep copy
	 * 
	 * @return clone The deep cloned object
	 */
	protected ContentModel deepCopy(){
		ContentModel clone = (ContentModel)copyFieldsTo(new ContentModel());
		clone.subModels = new ContentModel[subModels.length];
		for(int i=0;i<subModels.length;i++){
			clone.subModels[i]=subModels[i].deepCopy();
		}
		return clone;
	}

	/**
	 * Validates an {@link XoContainer}. 
	 * 
	 * @param container the container to be checked
	 * @throws XoValidityException
	 * @see XoContainer#checkXoValidity()
	 * 
	 */
	protected void validate(XoContainer container)throws XoValidityException{
		ChildCursor cursor = new ChildCursor(container,cmType==5);
		switch(cmType){
		case 4: // CHILDREN
		case 5: // MIXED
			validateChildren(cursor);
			break;
		case 7: // EMPTY
			validateEmpty(cursor);
			break;
		default:
			throw new XoValidityException(ErrorCodes.errCode197, 
					container,
					"Invalid Content-Model root node ("+typeNames[cmType]+") : must be either of type EMPTY, CHILDREN or MIXED");
		}	
	}

	private void validateNode(ChildCursor cursor)throws XoValidityException{
		switch(cmType){
		case 0: // CHOICE
			validateChoice(cursor);
			break;
		case 1: // SEQUENCE
			validateSequence(cursor);
			break;
		case 2: // ALL
			validateAll(cursor);
			break;
		case 3: // ELEMENT_REF
		case 6: // ANY
			validateRepeatedRef(cursor);
			break;
		default:
			throw new XoValidityException(
					ErrorCodes.errCode198,
					cursor.getContainer(), 
					"Invalid Content-Model node ("+typeNames[cmType]+") : must be either of type CHOICE, SEQUENCE, ALL, ELEMENT_REF or ANY");
		}
	}

	private void validateEmpty(ChildCursor cursor)throws XoValidityException{
		if (cursor.getChildCount() >0 ){
			throw new	XoValidityException(ErrorCodes.errCode199,cursor.getContainer(),"This element has children nodes");
		} 
	}

	private void validateChildren(ChildCursor cursor)throws XoValidityException{
		if (cmType==4 && subModels.length!=1){
			throw new XoValidityException(
					ErrorCodes.errCode200,
					cursor.getContainer(),
					"Invalid Content-Model structure : CHILDREN CM node must have one CM child node only"
			);
		}
		else{
			if (cmType==5 && subModels.length>1){
				throw new XoValidityException(
						ErrorCodes.errCode204,
						cursor.getContainer(), 
						"Invalid Content-Model structure : MIXED CM node can not have more than one CM child node");
			}
			else{
				if (subModels.length == 0){
					validateText(cursor);
				}
				else{
					cursor.next();
					int i = 0;
					while (i<maxOccurs) {
						try{
							subModels[0].validateNode(cursor);
							i++;
						}
						catch(XoValidityException e){ 	
							if (i<minOccurs){
								throw e;
							}
							else{
								if (e.getSourceId()==0){
									throw e;
								}
								else{
									break;
								}
							}
						}
					}	
					if (!cursor.isAtEnd()){
						throw new XoValidityException(
								ErrorCodes.errCode201,
								cursor.current(),
								"This element doesn't match any Content-Model part");
					}
				}
			}
		}
	}

	private void validateChoice(ChildCursor cursor)throws XoValidityException{
		if (subModels.length<2){
			throw new XoValidityException(
					ErrorCodes.errCode202,
					cursor.getContainer(),
					"Invalid Content-Model structure : CHOICE CM node must have at least two CM children nodes");
		}	
		else{
			for(int i=0;i<maxOccurs;i++){
				try{
					for(int j=0;j<subModels.length;j++){
						int mark = cursor.getIndex();
						try{
							subModels[j].validateNode(cursor);
							break;
						}
						catch(XoValidityException e){
							if (e.getSourceId()==0){
								throw e;
							}
							else{
								cursor.setIndex(mark);
								if (j==subModels.length-1){
									throw new XoValidityException(
											ErrorCodes.errCode215,
											1,
											cursor.getContainer(),
											"Children of this element do not match any CHOICE alternative");
								}
							}
						}
					}
				}
				catch(XoValidityException e){
					if (e.getSourceId()==0){
						throw e;
					}
					else{
						if (i<minOccurs){
							throw e;
						}
						else{
							if (cursor.isAtEnd()){
								break;
							}
							else{ // exit
								break;
							}
						}
					}
				}
			}
		}
	}

	private void validateSequence(ChildCursor cursor)throws XoValidityException{
		if (subModels.length<2){
			throw new XoValidityException(
					ErrorCodes.errCode205,
					cursor.getContainer(),
					"Invalid Content-Model structure : SEQUENCE CM node must have at least two CM children nodes");
		}	
		else{
			for(int i=0;i<maxOccurs;i++){
				int mark = cursor.getIndex();
				try{
					for(int j=0;j<subModels.length;j++){
						subModels[j].validateNode(cursor);
					}
				}
				catch(XoValidityException e){
					if (e.getSourceId()==0){
						throw e;
					}
					else{
						if (i<minOccurs){
							throw e;
						}
						else{
							cursor.setIndex(mark);
							break;

						}	
					}
				}
			}
		}
	}

	/*
	 * ALL elements private counter
	 */
	private static class AllCounter{
		private HashMap counts;
		private int parentMinOccurs;
		private int parentMaxOccurs;
		private XoContainer container;

		AllCounter(XoContainer container,ContentModel[] subModels,int parentMinOccurs,int parentMaxOccurs)throws XoValidityException{
			this.parentMinOccurs = parentMinOccurs;
			this.parentMaxOccurs = parentMaxOccurs;
			counts = new HashMap();
			this.container = container;
			for(int i=0;i<subModels.length;i++){
				if (subModels[i].getCmType()!= 3){					
					throw new XoValidityException(
							ErrorCodes.errCode208,
							container,
							"Invalid Content-Model structure : ALL CM node children must be of type Element_REF");
				}
				counts.put(subModels[i],new Integer(0));
			}
		}

		private void countOccurrence(ContentModel theModel)throws XoValidityException{
			int count = ((Integer)counts.get(theModel)).intValue()+1;
			if (count>theModel.getMaxOccurs()*parentMaxOccurs){
				throw new XoValidityException(
						ErrorCodes.errCode210,
						1,
						container,
						"invalid count for element <"+theModel.getElementRef()+">");
			}
			counts.put(theModel,new Integer(count));
			return;
		}

		private ContentModel findExceededMinimum(){
			Iterator iterator = counts.keySet().iterator();
			while (iterator.hasNext()){
				ContentModel cm = (ContentModel)iterator.next();
				if (((Integer)counts.get(cm)).intValue()<cm.getMinOccurs()*parentMinOccurs){
					return cm;
				}
			}
			return null;
		}

	}

	private void validateAll(ChildCursor cursor)throws XoValidityException{
		if (subModels.length<1){
			throw new XoValidityException(
					ErrorCodes.errCode206,
					cursor.getContainer(),
					"Invalid Content-Model structure : ALL CM node must have at least one CM child node");
		}	
		else{
			AllCounter allCounter = new AllCounter(cursor.getContainer(),subModels,minOccurs,maxOccurs);
			while(!cursor.isAtEnd()){
				boolean elementProcessed = false;
				for(int i=0;i<subModels.length;i++){
					try{
						subModels[i].validateElement(cursor);
						allCounter.countOccurrence(subModels[i]);
						elementProcessed = true;
						break;
					}
					catch(XoValidityException e){
						if (e.getSourceId()==0){
							throw e;
						}
					}
				}
				if (!elementProcessed){
					throw new XoValidityException(
							ErrorCodes.errCode207, 
							1,
							cursor.current(), 
							"This element is not allowed here");
				}
				cursor.next();
			}
			ContentModel cm = allCounter.findExceededMinimum();
			if (cm != null){
				throw new XoValidityException(ErrorCodes.errCode209, 
						1,
						cursor.getContainer(), 
						"invalid count for child element <"+cm.getElementRef()+">");
			}
		}
	}

	private void validateRepeatedRef(ChildCursor cursor)throws XoValidityException{
		int cursorIndex = -1;
		for(int i=0;i<maxOccurs;i++){
			try{
				cursorIndex = cursor.getIndex();
				validateElement(cursor);
				cursor.next();			
			}
			catch(XoValidityException e){
				if (i<minOccurs){
					throw e;
				}
				else{
					if (e.getSourceId()==0){
						throw e;
					}
					else{
						cursor.setIndex(cursorIndex);
						break; // exit
					}
				}
			}
		}
	}


	private void validateElement(ChildCursor cursor)throws XoValidityException{
		XoObject current = cursor.current();

		// in mixed content, skip text nodes up to the next element
		if (current instanceof XoText){
			if (cursor.isMixed()==false){
				throw 
				new XoValidityException(
						ErrorCodes.errCode213,
						current,
						"text node is not allowed here");
			}
			else{
				while ( cursor.hasNext() && (cursor.next() instanceof XoText));
			}
		}

		current = cursor.current();
		if (current == null){
			throw 
			new XoValidityException(
					ErrorCodes.errCode211,
					1,
					cursor.getContainer(),
					"missing <"+getElementRef()+"> child");
		}
		String nsRef = getNsRef();
		if (nsRef != null && !"".equals(nsRef) && !nsRef.equals(current.getXmlNameSpace())){
			throw 
			new XoValidityException(
					ErrorCodes.errCode212,
					1,
					current,
					"this element is not allowed here, invalid namespace (expecting '"+nsRef+"')");
		}
		else{
			if (cmType == 3){
				if (!elementRef.equals(current.getXmlLocalName())){
					throw new XoValidityException(
							ErrorCodes.errCode214,
							1,
							current,
							"this element is not allowed here, (expecting <"+elementRef+">)"
					);
				}
				else if (elementType != null && !"".equals(elementType)) {
					String currentType = null;
					try {
						currentType = current.getXoDMInstance().getRegistry().getType(current);
					} catch (XoException e2) {
						// an unknown type is reported below
					}
					if (currentType == null || !currentType.equals(elementType)) {
						throw new XoValidityException(
								ErrorCodes.errCode216,
								1,
								current,
								"this element is not allowed here, (expecting  '" + elementType + "' implementation)"
						);
					}
				}
				try{
					current.checkXoValidity();
				}
				catch(XoValidityException e){
					throw new XoValidityException(e,1);
				}
			}
		}
	}

    private void validateText(ChildCursor cursor)throws XoValidityException{
    	while (cursor.hasNext()){
    		XoObject child = cursor.next();
    		if (! (child instanceof XoText)){
    			throw
    			new XoValidityException(
    					ErrorCodes.errCode203,
    					child,
    					"This element is not allowed here : text nodes only are permitted");
    		}
    	}
    }

}
