/*
 * Rounds a numeric XPath argument to the nearest whole number and returns it in the same XML
 * Schema type it came in as. evaluate first converts the argument with XpfNumber.toNumeric and
 * then looks at the Java value behind it. Decimal and floating values are rounded with Math.round
 * and cast back through XpfCastAs to a "prefix:localName" type name built from the input's
 * namespace. Any other numeric value is returned unchanged.
 */
package com.velvotix.xotics.datamodel.xpath.function.user;

import com.velvotix.xotics.datamodel.XoDataType;
import com.velvotix.xotics.datamodel.XoException;
import com.velvotix.xotics.datamodel.datatype.XsdDataType;
import com.velvotix.xotics.datamodel.datatype.XsdDecimal;
import com.velvotix.xotics.datamodel.datatype.XsdDouble;
import com.velvotix.xotics.datamodel.xpath.XpContext;
import com.velvotix.xotics.datamodel.xpath.function.XpfAbstractFunction;
import com.velvotix.xotics.datamodel.xpath.function.operator.XpfCastAs;

import java.math.BigDecimal;

/**
 * An implementation of the "round()" XPath function.
 * See <a href="http://www.w3.org/TR/xquery-operators/" target="_blank">http://www.w3.org/TR/xquery-operators/</a> 
 */
public final class XpfRound extends XpfAbstractFunction {

	/** The name of this function, "round". */
	public static final String FN_NAME = "round";

	public XoDataType evaluate(
	    XpContext context,
	    XoDataType[] arguments)
	throws XoException {
		// Throws an XoException with code 17 when no argument is given; extra arguments are
		// ignored.
		if (arguments.length < 1) {
			throw new XoException((short) 17, FN_NAME+"() needs 1 argument");
		}
		XsdDataType num = XpfNumber.toNumeric(context, arguments[0]); 
		Number n = (Number) num.getJavaTypeValue(); 
		// Rebuilds the input type's qualified name so the cast target matches the input's own
		// type: prefix "xs" with local name "decimal" gives "xs:decimal".
		String inputTypeName = new StringBuffer(String.valueOf(context.getPrefix(num.getNameSpace()))).append(":").append(num.getLocalName()).toString();
		double d;
		if(n instanceof BigDecimal) {
			d = n.doubleValue();
			// Math.round rounds half up: 2.5 gives 3 and -2.5 gives -2.
			d = Math.round(d);
			return XpfCastAs.castAs(context, new XsdDecimal(new BigDecimal(d)), inputTypeName, this.line, this.column);
		} else if(n instanceof Float || n instanceof Double) {
			d = n.doubleValue();
			// NaN and the infinities are passed through without rounding.
			if (!Double.isNaN(d) && !Double.isInfinite(d)) {
				d = Math.round(d);
			}
			return XpfCastAs.castAs(context, new XsdDouble(d), inputTypeName, this.line, this.column);
		}
		// If it's an int, long, byte, short, etc then doing a Math.round() will be no use
		return num;
	}

	public String getLocalName() {
		return FN_NAME;
	}

	public String getNameSpace() {
		return "http://www.w3.org/2002/11/xquery-functions";
	}


}
