package com.velvotix.xotics.datamodel.xpath.function.constructor;

public final class XpfcShort extends com.velvotix.xotics.datamodel.xpath.function.XpfAbstractFunction
    /**
     * Supported operations:
     *   XoDataType short(item?)
     *
     *   1 argument,  e.g. short(5)
     *
     * A short operation will attempt to convert its
     * argument into a short value.
     */      
{
    public static final java.lang.String FN_NAME = "short";
    
    
    /**
     * Upon evaluation, will attempt to convert the passed argument into a valid
     * XsdShort value.
     */      
    public com.velvotix.xotics.datamodel.XoDataType evaluate(com.velvotix.xotics.datamodel.xpath.XpContext xoc, com.velvotix.xotics.datamodel.XoDataType[] list) throws com.velvotix.xotics.datamodel.XoException 
    {
        // check arguments
        if (list.length==0) throw new com.velvotix.xotics.datamodel.XoException ((short) 17,"missing argument for short()");

        // The cast to XdpSequence expects toData to always return a sequence. A mismatch is thrown
        // without being reported as error 17.
        com.velvotix.xotics.datamodel.datatype.XdpSequence sequence = (com.velvotix.xotics.datamodel.datatype.XdpSequence)com.velvotix.xotics.datamodel.xpath.function.user.XpfData.toData (xoc, list[0]);
        // An empty argument produces the empty sequence, not an error. Only item 0 of a longer
        // sequence is converted.
        if (sequence.isEmpty()) return (com.velvotix.xotics.datamodel.datatype.XdpSequence)sequence;
        else    return newInstance (xoc, (com.velvotix.xotics.datamodel.datatype.XsdDataType)sequence.get (0));

    }
    
          
    public java.lang.String getNameSpace()
    {
        return "http://www.w3.org/2001/XMLSchema-datatypes";
    }        

    
    public java.lang.String getLocalName()
    {
        return FN_NAME;
    }

    
    
    /**
     * Create a new short object.
     */      
    public static com.velvotix.xotics.datamodel.datatype.XsdShort newInstance (com.velvotix.xotics.datamodel.xpath.XpContext xoc, com.velvotix.xotics.datamodel.datatype.XsdDataType operand1) throws com.velvotix.xotics.datamodel.XoException 
    {
        try {        
            // The operand passes through XpfcInteger first, and XsdShort receives only the
            // toString() text of that integer.
            return new com.velvotix.xotics.datamodel.datatype.XsdShort (XpfcInteger.newInstance (xoc, operand1).toString());
        } catch (Exception ex) {
            // All exceptions become error 17. Only the cause's text is kept, inside the message.
            throw new com.velvotix.xotics.datamodel.XoException (
                (short) 17, "unable to create new short : "+ex.toString());
        }
    }     
}
