/*
 * Implements the unsignedShort constructor function in the same way as unsignedLong. The first
 * argument is reduced to a data sequence, and its first item is normalized through the integer
 * constructor. That integer's text is then handed to XsdUnsignedShort.
 */
package com.velvotix.xotics.datamodel.xpath.function.constructor;

import com.velvotix.xotics.datamodel.XoDataType;
import com.velvotix.xotics.datamodel.XoException;
import com.velvotix.xotics.datamodel.datatype.XdpSequence;
import com.velvotix.xotics.datamodel.datatype.XsdDataType;
import com.velvotix.xotics.datamodel.datatype.XsdUnsignedShort;
import com.velvotix.xotics.datamodel.xpath.XpContext;
import com.velvotix.xotics.datamodel.xpath.function.XpfAbstractFunction;
import com.velvotix.xotics.datamodel.xpath.function.user.XpfData;

public final class XpfcUnsignedShort extends XpfAbstractFunction {
  
  public static final String FN_NAME="unsignedShort";
  
  public XpfcUnsignedShort()
  {
  }

  public XoDataType evaluate( XpContext pContext, XoDataType[] pParams ) throws XoException
  {
    // An empty argument array is rejected; arguments after the first are never read.
    if( pParams.length == 0 )
      throw new XoException( (short)17, "missing argument for unsignedshort()" );
    
    XdpSequence seq = XpfData.toData( pContext, pParams[0] );
    // An empty sequence is returned as is, so an empty argument yields an empty result instead of
    // an error.
    if( seq.isEmpty() ) return seq;
    XsdDataType obj = (XsdDataType)seq.get(0);
    XsdUnsignedShort ushort = newInstance( pContext, obj );
    return ushort;
  }
  
  public static XsdUnsignedShort newInstance( XpContext pContext, XsdDataType pObj ) throws XoException
  {
    try
    {
      // Going through XpfcInteger first means strings, decimals and other types are all reduced to
      // integer text before the short is built.
      return new XsdUnsignedShort( XpfcInteger.newInstance( pContext, pObj ).toString() );
    }
    catch( Exception e )
    {
      // Errors from both conversion steps are wrapped as XoException code 17 carrying the original
      // exception's text.
      throw new XoException( (short)17, "unable to create new unsignedshort : "+e.toString() );
    }
  }
  
  public String getNameSpace()
  {
    return "http://www.w3.org/2001/XMLSchema-datatypes";
  }

  public String getLocalName()
  {
    return FN_NAME;
  }
  

}
