package com.velvotix.xotics.datamodel.xpath.function.constructor;

import com.velvotix.xotics.datamodel.XoDataType;
import com.velvotix.xotics.datamodel.XoException;
import com.velvotix.xotics.datamodel.xpath.XpContext;
import com.velvotix.xotics.datamodel.xpath.function.XpfAbstractFunction;

import java.lang.reflect.InvocationTargetException;

/**
* datatype constructor
*/
public final class XpfcDataType extends XpfAbstractFunction {
	
	/**
	* function name
	*/
	public static final String FN_NAME = "datatype";
	
	/**
	* Convert a XoDataType in a user data type from passed class name
	* @see XpEvaluable#evaluate
	*/
	public XoDataType evaluate(XpContext xoContext, XoDataType[] args) throws XoException {
		
		// check arity
		if (args.length<2) throw new XoException((short) 17,"missing datatype constructor literal argument");

		try {
			// The first argument is read as a class name, not a namespace. The second is the
			// literal handed to that class's String constructor.
			String nameSpace = args[0].toString();
			String constructor = args[1].toString();
			// instanciate with the String constructor
			ClassLoader cl = this.getClass().getClassLoader();
			// getClassLoader() returns null for classes loaded by the bootstrap loader, so the
			// system loader is used instead.
			if (cl==null) cl = ClassLoader.getSystemClassLoader();
			Class dataTypeClass = cl.loadClass(nameSpace);
			// The target must implement XoDataType and have a public constructor taking one
			// String. This XoException is also caught below and rewrapped.
			if (!XoDataType.class.isAssignableFrom(dataTypeClass)) throw new XoException((short) 17,nameSpace+" is not a datatype class");
			return (XoDataType)dataTypeClass.getConstructor(new Class[]{String.class}).newInstance(new String[]{constructor});
		} catch (java.lang.Throwable t) {
			if (t instanceof InvocationTargetException) { // because invocked by reflect
				// Reflection wraps errors thrown inside the constructor, so the cause is unwrapped
				// to report the constructor's own message.
				t = ((InvocationTargetException)t).getTargetException(); 
			} 
			// wrap all exception to an XoException
			throw new XoException((short) 17,"datatype instanciation exception : "+t.toString());
		}
	}

	public String getLocalName() {
		return FN_NAME;
	}
	
	public String getNameSpace() {
		return "http://www.velvotix.com/xotics/v4/XPath/functions/constructor";
	}	
	
}
