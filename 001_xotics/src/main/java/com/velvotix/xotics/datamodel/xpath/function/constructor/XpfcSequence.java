package com.velvotix.xotics.datamodel.xpath.function.constructor;

public final class XpfcSequence extends com.velvotix.xotics.datamodel.xpath.function.XpfAbstractFunction
    /**
     * Supported operations:
     *   XoDataType sequence(item?, item?)
     *
     *   2 arguments,  e.g. sequence('a', 'b') returns sequence('a','b') 
     *
     * A sequence operation will return a sequence comprising its arguments.
     */      
{
    public static final java.lang.String FN_NAME = "sequence";

    /**
     * Upon evaluation, will create sequence of items in the arguments.
     * A first argument that is already a sequence is extended in place.
     */
    public com.velvotix.xotics.datamodel.XoDataType evaluate(com.velvotix.xotics.datamodel.xpath.XpContext xoc, com.velvotix.xotics.datamodel.XoDataType[] list) throws com.velvotix.xotics.datamodel.XoException 
    {
        // check arguments
        if (list.length==0) return new com.velvotix.xotics.datamodel.datatype.XdpSequence(); // empty sequence
        int i=0;
        com.velvotix.xotics.datamodel.datatype.XdpSequence seq;
        // A leading sequence argument is reused and extended in place. The caller's sequence
        // object is changed and is the very object returned.
        if (list[0] instanceof com.velvotix.xotics.datamodel.datatype.XdpSequence) {
            seq = (com.velvotix.xotics.datamodel.datatype.XdpSequence)list[0];
            i++;
        } else {
            seq = new com.velvotix.xotics.datamodel.datatype.XdpSequence ();
        }
        for (; i<list.length; i++) {
            // Sequence arguments are flattened one level, so sequence(('a','b'), 'c') gives
            // ('a','b','c'). A null argument is not an XdpSequence and is added as a single item.
            if (list[i] instanceof com.velvotix.xotics.datamodel.datatype.XdpSequence) seq.addAll((com.velvotix.xotics.datamodel.datatype.XdpSequence)list[i]);
            else seq.add(list[i]);
        }
        return seq;
    }
        
    
    public java.lang.String getNameSpace()
    {
        // Unlike the XSD type constructors, this function sits in the library's own namespace.
        return "http://www.velvotix.com/xotics/v4/XPath/functions/constructor";
    }        

    
    public java.lang.String getLocalName()
    {
        return FN_NAME;
    }

}
