/*
 * Exposes one JavaBean property, described by a PropertyDescriptor, through the XoProperty
 * interface. create builds an unbound template whose value class is the descriptor's type, with
 * primitives replaced by their wrapper classes. bindToOwner copies a template onto a specific
 * owner object, and only bound copies can read or write. Value access goes through the owner's
 * DataModelInstance when it has one; otherwise it calls the bean's getter and setter by
 * reflection. Text conversion uses a PropertyEditor of the configured class, which each instance
 * creates when first needed and then keeps in the editor field.
 */
package com.velvotix.xotics.datamodel.registry;

import com.velvotix.xotics.datamodel.XoException;
import com.velvotix.xotics.datamodel.XoObject;
import com.velvotix.xotics.datamodel.XoProperty;
import com.velvotix.xotics.datamodel.XoPropertyEditor;
import com.velvotix.xotics.datamodel.XoRedirectException;

import java.beans.IndexedPropertyDescriptor;
import java.beans.PropertyDescriptor;
import java.beans.PropertyEditor;
import java.beans.PropertyVetoException;
import java.lang.reflect.InvocationTargetException;

/**
 * A Java bean property exposed as an XoProperty.
 */
public final class ReflectiveProperty implements XoProperty
{
  /**
   * Attribute name used in XML; it equals the Java property name unless create was given a
   * different one.
   */
  private String xmlName;
  private PropertyDescriptor descriptor;
  /**
   * After create this is never a primitive class, because primitives are replaced by their
   * wrappers.
   */
  private Class valueClass;
  /**
   * Ordinal assigned through setPosition and carried over by bindToOwner.
   */
  private int position;
  /**
   * Null in templates built by create and set by bindToOwner; the value accessors reject a null
   * owner.
   */
  private XoObject owner;
  private Class editorClass; 
  // Editor created on first use for text conversions.
  private PropertyEditor editor;
  
  /**
   * Wrapper classes shared by all instances; create looks each one up the first time it is needed.
   */
  static Class booleanClass;
  static Class charClass;
  static Class byteClass;
  static Class shortClass;
  static Class intClass;
  static Class longClass;
  static Class floatClass;
  static Class doubleClass;
  
  private ReflectiveProperty()
  {
  }
  
  /**
   * A null xmlName falls back to the descriptor's name, so a descriptor for "count" gives the XML
   * name "count". The returned property is unbound.
   */
  protected static ReflectiveProperty create(PropertyDescriptor descriptor, String xmlName, Class editorClass)
  {
    ReflectiveProperty prop = new ReflectiveProperty();
    prop.descriptor = descriptor;
    if (xmlName == null)
      prop.xmlName = prop.descriptor.getName();
    else
      prop.xmlName = xmlName;
    prop.valueClass = prop.descriptor.getPropertyType();
    
    // Make sure value class is init'ed to a scalar wrapper class if
    // it's naked.
    if (prop.valueClass.equals(boolean.class))
    {
      // A boolean property, for example, ends up with Boolean as its value class. Each branch
      // checks its static field before calling Class.forName.
      Class cls = booleanClass;
      if (cls == null)
      {
        try
        {
          cls = Class.forName("java.lang.Boolean");
        }
        catch (ClassNotFoundException cnf)
        {
          // These are platform classes, so failing to find one is raised as an Error.
          throw new NoClassDefFoundError(cnf.getMessage());
        }
        booleanClass = cls;
      }
      prop.valueClass = cls;
    }
    else if (prop.valueClass.equals(char.class))
    { 
      Class cls = charClass;
      if (cls == null)
      {
        try
        {
          cls = Class.forName("java.lang.Character");
        }
        catch (ClassNotFoundException cnf)
        {
          throw new NoClassDefFoundError(cnf.getMessage());
        }
        charClass = cls;
      }
      prop.valueClass = cls;
    }
    else if (prop.valueClass.equals(byte.class))
    { 
      Class cls = byteClass;
      if (cls == null)
      {
        try
        {
          cls = Class.forName("java.lang.Byte");
        }
        catch (ClassNotFoundException cnf)
        {
          throw new NoClassDefFoundError(cnf.getMessage());
        }
        byteClass = cls;
      }
      prop.valueClass = cls;
    }
    else if (prop.valueClass.equals(short.class))
    { 
      Class cls = shortClass;
      if (cls == null)
      {
        try
        {
          cls = Class.forName("java.lang.Short");
        }
        catch (ClassNotFoundException cnf)
        {
          throw new NoClassDefFoundError(cnf.getMessage());
        }
        shortClass = cls;
      }
      prop.valueClass = cls;
    }
    else if (prop.valueClass.equals(int.class))
    { 
      Class cls = intClass;
      if (cls == null)
      {
        try
        {
          cls = Class.forName("java.lang.Integer");
        }
        catch (ClassNotFoundException cnf)
        {
          throw new NoClassDefFoundError(cnf.getMessage());
        }
        intClass = cls;
      }
      prop.valueClass = cls;
    }
    else if (prop.valueClass.equals(long.class))
    { 
      Class cls = longClass;
      if (cls == null)
      {
        try
        {
          cls = Class.forName("java.lang.Long");
        }
        catch (ClassNotFoundException cnf)
        {
          throw new NoClassDefFoundError(cnf.getMessage());
        }
        longClass = cls;
      }
      prop.valueClass = cls;
    }
    else if (prop.valueClass.equals(float.class))
    { 
      Class cls = floatClass;
      if (cls == null)
      {
        try
        {
          cls = Class.forName("java.lang.Float");
        }
        catch (ClassNotFoundException cnf)
        {
          throw new NoClassDefFoundError(cnf.getMessage());
        }
        floatClass = cls;
      }
      prop.valueClass = cls;
    }
    else if (prop.valueClass.equals(double.class))
    { 
      Class cls = doubleClass;
      if (cls == null)
      {
        try
        {
          cls = Class.forName("java.lang.Double");
        }
        catch (ClassNotFoundException cnf)
        {
          throw new NoClassDefFoundError(cnf.getMessage());
        }
        doubleClass = cls;
      }
      prop.valueClass = cls;
    }
    
    // Reference types reach this point with their value class unchanged.
    prop.editorClass = editorClass;
    prop.owner = null;
    return prop;
  }
  
  /**
   * Same as create, with the XML name taken from the descriptor.
   */
  protected static ReflectiveProperty createFromDescriptor(PropertyDescriptor descriptor, Class editorClass)
  {
    return create(descriptor, null, editorClass);
  }
  
  /**
   * Copies every descriptor-derived field except the cached editor, so the bound copy creates its
   * own editor at its first text conversion. The source is left unchanged and can be bound to
   * other owners.
   */
  protected static ReflectiveProperty bindToOwner(ReflectiveProperty source, XoObject ownerObject)
  {
    ReflectiveProperty rdy = new ReflectiveProperty();
    rdy.descriptor = source.descriptor;
    rdy.xmlName = source.xmlName;
    rdy.valueClass = source.valueClass;
    rdy.position = source.position;
    rdy.owner = ownerObject;
    rdy.editorClass = source.editorClass;
    return rdy;
  }
  
  public XoObject getOwnerObject()
  {
    return owner;
  }
  
  public String getJavaName()
  {
    return descriptor.getName();
  }
  
  public String getXmlName()
  {
    return xmlName;
  }
  
  public Class getValueClass()
  {
    return valueClass;
  }
    
  /**
   * Builds a new editor on every call, separate from the cached editor field, and returns null
   * instead of throwing when creation fails.
   */
  public PropertyEditor createPropertyEditor()
  {
    PropertyEditor pe = null;
    try
    {
      pe = instantiateEditor(editorClass);
      // An XoPropertyEditor gets a reference back to this property before it is used.
      if (pe instanceof XoPropertyEditor)
        ((XoPropertyEditor) pe).setProperty(this);
    }
    catch (Exception ignore)
    {}
    return pe;
  }
  
  protected Class getEditorClass()
  {
    return editorClass;
  }
  
  public int getPosition()
  {
    return position;
  }
  
  protected void setPosition(int position)
  {
    this.position = position;
  }
  
  /**
   * Two properties are equal when they have the same Java name and the same owner object by
   * identity, so two unbound properties with the same name are equal.
   */
  public boolean equals(Object object)
  {
  	if (! (object instanceof XoProperty))
      return false;
    
    XoProperty other = (XoProperty) object;
    if (other.getJavaName() == null || ! other.getJavaName().equals(getJavaName()))
    	return false;
    if (other.getOwnerObject() == owner)
    	return true;
  	else
    	return false;
  }
    
  public int hashCode()
  {
    String name = getJavaName();
    // Combines the name's hash with the owner's identity hash, which matches the == comparison of
    // owners in equals.
    return (name == null ? 0 : name.hashCode()) ^ System.identityHashCode(owner);
  }
    
  public boolean isIndexed()
  {
  	return descriptor instanceof IndexedPropertyDescriptor;
  }
    
  public boolean isConstrained()
  {
  	return descriptor.isConstrained();
  }
  
  public String getShortDescription()
  {
  	return descriptor.getShortDescription();
  }
  
  /**
   * Reading needs a bound owner (ERR162). When the owner belongs to a DataModelInstance, that
   * instance performs the read; otherwise the getter is invoked directly.
   */
  public Object getValue()
  	throws XoException
  {
  	if (owner == null)
  		throw new XoException("ERR162", (short) 4, "unbound property '" + getJavaName() + "'");
  	DataModelInstance dmGB = (DataModelInstance) owner.getXoDMInstance();
  	if (dmGB != null)
  		return dmGB.readProperty(this);
  	else
  		return readRaw();
  }
  
  /**
   * Writes are routed the same way as getValue reads; an unbound property fails with ERR163.
   */
  public void setValue(Object value)
  	throws XoException, PropertyVetoException
	{
  	if (owner == null)
  		throw new XoException("ERR163", (short) 4, "unbound property '" + getJavaName() + "'");
  	DataModelInstance dmGB = (DataModelInstance) owner.getXoDMInstance();
  	if (dmGB != null)
  		dmGB.writeProperty(this, value);
  	else
  		writeRaw(value);
	}
    
  /**
   * Without a DataModelInstance, the text is converted by the cached editor, which setFromText
   * creates when the field is still null.
   */
  public void setValueAsText(String value)
  	throws XoException, PropertyVetoException
	{
  	if (owner == null)
  		throw new XoException("ERR164", (short) 4, "unbound property '" + getJavaName() + "'");
  	DataModelInstance dmGB = (DataModelInstance) owner.getXoDMInstance();
  	if (dmGB != null)
  		dmGB.writePropertyText(this, value);
  	else
  		setFromText(value, editor);
	}
  
  /**
   * Mirrors setValueAsText: ERR165 when unbound, otherwise the instance or getDefaultText produces
   * the text.
   */
  public String getValueAsText()
  	throws XoException
  {
  	if (owner == null)
  		throw new XoException("ERR165", (short) 4, "unbound property '" + getJavaName() + "'");
  	DataModelInstance dmGB = (DataModelInstance) owner.getXoDMInstance();
  	if (dmGB != null)
  		return dmGB.readPropertyText(this);
  	else
  		return getDefaultText(editor);
  }
  
  /**
   * Uses the class's no-arg constructor; any throwable, including one caused by a null class,
   * becomes ERR157.
   */
  protected static PropertyEditor instantiateEditor(Class peClass)
  	throws XoException
  {
  	PropertyEditor pe = null;
  	try
  	{
  		return (PropertyEditor) peClass.newInstance();
  	}
  	catch (Throwable t)
  	{
  		throw new XoRedirectException("ERR157", t, "unable to create property editor for class '" + peClass + "'");
  	}
  }
  
  /**
   * Converts text to a value and writes it. For example, "42" passed to an integer editor's
   * setAsText gives 42 from getValue, which is then handed to the setter. A null propEd selects
   * the cached editor, creating it first if needed.
   */
  protected void setFromText(String value, PropertyEditor propEd)
  	throws XoException, PropertyVetoException
  {
    try
    {
      if (propEd == null)
      {
        if (editor == null)
        	editor = instantiateEditor(editorClass);
      	propEd = editor;
      }
      if (propEd instanceof XoPropertyEditor)
        ((XoPropertyEditor) propEd).setProperty(this);
      propEd.setAsText(value);
      Object result = propEd.getValue();
      writeRaw(result);
    }
    catch (Throwable t)
    {
    	// XoException and PropertyVetoException pass through unchanged so callers still see vetoes
    	// and their own errors; anything else becomes ERR158, which names the offending text.
    	if (t instanceof XoException)
    		throw (XoException) t;
      if (t instanceof PropertyVetoException)
        throw (PropertyVetoException) t;
      throw new XoRedirectException("ERR158", t, "unable to set property '" + getJavaName() + "' with '" + value + "'");
    }
  }
  
  /**
   * Reads the bean's value with readRaw and renders it through the editor's setValue and
   * getAsText; failures other than XoException become ERR159.
   */
  protected String getDefaultText(PropertyEditor propEd)
  	throws XoException
  {
    try
    {
      if (propEd == null)
      {
        if (editor == null)
        	editor = instantiateEditor(editorClass);
      	propEd = editor;
      }
      if (propEd instanceof XoPropertyEditor)
        ((XoPropertyEditor) propEd).setProperty(this);
      Object value = readRaw();
      propEd.setValue(value);
      String text = propEd.getAsText();
      return text;
    }
    catch (Exception e)
    {
    	if (e instanceof XoException)
    		throw (XoException) e;
      throw new XoRedirectException("ERR159", e, "unable to convert property '" + getJavaName() + "' value as string");
    }
  }
  
  /**
   * Works like getDefaultText but formats the value it is given instead of reading the bean, so
   * the owner's getter is never called.
   */
  protected String formatValue(Object value, PropertyEditor propEd)
  	throws XoException
  {
    try
    {
      if (propEd == null)
      {
        if (editor == null)
      	  editor = instantiateEditor(editorClass);
        propEd = editor;
      }
      if (propEd instanceof XoPropertyEditor)
        ((XoPropertyEditor) propEd).setProperty(this);
      propEd.setValue(value);
      String text = propEd.getAsText();
      return text;
    }
    catch (Exception e)
    {
    	if (e instanceof XoException)
    		throw (XoException) e;
      throw new XoRedirectException("ERR159", e, "unable to convert property '" + getJavaName() + "' value as string");
    }
  }
  
  protected void writeRaw(Object value)
  	throws XoException, PropertyVetoException
  {
  	try
  	{
  		// Calls the setter on owner with value as its only argument.
  		descriptor.getWriteMethod().invoke(owner, new Object[] { value });
  	}
  	catch (Throwable t)
  	{
  		// Reflection wraps any exception the setter throws; unwrapping it lets a veto from a
  		// constrained property reach the caller as a PropertyVetoException.
  		if (t instanceof InvocationTargetException)
  			t = ((InvocationTargetException) t).getTargetException();
			if (t instanceof PropertyVetoException)
				throw (PropertyVetoException) t;
  		else if (t instanceof XoException)
  			throw (XoException) t;
  		else
  			throw new XoRedirectException("ERR160", t, "unable to set property '" + getJavaName() + "'");
  	}
  }

  protected Object readRaw()
  	throws XoException
  {
  	try
    {
      return descriptor.getReadMethod().invoke(owner);
    }
    catch (Throwable t)
    {
      // The getter's own exception, not the reflection wrapper, becomes the cause of ERR161.
      if (t instanceof InvocationTargetException)
        t = ((InvocationTargetException) t).getTargetException();
      throw new XoRedirectException("ERR161", t, "unable to get property '" + getJavaName() + "'");
    }
  }
  
  /**
   * Includes the current text value; if that lookup throws, for example because the property is
   * unbound, a note is appended instead of the value.
   */
  public String toString()
  {
    StringBuffer sb = new StringBuffer("XoProperty");
    sb.append(", java name=" + descriptor.getName() + ", XML @=" + xmlName + ", type=" + valueClass.getName());
    try
    {
      sb.append(", value=" + getValueAsText());
    }
    catch (Exception ignore)
    {
      sb.append(", exception occured retrieving value");
    }
    return sb.toString();
  }
}
