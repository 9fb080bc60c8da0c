package com.velvotix.xotics.dialect.xape.model.app.datatype;

import com.velvotix.xotics.datamodel.datatype.XdtBidiMap;
import com.velvotix.xotics.datamodel.datatype.XdtEnum;

/**
 * Xotics Object Representation of XAPE DTD Data Type : AppAddPosition.
 */
public class AppAddPosition
	extends XdtEnum {

	/**
	 * BEFORE and AFTER are the byte keys stored in vtos and wrapped by BEFORE_POS and AFTER_POS.
	 */
	public static final byte BEFORE = 0;
	public static final byte AFTER = 1;

	// Status to Value Bidirectionnal Map associated with enum type
	private static final XdtBidiMap vtos = new XdtBidiMap();
	static {
	// vtos must be filled before BEFORE_POS and AFTER_POS are built, because static initializers
	// run in textual order and both constructors read it.
	vtos.putForward(new Byte(BEFORE),"BEFORE");
	vtos.putForward(new Byte(AFTER),"AFTER");
	}

	// JAVA Constructors for enum values
	public static final AppAddPosition BEFORE_POS = new AppAddPosition(BEFORE);
	public static final AppAddPosition AFTER_POS = new AppAddPosition(AFTER);

	// Enum Space 
	private static final XdtEnum [] enumSpace = 
		{BEFORE_POS
,AFTER_POS};

	/**
	 * AppAddPosition constructor.
	 * @param status The string representation of the value
	 * @exception IllegalArgumentException Unknown string representation
	 */
	public AppAddPosition(String status) throws IllegalArgumentException {
		super(false, vtos, status);
	}


	/**
	 * AppAddPosition constructor.
	 * @param status The index representation of the value
	 */
	private AppAddPosition(byte status) {
		super(false,new Byte(status), vtos);
	}

	public static XdtEnum []  getEnumSpace() {
		return enumSpace;
	}

	public Class getValueClass() {
		return byte.class;
	}

	public byte getValue() {
		// The cast relies on the stored value object being a Byte, as the private constructor
		// passes.
		return ((Byte )(getValueAsObject())).byteValue();
	}
	public Object clone() {
		// Rebuilds through the private byte constructor, so the copy carries the same status.
		return new AppAddPosition(getValue());
	}
}
