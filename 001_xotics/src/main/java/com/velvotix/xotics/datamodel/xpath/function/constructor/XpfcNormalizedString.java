/*
 * Implements the one-argument XML Schema normalizedString constructor function. evaluate turns the
 * argument into a sequence, returns it as is when empty, and otherwise converts its first item
 * with newInstance. newInstance goes through XpfcString.newInstance, which builds an XsdString
 * from the operand's toString, and then passes that string's text to the XsdNormalizedString
 * constructor.
 */
package com.velvotix.xotics.datamodel.xpath.function.constructor;

public final class XpfcNormalizedString extends com.velvotix.xotics.datamodel.xpath.function.XpfAbstractFunction
    /**
     * Supported operations:
     *   XoDataType normalizedstring(item?)
     *
     *   1 argument,  e.g. normalizedstring(5)
     *
     * A normalizedstring operation will attempt to convert its
     * argument into a normalizedstring value.
     */      
{
    /**
     * Returned by getLocalName; error messages spell the name entirely in lower case.
     */
    public static final java.lang.String FN_NAME = "normalizedString";
    
    
    /**
     * Upon evaluation, will attempt to convert the passed argument into a valid
     * XsdNormalizedString value.
     */      
    public com.velvotix.xotics.datamodel.XoDataType evaluate(com.velvotix.xotics.datamodel.xpath.XpContext xoc, com.velvotix.xotics.datamodel.XoDataType[] list) throws com.velvotix.xotics.datamodel.XoException 
    {
        // check arguments
        if (list.length==0) throw new com.velvotix.xotics.datamodel.XoException ((short) 17,"missing argument for normalizedstring()");

        // Only list[0] is converted, and only the first item of the result is used; the cast
        // expects an XdpSequence from XpfData.toData.
        com.velvotix.xotics.datamodel.datatype.XdpSequence sequence = (com.velvotix.xotics.datamodel.datatype.XdpSequence)com.velvotix.xotics.datamodel.xpath.function.user.XpfData.toData (xoc, list[0]);
        // An empty argument gives back the same empty sequence, so normalizedString(()) is ()
        // rather than an error.
        if (sequence.isEmpty()) return (com.velvotix.xotics.datamodel.datatype.XdpSequence)sequence;
        else    return newInstance (xoc, (com.velvotix.xotics.datamodel.datatype.XsdDataType)sequence.get (0));

    }
    
          
    public java.lang.String getNameSpace()
    {
        // Together with getLocalName, this makes up the function's qualified name.
        return "http://www.w3.org/2001/XMLSchema-datatypes";
    }        

    
    public java.lang.String getLocalName()
    {
        return FN_NAME;
    }

    
      
    /**
     * Create a new normalizedstring object.
     */      
    public static com.velvotix.xotics.datamodel.datatype.XsdNormalizedString newInstance (com.velvotix.xotics.datamodel.xpath.XpContext xoc, com.velvotix.xotics.datamodel.datatype.XsdDataType operand1) throws com.velvotix.xotics.datamodel.XoException 
    {
        try {        
            // The operand's text goes through XsdString first, and the normalized string is then
            // built from that XsdString's own string form.
            return new com.velvotix.xotics.datamodel.datatype.XsdNormalizedString (XpfcString.newInstance (xoc, operand1).toString());
        } catch (Exception ex) {
            // Wraps any exception from either constructor, even an XoException, in a new one with
            // code 17 and the cause's text.
            throw new com.velvotix.xotics.datamodel.XoException (
                (short) 17, "unable to create new normalizedstring : "+ex.toString());
        }
    }    
}
