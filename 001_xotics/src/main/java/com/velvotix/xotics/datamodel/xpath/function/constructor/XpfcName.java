package com.velvotix.xotics.datamodel.xpath.function.constructor;

import com.velvotix.xotics.datamodel.XoDataType;
import com.velvotix.xotics.datamodel.XoException;
import com.velvotix.xotics.datamodel.datatype.XdpSequence;
import com.velvotix.xotics.datamodel.datatype.XsdDataType;
import com.velvotix.xotics.datamodel.datatype.XsdName;
import com.velvotix.xotics.datamodel.xpath.XpContext;
import com.velvotix.xotics.datamodel.xpath.function.XpfAbstractFunction;
import com.velvotix.xotics.datamodel.xpath.function.user.XpfData;

/**
 * XoticsDataModel XPath function That handles name () constructor.
 *
 */
public final class XpfcName extends XpfAbstractFunction{
        
    
    /**
     * The local name is "Name" with a capital N. "name()" appears only in the error text.
     */
    public static final String FN_NAME = "Name";
    
    public XoDataType evaluate(XpContext  context, XoDataType[] type) throws XoException{
        if (type.length == 0){
            throw new XoException((short) 17,"missing argument for name()");
        }else{
            //XpfData will convert the node into data 
            XdpSequence dts = XpfData.toData(context,type[0]);
            // Empty in gives empty out. Only the first item is converted.
            if (dts.isEmpty()) return dts;            
            XsdDataType dt = (XsdDataType) dts.get(0);
            return newInstance(context, dt);  
        }        
    }  
    /**
     * Create new instance
     * @param context the evaluation context
     * @param dt the datatype to convert
     * @return the new Name
     * @throws com.velvotix.xotics.datamodel.XoException if the conversion fails
     */
    public static XsdName newInstance(XpContext context, XsdDataType dt) throws XoException{
        try{
            // Every input goes through its string() form. Any check of the text is left to
            // XsdName's constructor, and failures become code 17.
            return new XsdName(XpfcString.newInstance(context, dt).toString());
        }catch(Exception e){
            throw new XoException((short) 17,"unable to create new name : " + e.toString());
        }
    }

    
    public String getLocalName(){return FN_NAME;}
    
    public String getNameSpace(){return "http://www.w3.org/2001/XMLSchema-datatypes";}    
    
}
