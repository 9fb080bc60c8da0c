package com.velvotix.xotics.datamodel.xpath.function.operator;

import com.velvotix.xotics.datamodel.XoDataType;
import com.velvotix.xotics.datamodel.XoException;
import com.velvotix.xotics.datamodel.datatype.XdpSequence;
import com.velvotix.xotics.datamodel.datatype.XsdBoolean;
import com.velvotix.xotics.datamodel.datatype.XsdDataType;
import com.velvotix.xotics.datamodel.xpath.XpContext;
import com.velvotix.xotics.datamodel.xpath.function.XpfAbstractFunction;
import com.velvotix.xotics.datamodel.xpath.function.user.XpfData;
import com.velvotix.xotics.datamodel.xpath.function.user.XpfString;

/** 
 <p>Function description: tells whether the source expression can be converted to the target type.</p>
 */
public final class XpfCastableAs extends XpfAbstractFunction{

    /** The name of the function */
    public static final String FN_NAME = "castable-as";

    /** Indicates if the first argument can be cast in the type described by the second one.
     * @return true if the converting XpfCastAs can be called without error
     */
    public XoDataType 
    evaluate(XpContext context, XoDataType[] inputs) 
    throws XoException
    {
        if (inputs.length<2) {  // should not be called with less than two inputs
            throw new XoException((short) 17, "missing 'castable as' argument at pos(" + line + ", " + column + ")");
        }

        XdpSequence seq = XpfData.toData(context, inputs[0]);
        // An empty source gives false here, while cast-as returns the empty sequence for the same
        // input.
        if (seq.isEmpty()) {
            return new XsdBoolean(false);
        }
        else {
            try{
                // The full cast is performed and its result discarded, so this costs as much as
                // cast-as.
                XpfCastAs.castAs(context, (XsdDataType) seq.get(0), XpfString.toString(context, inputs[1]).toString().trim(), line, column);
                return new XsdBoolean(true);
            }
            catch(Exception e) { 
                // Any Exception counts as not castable. This includes a bad type name and a
                // failure while reading the type argument itself.
                return new XsdBoolean(false);
            }
        }
    }

    // ======================================= management

    @Override
    public String getLocalName() { return FN_NAME; }

    /** @return the namespace of the function */
    @Override
	public String getNameSpace() {   return  "http://www.w3.org/2002/11/xquery-operators"; }

} // end of XpfCastableAs
