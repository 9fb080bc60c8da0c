/*
 * Removes one object from its data model instance, chosen either by position among the children of
 * the current XPath context node or by an XPath select expression. index defaults to -1, meaning
 * unset, and checkXoValidity requires exactly one of a non-empty select or a non-negative index.
 * process finds the target, checks that it belongs to a DM instance, removes it under that
 * instance's lock, then makes the object returned by the removal the new XPath context node.
 */
package com.velvotix.xotics.dialect.xape.model.app;

import com.velvotix.xotics.datamodel.XoContainer;
import com.velvotix.xotics.datamodel.XoDMInstance;
import com.velvotix.xotics.datamodel.XoNode;
import com.velvotix.xotics.datamodel.XoObject;
import com.velvotix.xotics.datamodel.XoObjectSupport;
import com.velvotix.xotics.datamodel.XoValidityException;
import com.velvotix.xotics.dialect.xape.engine.XapException;
import com.velvotix.xotics.dialect.xape.engine.XapProcessable;
import com.velvotix.xotics.dialect.xape.engine.XapRuntimeEnvironment;

import java.beans.PropertyVetoException;

/** content of the <remove-object> node
 */

public class AppRemoveObject extends XoObjectSupport implements XapProcessable {

	// ********** data members *******************************************

	/** instance variables */
	private String select,id;
	/**
	 * -1 marks the index as unset; values from 0 up pick a child by position.
	 */
	private int index;

	// ********** constructor ********************************************
    
	public AppRemoveObject() {
	    super();
	    setXmlNameSpace("http://www.velvotix.com/XAPE/application/application200.dtd");
	    setXmlLocalName("remove-object");
	    index = -1;
	}

	// ********** getters/setters ****************************************

	public String getId() {
		return id;
	}
	public void setId(String p_id) throws PropertyVetoException {
        String l_oldVal = id;
        vetoableChangeSupport.fireVetoableChange("id", l_oldVal, p_id);
        id = p_id;
        propertyChangeSupport.firePropertyChange("id", l_oldVal, p_id);
	}
	public int getIndex() {
		return index;
	}
	public void setIndex(int p_index) throws PropertyVetoException {
	    int l_oldVal = index;
	    vetoableChangeSupport.fireVetoableChange("index", new Integer(l_oldVal), new Integer(p_index));
	    index = p_index;
	    propertyChangeSupport.firePropertyChange("index", new Integer(l_oldVal), new Integer(p_index));
	}
	/**
	 * XPath selector
	 */
	public String getSelect() {
		return select;
	}
	/** 
     * XPath selector
	 */
	public void setSelect(String p_select) throws PropertyVetoException {
        String l_oldVal = select;
        vetoableChangeSupport.fireVetoableChange("select", l_oldVal, p_select);
        select = p_select;
        propertyChangeSupport.firePropertyChange("select", l_oldVal, p_select);
	}

	// ********** from XoObjectSupport ***********************************

	/** test if all mandatory properties are set */
	public void checkXoValidity() throws XoValidityException {
		// Neither selector given, select null or empty and index still -1, as in a freshly built
		// instance, fails here.
		if ((getSelect() == null || getSelect().equals("")) && (index<0)) throw new XoValidityException(this,"'select' property is not set");		
		// Both given, e.g. select "a" with index 2, is rejected; process would otherwise take the
		// index and ignore select.
		if (getSelect() != null && !getSelect().equals("") && index>-1) throw new XoValidityException(this,"'select' and 'index' properties can not be set both");		
	}
	/**
	 * override this method to define which properties have to be marshalled during persistence
	 * operations and which to ignore
	 * @param p_propertyName the name of the property 
	 * @return true if the property has to be marshalled 
 	 */
	public boolean isXoPropertyToWrite(String p_propertyName) {
        if (p_propertyName==null) return false;
		if (p_propertyName.equals("select")) {
			// select is written whenever non-null, even if empty, while index is written only when
			// 0 or above.
			if (select==null) return false;
			return true;
		}
		if (p_propertyName.equals("index")) return (index>-1);
		if (p_propertyName.equals("id")) {
			if (getId()==null) return false;
			return true;
		}
		return false;
	}

	public Object clone() {
		AppRemoveObject c = (AppRemoveObject) clone(new AppRemoveObject());
		try {
            // Copied through the setters; a PropertyVetoException is swallowed, leaving the
            // properties after the vetoed one at their new-instance defaults.
            c.setSelect(getSelect());
            c.setIndex(getIndex());
            c.setId(getId());
        } catch (PropertyVetoException e) { }
		return c;
	}

	// ********** from XapProcessable ************************************
    /**
     * evaluate the instruction
     * @param p_runtime process runtime context
     * @exception XapException if anything goes wrong
     */
    public void process(XapRuntimeEnvironment p_runtime) throws XapException {
        
        p_runtime.debug(getId(),getXmlLocalName(),"starting processing, select=" + select + ", index=" + index);
        
        XoObject child=null;
        XoDMInstance dmi=null;
        
        // Index mode takes precedence; select is not looked at on this path.
        if (index>-1) {
            // The index is relative to whatever node the runtime currently holds as XPath context.
            XoNode node = p_runtime.getXPathContextNode();
            
            if (!(node instanceof XoContainer)) {
                XapException exce = new XapException("<remove-object>","unable to remove child : parent is not a XO container");
                p_runtime.debug(getId(),getXmlLocalName(),"unable to remove child : parent is not a XO container");
                throw exce;
            }
            
            XoContainer parent = (XoContainer) node;
            int count = parent.getXoChildrenCount();
            
            // Indices are zero-based: with 3 children, index 2 is the last valid one and index 3
            // fails here since 3<=3.
            if (count<=index) {
                XapException exce = new XapException("<remove-object>","unable to remove child : invalid index (" + index + ", children count : " + count + ")");
                p_runtime.debug(getId(),getXmlLocalName(),"unable to remove child : invalid index (" + index + ", children count : " + count + ")");
                throw exce;
            }

            child = parent.getXoChildren(index);
        }
        else {
            // Only the first matching node is used; any further matches are left in place.
            XoNode[] nodes = p_runtime.xpathRequestNodes(select);
            
            // An empty result, or a first node that is not an XoObject, counts as target not
            // found.
            if (nodes.length<=0 || !(nodes[0] instanceof XoObject)) {
                // The message shows the select value after runtime resolution, while the query
                // above was given it unresolved.
                XapException exce = new XapException("<remove-object>","unable to remove object : target not found (" + p_runtime.resolveValue(select) + ")");
                p_runtime.debug(getId(),getXmlLocalName(),"unable to remove object : target not found (" + p_runtime.resolveValue(select) + ")");
                throw exce;
            }
            
            child = (XoObject) nodes[0];
        }

        // Removal goes through the owning DM instance, so an object not attached to one cannot be
        // removed.
        dmi = child.getXoDMInstance();
        if (dmi==null) {
            XapException exce = new XapException("<remove-object>","unable to remove object : object doesn't belong to a DM instance");
            p_runtime.debug(getId(),getXmlLocalName(),"unable to remove object : object doesn't belong to a DM instance");
            throw exce;
        }
        
        XoObject newc=null;
        
        try {
            // The lock is held around remove; the finally block calls unlock whether remove
            // succeeded or failed and ignores errors from unlock.
            dmi.getLock();
            newc = dmi.remove(child);
        } catch(Exception e) {
            XapException exce = new XapException("<remove-object>","unable to remove object, exception received : " + e.toString());
            p_runtime.debug(getId(),getXmlLocalName(),"unable to remove object, exception received : " + e.toString());
            throw exce;
        } finally {
            try { dmi.unlock(); } catch(Exception e2) {}
        }

        // Later instructions sharing this runtime navigate from the object remove returned.
        p_runtime.setXPathContextNode(newc);
        
        p_runtime.debug(getId(),getXmlLocalName(),"processing done");
    }

}

///// END OF AppRemoveObject.java
