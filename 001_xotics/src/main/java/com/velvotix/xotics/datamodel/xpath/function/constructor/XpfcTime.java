/*
 * Implements the XML Schema time constructor function, which accepts zero or one argument.
 * evaluate converts an argument, if one is given, into a sequence. It then calls newInstance with
 * the first item, or with null when there is no argument or the sequence is empty. newInstance
 * builds a default time for null. For a time or dateTime operand it copies the clock fields into a
 * fresh calendar. Any other operand is parsed from its string form.
 */
package com.velvotix.xotics.datamodel.xpath.function.constructor;

public final class XpfcTime extends com.velvotix.xotics.datamodel.xpath.function.XpfAbstractFunction
    /**
     * Supported operations:
     *   XoDataType time(item?)
     *
     *   0 or 1 argument,  e.g. time('12:00:00')
     *
     * A time operation will attempt to convert its
     * argument into a time value.
     */      
{
    /**
     * Local name returned by getLocalName.
     */
    public static final java.lang.String FN_NAME = "time";
    
    
    /**
     * Upon evaluation, will attempt to convert the passed argument into a valid
     * XsdTime value.
     */      
    public com.velvotix.xotics.datamodel.XoDataType evaluate(com.velvotix.xotics.datamodel.xpath.XpContext xoc, com.velvotix.xotics.datamodel.XoDataType[] list) throws com.velvotix.xotics.datamodel.XoException 
    {
        // Stays null when no argument is passed; the null check below handles that case.
        com.velvotix.xotics.datamodel.datatype.XdpSequence sequence = null;
        if (list.length>0) sequence = (com.velvotix.xotics.datamodel.datatype.XdpSequence)com.velvotix.xotics.datamodel.xpath.function.user.XpfData.toData (xoc, list[0]);
        // Unlike the other constructor functions here, no argument or an empty sequence yields a
        // new default time, not an empty sequence.
        if (sequence==null || sequence.isEmpty()) return newInstance (xoc, null);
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
     * Create a new time object.
     */      
    public static com.velvotix.xotics.datamodel.datatype.XsdTime newInstance (com.velvotix.xotics.datamodel.xpath.XpContext xoc, com.velvotix.xotics.datamodel.datatype.XsdDataType operand1) throws com.velvotix.xotics.datamodel.XoException 
    {
        try {        
            // A null operand uses the no-argument XsdTime constructor.
            if (operand1 == null) return new com.velvotix.xotics.datamodel.datatype.XsdTime();
            else if (xoc.isInstance (operand1, "http://www.w3.org/2001/XMLSchema-datatypes", com.velvotix.xotics.datamodel.datatype.XsdTime.NAME)
                  || xoc.isInstance (operand1, "http://www.w3.org/2001/XMLSchema-datatypes", com.velvotix.xotics.datamodel.datatype.XsdDateTime.NAME)) {
                // The cast expects the Java value of a time or dateTime to be a GregorianCalendar.
                java.util.GregorianCalendar gc = (java.util.GregorianCalendar)operand1.getJavaTypeValue();
                // A new GregorianCalendar starts at the current moment in the default zone, so
                // every field not copied below, including date, milliseconds and zone, keeps that
                // moment's value.
                java.util.GregorianCalendar gcout = new java.util.GregorianCalendar();
                // Example: a dateTime whose clock reads 14:30:05 gives hour 14, minute 30 and
                // second 5 here; its date part is dropped.
                gcout.set(java.util.GregorianCalendar.HOUR_OF_DAY, gc.get (java.util.GregorianCalendar.HOUR_OF_DAY));
                gcout.set(java.util.GregorianCalendar.MINUTE, gc.get (java.util.GregorianCalendar.MINUTE));
                gcout.set(java.util.GregorianCalendar.SECOND, gc.get (java.util.GregorianCalendar.SECOND));
                // For any other type, the operand's XsdString text is parsed by the XsdTime string
                // constructor.
                return new com.velvotix.xotics.datamodel.datatype.XsdTime(gcout);
            }
            else    return new com.velvotix.xotics.datamodel.datatype.XsdTime (XpfcString.newInstance (xoc, operand1).toString());                        
        } catch (Exception ex) {
            // Any exception raised while building or parsing is rethrown under code 17 with the
            // cause's text.
            throw new com.velvotix.xotics.datamodel.XoException (
                (short) 17, "unable to create new time : "+ex.toString());
        }
    }

                
}
