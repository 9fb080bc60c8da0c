package com.velvotix.xotics.dialect.iml.model;

import com.velvotix.xotics.datamodel.XoDMInstance;
import com.velvotix.xotics.datamodel.XoException;
import com.velvotix.xotics.datamodel.XoObject;
import com.velvotix.xotics.datamodel.XoObjectSupport;
import com.velvotix.xotics.datamodel.XoValidityException;
import com.velvotix.xotics.dialect.iml.datatype.ImlControlable;

import java.beans.PropertyVetoException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Custom event-binding.
 */
public class ImlEventBinding extends XoObjectSupport implements ImlControlable{
	private String listenerRef;
	private String sourceRef;
	private Class eventClass;
	private String name;
	/**
	 * Constructor
	 */
	public ImlEventBinding(){
		super();
		setXmlNameSpace("http://www.velvotix.com/IML/iml400.dtd");
		setXmlLocalName("event-binding");
	}
	/**
     * Returns the listener reference.
     * @return The listener reference.
     */
	public String getListenerRef(){
		return listenerRef;
	}

    /**
     * Set the listener reference.
     * @param listenerRef The listener reference.
	 * @throws PropertyVetoException 
     */
	public void setListenerRef(String listenerRef) throws PropertyVetoException{
		String oldListenerRef = this.listenerRef;
		vetoableChangeSupport.fireVetoableChange("listenerRef", oldListenerRef, listenerRef);
		this.listenerRef = listenerRef;
		propertyChangeSupport.firePropertyChange("listenerRef", oldListenerRef, listenerRef);
	}

    /**
     * Returns the source reference.
     * @return The source reference.
     */
	public String getSourceRef(){
		return sourceRef;
	}

    /**
     * Set the source reference.
     * @param sourceRef The source reference.
	 * @throws PropertyVetoException 
     */
	public void setSourceRef(String sourceRef) throws PropertyVetoException{
		String oldSourceRef = this.sourceRef;
		vetoableChangeSupport.fireVetoableChange("sourceRef", oldSourceRef, sourceRef);
		this.sourceRef = sourceRef;
		propertyChangeSupport.firePropertyChange("sourceRef", oldSourceRef, sourceRef);
	}

    /**
     * Returns the event class.
     * @return The event class.
     */
	public Class getEventClass(){
		return eventClass;
	}

    /**
     * Set the event class.
     * @param eventClass The event class.
	 * @throws PropertyVetoException 
     */
	public void setEventClass(Class eventClass) throws PropertyVetoException{
		Class oldEventClass = this.eventClass;
		vetoableChangeSupport.fireVetoableChange("eventClass", oldEventClass, eventClass);
		this.eventClass = eventClass;
		propertyChangeSupport.firePropertyChange("eventClass", oldEventClass, eventClass);
	}

    /**
     * Returns the name.
     * @return The name.
     */
	public String getName(){
		return name;
	}

    /**
     * Set the name.
     * @param name The name.
     */
	public void setName(String name) throws PropertyVetoException{
		String oldName = this.name;
		vetoableChangeSupport.fireVetoableChange("name", oldName, name);
		this.name = name;
		propertyChangeSupport.firePropertyChange("name", oldName, name);
	}
	/**
	 * Checks if the state of the object is valid.
	 * @throws XoValidityException 
	 * If some data validity verification fails.
	 */
	public void checkXoValidity() throws XoValidityException{
		if ( getListenerRef() == null ){
			throw new XoValidityException(this,"'listenerRef' property is not set");
		}
		if ( getSourceRef() == null ){
			throw new XoValidityException(this,"'sourceRef' property is not set");
		}
		if ( getEventClass() == null ){
			throw new XoValidityException(this,"'eventClass' property is not set");
		}
	}
	/**
	 * Indicates if the specified property must be writted.
	 * @param propertyName The property name.
	 * @return <code>true</code> if the specifyed property must be writted.
	 */
	public boolean isXoPropertyToWrite(String propertyName){
		// The three properties required by checkXoValidity are always written; name is written
		// only when set.
		if (propertyName == null) return false;
		if (propertyName.equals("listenerRef")){
			return true;
		} else if (propertyName.equals("sourceRef")){
			return true;
		} else if (propertyName.equals("eventClass")){
			return true;
		} else if (propertyName.equals("name")){
			if ( getName() != null ) return true;
			else return false;
		} else
			return false;
	}
	/**
	 * Duplicate the current instance.
	 * @return The duplicated instance (ImlEventBinding).
	 */
	public Object clone(){
		ImlEventBinding ieb = new ImlEventBinding();
		try{
			ieb.setListenerRef(getListenerRef());
			ieb.setSourceRef(getSourceRef());
			ieb.setEventClass(getEventClass());
			ieb.setName(getName());
		} catch (PropertyVetoException pe){
		}
		return ieb;
	}
	/**
	 * Initialize the control
	 */
	public void initControl(){
		XoDMInstance dmInst = getXoDMInstance();
		Object sourceObject = getHandlerObject(dmInst, getSourceRef());
		if (sourceObject == null) {
			throw new RuntimeException("object of id '" + getSourceRef() + "' not found");
		}
		Object listenerObject = getHandlerObject(dmInst, getListenerRef());
		if (listenerObject == null) {
			throw new RuntimeException("object of id '" + getListenerRef() + "' not found");
		}
		// Define listener class
		String className = getEventClass().getName();
		int lastDot = className.lastIndexOf('.');
		String packageName = className.substring(0, lastDot);
		String shortClassName = className.substring(lastDot+1);
		// The name is cut at the first "Event". A name without "Event" is kept whole, so Foo gives
		// FooListener.
		int iEvent = shortClassName.indexOf("Event");
		if (iEvent != -1) 
			shortClassName = shortClassName.substring(0, iEvent);
		String listenerClassName = packageName + "." + shortClassName + "Listener";
		Class listenerClass = null;
		try {
			// The listener class is loaded through the XoDMInstance, not through this class's
			// loader.
			listenerClass = dmInst.getClassResource(listenerClassName);
		} catch (Exception e) {
			throw new RuntimeException("unable to load listener class " +
										"'" + packageName + "." + shortClassName + "Listener" + "', " +
										"exception received : " + e.toString() 
		                              );
		}
		if (!listenerClass.isInstance(listenerObject)) {
			throw new RuntimeException("'" + listenerObject.getClass().getName() + "' is not instance of '" +
									   listenerClass.getName() + "'"
								 );
		}
		String addListener = "add" + shortClassName + "Listener";
		// Add listener to source object
		try {
			// getMethod finds only a public method whose single parameter type is exactly the
			// listener interface.
			Method m = sourceObject.getClass().getMethod(addListener, new Class[]{listenerClass});
			m.invoke(sourceObject, new Object[]{listenerObject});
		} catch (Throwable e) {
			// The exception is unwrapped so that the message reports what the add method itself
			// threw.
			if (e instanceof InvocationTargetException) {
				e = ((InvocationTargetException) e).getTargetException();
			}
			throw new RuntimeException("Exception received while binding event : " + e.toString());
		} 		
	}
	/**
	 * Resolves an id to its object. An ImlController is replaced by its getClassName() result
	 * instead of the controller itself.
	 */
	private static Object getHandlerObject(XoDMInstance dmInst, String ref) throws RuntimeException {
		XoObject result = null;
		try {
			result = dmInst.getXoObjectById(ref);
		} catch (XoException e) {
			throw new RuntimeException("exception received retrieving event handler object '" + ref + "' : " + e.toString());
		}
		if (result instanceof ImlController) {
			return ((ImlController) result).getClassName();
		}
		return result;
	}
}
