package com.velvotix.xotics.datamodel.xpath.function.constructor;

import com.velvotix.xotics.datamodel.XoDataType;
import com.velvotix.xotics.datamodel.XoException;
import com.velvotix.xotics.datamodel.datatype.XdpSequence;
import com.velvotix.xotics.datamodel.datatype.XsdDataType;
import com.velvotix.xotics.datamodel.datatype.XsdFloat;
import com.velvotix.xotics.datamodel.xpath.XpContext;
import com.velvotix.xotics.datamodel.xpath.function.XpfAbstractFunction;
import com.velvotix.xotics.datamodel.xpath.function.user.XpfData;

/**
 * XoticsDataModel XPath function That handles float() constructor.
 *
 */
public final class XpfcFloat extends XpfAbstractFunction{
        
    
    public static final String FN_NAME = "float";
    
    /**
     * Only the first argument is converted and any further arguments are ignored. An empty
     * sequence comes back unchanged, so empty in gives empty out.
     */
    public XoDataType evaluate(XpContext  context, XoDataType[] type) throws XoException{
        if (type.length == 0){
            throw new XoException((short) 17,"missing argument for float()");
        }else{
            //XpfData convert the value into lexical xmdt or XdpComplex if its complex xml content
            XdpSequence dts = XpfData.toData(context,type[0]);
            if (dts.isEmpty()) return dts;
            // Only the first item of the sequence is converted. Any further items are dropped.
            XsdDataType dt = (XsdDataType) dts.get(0);
            return newInstance(context,dt);
        }        
    }  
    /**
     * Create new instance
     * @param context the evaluation context
     * @param dt the datatype to convert
     * @return the new float
     * @throws com.velvotix.xotics.datamodel.XoException if the conversion fails
     */
    public static XsdFloat newInstance(XpContext context, XsdDataType dt) throws XoException{
        try{            
            //for simple xsd and xmdt, converting object (from its java type) to float datatype is much simpler
            Object o = dt.getJavaTypeValue();            
            // Float is tested before the general Number branch, which would also match it.
            if (o instanceof Float){
                return new XsdFloat((Float)o);
            }else if (o instanceof Number){
                // Narrowing can lose precision or overflow. A Long 16777217 becomes 1.6777216E7,
                // and a Double 1e40 becomes Infinity.
                return new XsdFloat(((Number)o).floatValue());
            }else if (o instanceof Boolean){
                // true maps to 1.0 and false maps to 0.0.
                return (((Boolean)o).booleanValue())? new XsdFloat("1.0") : new XsdFloat("0.0");
            }else if (o instanceof String){
                return new XsdFloat((String)o);
            }else{
                //for other type, convert the datatype to string and then create the new instance
                return new XsdFloat (XpfcString.newInstance(context,dt).toString());
            }
        }catch(Exception e){
            // Every failure, including unparsable text, is rethrown as code 17 with the cause's
            // text appended.
            throw new XoException((short) 17,"unable to create new float : " + e.toString());
        }
    }

    
    public String getLocalName(){return FN_NAME;}
    
    public String getNameSpace(){return "http://www.w3.org/2001/XMLSchema-datatypes";}    
    
}
