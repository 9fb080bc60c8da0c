/*
 * A style rule: select holds a query string, and the children are ImlsAttribute objects.
 * applyStyle runs the query against a model instance, then for each object found looks up the
 * property named by each attribute and sets it from that attribute's text. Only select is written
 * out, and only when it is set.
 */
package com.velvotix.xotics.dialect.iml.model;

import com.velvotix.xotics.datamodel.XoContainerSupport;
import com.velvotix.xotics.datamodel.XoDMInstance;
import com.velvotix.xotics.datamodel.XoException;
import com.velvotix.xotics.datamodel.XoNode;
import com.velvotix.xotics.datamodel.XoObject;
import com.velvotix.xotics.datamodel.XoProperty;
 
public class ImlsContextElement extends XoContainerSupport
{

	private String select;
	
	public ImlsContextElement()
	{
		super();
		setXmlNameSpace("http://www.velvotix.com/IML/iml400.dtd");
		setXmlLocalName("context-element");
	}
	
	public String getSelect()
	{
		return select;
	}
	
	public void setSelect(String select) throws java.beans.PropertyVetoException
	{
		String oldValue = this.select;
		vetoableChangeSupport.fireVetoableChange("select",oldValue, select);
		this.select = select;
		propertyChangeSupport.firePropertyChange("select",oldValue, select);
	}
	
	public boolean isXoPropertyToWrite(String name)
	{
		if (name == null)
			return false;
		if (name.equals("select"))
		{
			if (select != null)
				return true;
			else
				return false;
		}
		return	false;
	}

	public Object clone()
	{
		ImlsContextElement c = (ImlsContextElement)clone(new ImlsContextElement());
		try
		{
			c.setSelect(getSelect());
		} catch (java.beans.PropertyVetoException ex) {}
		return c;
	}

    public boolean isXoObjectWelcome(XoObject child, int index)
    {
		// Only attributes may be children, which applyStyle relies on when it casts every child.
		return child instanceof ImlsAttribute;
    }	

    // sets each child attribute's text on the matching property of every selected object
    public void applyStyle(XoDMInstance instance)
    {
        try
        {
            XoObject[] attrs = getXoChildren();
            XoNode[] cset;
            XoObject o, contextCard=null;
            // The query runs with a null context node, since contextCard is never assigned.
            XoNode[] cellSet = instance.requestXoNodes(select,contextCard,null);
            for (int i=0; i<cellSet.length; i++)
            {
                o = null;
                if (cellSet[i] instanceof XoObject)
                    o = (XoObject)cellSet[i];
                // Nodes from the query that are not XoObject are skipped.
                if (o != null)
                    for (int j=0; j<attrs.length; j++)
                    {
                        ImlsAttribute a = (ImlsAttribute)attrs[j];
                        // The property is looked up by the attribute name prefixed with @,
                        // relative to the selected object. Only a first result that is an
                        // XoProperty gets set, so an absent property is skipped.
                        cset = instance.requestXoNodes("@"+a.getName(),o,null);
                        // A vetoed value is skipped, and the loop continues with the next
                        // attribute.
                        if ((cset.length > 0)&&(cset[0] instanceof XoProperty))
                            try
                            {
                                ((XoProperty)cset[0]).setValueAsText(a.getXoTextContent());
                            } catch (java.beans.PropertyVetoException vex) {}
                    }
            }

        } catch (XoException ex)
        {
            // An XoException from any query ends the whole pass; properties already set keep their
            // new values.
            ex.printStackTrace();
        }
        
    }


}
