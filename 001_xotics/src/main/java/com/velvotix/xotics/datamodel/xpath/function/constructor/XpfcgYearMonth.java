/*
 * Implements the gYearMonth constructor function. evaluate hands the first item of the first
 * argument, or null if there is none, to newInstance. A gYearMonth, date or dateTime supplies its
 * year and month, which are set on a fresh calendar whose day is pinned to 1. Other types are cast
 * to string and parsed by XsdgYearMonth. Null gives the default instance.
 */
package com.velvotix.xotics.datamodel.xpath.function.constructor;

import com.velvotix.xotics.datamodel.XoDataType;
import com.velvotix.xotics.datamodel.XoException;
import com.velvotix.xotics.datamodel.datatype.XdpSequence;
import com.velvotix.xotics.datamodel.datatype.XsdDataType;
import com.velvotix.xotics.datamodel.datatype.XsdDate;
import com.velvotix.xotics.datamodel.datatype.XsdDateTime;
import com.velvotix.xotics.datamodel.datatype.XsdgYearMonth;
import com.velvotix.xotics.datamodel.xpath.XpContext;
import com.velvotix.xotics.datamodel.xpath.function.XpfAbstractFunction;
import com.velvotix.xotics.datamodel.xpath.function.user.XpfData;

import java.util.Calendar;
import java.util.GregorianCalendar;

public final class XpfcgYearMonth extends XpfAbstractFunction {
  
  public static final String FN_NAME="gYearMonth";
  
  public XpfcgYearMonth()
  {
  }

  public XoDataType evaluate( XpContext pContext, XoDataType[] pParams ) throws XoException
  {
    XsdDataType obj = null;
    
    if( pParams.length > 0 )
    {
      XdpSequence seq = XpfData.toData( pContext, pParams[0] );
      // Missing or empty input leaves obj null, which selects the no-argument XsdgYearMonth rather
      // than an empty result.
      if( !seq.isEmpty() ) obj = (XsdDataType)seq.get(0);
    }

    return newInstance( pContext, obj );
  }
  
  public static XsdgYearMonth newInstance( XpContext pContext, XsdDataType pObj ) throws XoException
  {
    try
    {
      if( pObj == null ) return new XsdgYearMonth();
      
      if( pContext.isInstance( pObj, "http://www.w3.org/2001/XMLSchema-datatypes", XsdgYearMonth.NAME ) ||
          pContext.isInstance( pObj, "http://www.w3.org/2001/XMLSchema-datatypes", XsdDate.NAME ) ||
          pContext.isInstance( pObj, "http://www.w3.org/2001/XMLSchema-datatypes", XsdDateTime.NAME ) )
      {
        GregorianCalendar v = (GregorianCalendar)pObj.getJavaTypeValue();
        GregorianCalendar cal = new GregorianCalendar();
        // The fresh calendar carries today's day, so it is reset to 1 first. On the 31st, copying
        // November would otherwise resolve to December 1. On February 29, copying a non-leap-year
        // February would roll into March.
        cal.set( Calendar.DAY_OF_MONTH, 1 );
        cal.set( Calendar.YEAR, v.get(Calendar.YEAR) );
        // MONTH is the zero-based field of both calendars, so it is copied without adjustment, and
        // YEAR is set in the same batch.
        cal.set( Calendar.MONTH, v.get(Calendar.MONTH) );
        return new XsdgYearMonth( cal );
      }
      
      // Non-date inputs go through the string constructor, so their text must be a form
      // XsdgYearMonth accepts.
      return new XsdgYearMonth( XpfcString.newInstance(pContext, pObj).toString() );
    }
    catch( Exception e )
    {
      // All exceptions, checked or runtime, are rewrapped as XoException code 17 with the cause's
      // text.
      throw new XoException( (short)17, "unable to create new gyearmonth : "+e.toString() );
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
