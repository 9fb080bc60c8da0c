/*
 * Implements the hexBinary constructor function. evaluate checks that an argument was given, turns
 * the first argument into a data sequence with XpfData.toData and hands its first item to
 * newInstance. newInstance is static and can be called without a function instance.
 */
package com.velvotix.xotics.datamodel.xpath.function.constructor;

import com.velvotix.xotics.datamodel.XoDataType;
import com.velvotix.xotics.datamodel.XoException;
import com.velvotix.xotics.datamodel.datatype.XdpSequence;
import com.velvotix.xotics.datamodel.datatype.XsdDataType;
import com.velvotix.xotics.datamodel.datatype.XsdHexBinary;
import com.velvotix.xotics.datamodel.xpath.XpContext;
import com.velvotix.xotics.datamodel.xpath.function.XpfAbstractFunction;
import com.velvotix.xotics.datamodel.xpath.function.user.XpfData;

/**
 * XoticsDataModel XPath function That handles hexbinary ()constructor.
 *
 */
public final class XpfcHexBinary extends XpfAbstractFunction{
        
    
    public static final String FN_NAME = "hexBinary";
    
    public XoDataType evaluate(XpContext  context, XoDataType[] type) throws XoException{
        // A call with no arguments fails with error code 17, and any arguments after the first are
        // ignored.
        if (type.length == 0){
            throw new XoException((short) 17,"missing argument for hexbinary()");
        }else{
            //XpfData will convert node into xdp/xmdt            
            XdpSequence dts = XpfData.toData(context,type[0]);
            // An empty sequence is returned as it is, so an empty input yields an empty result;
            // otherwise only the first item is converted.
            if (dts.isEmpty()) return dts;            
            XsdDataType dt = (XsdDataType) dts.get(0);
            return newInstance(context,dt);
        }        
    }  
    /**
     * Create new instance
     * @param context the evaluation context
     * @param dt the datatype to convert
     * @return the new hexBinary
     * @throws com.velvotix.xotics.datamodel.XoException if the conversion fails
     */
    public static XsdHexBinary newInstance(XpContext context, XsdDataType dt) throws XoException{
        try{
            Object o = dt.getJavaTypeValue();
            // A value whose Java form is a byte array is wrapped directly. Anything else goes
            // through its string form, which the XsdHexBinary string constructor must then parse.
            if (o instanceof byte[]){
                return new XsdHexBinary((byte[])o);
            }else{
                return new XsdHexBinary(XpfcString.newInstance(context, dt).toString());
            }
        }catch(Exception e){
            // Every failure, including a parse error, comes out as XoException code 17 carrying
            // the text of the original exception.
            throw new XoException((short) 17,"unable to create new hexbinary : " + e.toString());
        }
    }

    
    public String getLocalName(){return FN_NAME;}
    
    public String getNameSpace(){return "http://www.w3.org/2001/XMLSchema-datatypes";}    
    
}
