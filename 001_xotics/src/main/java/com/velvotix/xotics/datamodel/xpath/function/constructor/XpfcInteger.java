/*
 * Implements the integer constructor function. evaluate converts the first argument with
 * XpfData.toData, returns an empty sequence unchanged and passes the first item to newInstance.
 * newInstance picks a conversion by the Java value behind the datatype, and every branch builds
 * the result from a BigInteger or a string.
 */
package com.velvotix.xotics.datamodel.xpath.function.constructor;

import com.velvotix.xotics.datamodel.XoDataType;
import com.velvotix.xotics.datamodel.XoException;
import com.velvotix.xotics.datamodel.datatype.XdpSequence;
import com.velvotix.xotics.datamodel.datatype.XsdDataType;
import com.velvotix.xotics.datamodel.datatype.XsdInteger;
import com.velvotix.xotics.datamodel.xpath.XpContext;
import com.velvotix.xotics.datamodel.xpath.function.XpfAbstractFunction;
import com.velvotix.xotics.datamodel.xpath.function.user.XpfData;

import java.math.BigDecimal;
import java.math.BigInteger;

/**
 * XoticsDataModel XPath function That handles integer () constructor.
 *
 */
public final class XpfcInteger extends XpfAbstractFunction{
        
    
    public static final String FN_NAME = "integer";
    
    public XoDataType evaluate(XpContext  context, XoDataType[] type) throws XoException{
        if (type.length == 0){
            throw new XoException((short) 17,"missing argument for integer()");
        }else{
            //XpfData will convert node into xdp/xmdt            
            XdpSequence dts = XpfData.toData(context,type[0]);
            if (dts.isEmpty()) return dts;
            XsdDataType dt = (XsdDataType) dts.get(0);
            return newInstance(context, dt);
        }        
    }  
    /**
     * Create new instance
     * @param context the evaluation context
     * @param dt the datatype to convert
     * @return the new integer
     * @throws com.velvotix.xotics.datamodel.XoException if the conversion fails
     */
    public static XsdInteger newInstance(XpContext context, XsdDataType dt) throws XoException{
        try{  
            //as java number has limits, use Big Decimal or BigInteger instead
            Object o = dt.getJavaTypeValue();
            // BigDecimal and BigInteger are tested before the general Number case, whose longValue
            // would cut values outside the long range. toBigInteger drops the fraction toward
            // zero, so 3.7 gives 3 and -3.7 gives -3.
            if (o instanceof BigDecimal){
                return new XsdInteger(((BigDecimal)o).toBigInteger());
            }else if (o instanceof BigInteger){
                return new XsdInteger((BigInteger)o);
            }else if ((o instanceof Float) || (o instanceof Double)){
                // new BigDecimal(double) keeps the exact binary value before truncation, so 2.9f
                // gives 2. NaN or an infinity makes it throw, and the catch reports that as error
                // code 17.
                return new XsdInteger((new BigDecimal(((Number)o).doubleValue())).toBigInteger());
            }else if (o instanceof Number){
                // Other Number types pass through longValue, which is exact for the standard
                // integral wrappers.
                return new XsdInteger(BigInteger.valueOf(((Number)o).longValue()));
            }else if (o instanceof Boolean){
                // true gives 1 and false gives 0.
                return (((Boolean)o).booleanValue())? new XsdInteger("1") : new XsdInteger("0");
            }else if (o instanceof String){
                // Strings are parsed by XsdInteger, while values of any other Java type are first
                // turned into their XPath string form.
                return new XsdInteger((String)o);
            }else{
                return new XsdInteger(XpfcString.newInstance(context,dt).toString());
            }
        }catch(Exception e){
            throw new XoException((short) 17,"unable to create new integer : " + e.toString());
        }
    }

    
    public String getLocalName(){return FN_NAME;}
    
    public String getNameSpace(){return "http://www.w3.org/2001/XMLSchema-datatypes";}    
    
}
