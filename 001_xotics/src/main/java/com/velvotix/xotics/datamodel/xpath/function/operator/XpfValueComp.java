/*
 * Implements value comparison between two atomic values. evaluate takes an operator name and two
 * operands, reduces each operand to its first item, and hands both to the static compare. compare
 * picks a branch by the pair of operand types and converts both through the matching constructor
 * function to a Java value. It turns that value into a sign, then maps the sign through the
 * operator. Being public and static, compare needs only a context and a source position, not an
 * instance.
 */
package com.velvotix.xotics.datamodel.xpath.function.operator;

import com.velvotix.xotics.datamodel.XoDataType;
import com.velvotix.xotics.datamodel.XoException;
import com.velvotix.xotics.datamodel.datatype.XdpSequence;
import com.velvotix.xotics.datamodel.datatype.XdtDuration;
import com.velvotix.xotics.datamodel.datatype.XsdBase64Binary;
import com.velvotix.xotics.datamodel.datatype.XsdBoolean;
import com.velvotix.xotics.datamodel.datatype.XsdDataType;
import com.velvotix.xotics.datamodel.datatype.XsdDate;
import com.velvotix.xotics.datamodel.datatype.XsdDateTime;
import com.velvotix.xotics.datamodel.datatype.XsdDuration;
import com.velvotix.xotics.datamodel.datatype.XsdHexBinary;
import com.velvotix.xotics.datamodel.datatype.XsdQName;
import com.velvotix.xotics.datamodel.datatype.XsdString;
import com.velvotix.xotics.datamodel.datatype.XsdTime;
import com.velvotix.xotics.datamodel.datatype.XsdgDay;
import com.velvotix.xotics.datamodel.datatype.XsdgMonth;
import com.velvotix.xotics.datamodel.datatype.XsdgMonthDay;
import com.velvotix.xotics.datamodel.datatype.XsdgYear;
import com.velvotix.xotics.datamodel.datatype.XsdgYearMonth;
import com.velvotix.xotics.datamodel.xpath.XpContext;
import com.velvotix.xotics.datamodel.xpath.function.XpfAbstractFunction;
import com.velvotix.xotics.datamodel.xpath.function.constructor.XpfcBoolean;
import com.velvotix.xotics.datamodel.xpath.function.constructor.XpfcDate;
import com.velvotix.xotics.datamodel.xpath.function.constructor.XpfcDateTime;
import com.velvotix.xotics.datamodel.xpath.function.constructor.XpfcDouble;
import com.velvotix.xotics.datamodel.xpath.function.constructor.XpfcDuration;
import com.velvotix.xotics.datamodel.xpath.function.constructor.XpfcString;
import com.velvotix.xotics.datamodel.xpath.function.constructor.XpfcTime;
import com.velvotix.xotics.datamodel.xpath.function.constructor.XpfcgDay;
import com.velvotix.xotics.datamodel.xpath.function.constructor.XpfcgMonth;
import com.velvotix.xotics.datamodel.xpath.function.constructor.XpfcgMonthDay;
import com.velvotix.xotics.datamodel.xpath.function.constructor.XpfcgYear;
import com.velvotix.xotics.datamodel.xpath.function.constructor.XpfcgYearMonth;
import com.velvotix.xotics.datamodel.xpath.function.user.XpfData;

import java.util.GregorianCalendar;

public final class XpfValueComp extends XpfAbstractFunction {
   public static final String FN_NAME = "value-comp";
   
   
  public String getLocalName() {
    return FN_NAME;
  }

  public String getNameSpace() {
    return "http://www.velvotix.com/xotics/v4/XPath/functions/operator";
  }

  /**
   * Exactly three arguments are required; two or four alike raise error 17 with the call position.
   */
  public XoDataType evaluate(XpContext context, 
                             XoDataType[] arguments) 
    throws XoException {
    /** 
     * Param #1 = op 
     * Param #2 = data#1 
     * Param #3 = data#2 
     */
    if (arguments.length != 3) { throw new XoException((short) 17, 
                                                       "missing compare argument at pos("+this.line+", "+this.column+")"); }
    /** 
     * Coerce the data-types 
     */
    boolean ret = false;
    XoDataType op;
    // Holds the two operands in order; the index i-idx maps argument 1 to slot 0 and argument 2 to
    // slot 1.
    XsdDataType[] values = new XsdDataType[2];
    int idx = 0;
    /** 
     * op 
     */
    op = arguments[idx++];
    /** 
     * data#1 and data#2 
     */
    for (int i=idx;i<arguments.length;i++) {
      XdpSequence data = XpfData.toData(context, arguments[i]);
      // An empty operand makes the result the empty sequence, not a boolean. When the first
      // operand is empty, the second is never coerced.
      if (data.isEmpty()) { return data; }
      // Only the first item takes part, so (3, 9) eq 3 compares 3 with 3 and yields true. A
      // non-XsdDataType item fails the cast with ClassCastException, not XoException.
      values[i-idx] = (XsdDataType)data.get(0);
    } 
    
    // The operator name is trimmed, so " lt " acts as lt; line and column are passed only for
    // error messages.
    ret = compare(context, op.toString().trim(), values[0], values[1], this.line, this.column);
    
    // A new XsdBoolean is built on every call.
    if (ret) { return new XsdBoolean(true); }
    return new XsdBoolean(false); 
  }
  
  /**
   * Returns the truth of arg1 op arg2. Branches are tried in a fixed order and the first matching
   * pair wins. Both operands must satisfy the same branch, so a string against a number reaches
   * the final else and throws error 17.
   */
  public static boolean compare(XpContext context, 
                         String op, 
                         XsdDataType arg1, 
                         XsdDataType arg2, 
                         int line, 
                         int col) throws XoException {
    // Sign of arg1 relative to arg2: negative, zero or positive.
    int comp=0;
    // A nonzero flag marks a type pair on which only eq and ne are allowed: 3 for QName and 5 for
    // binary. Any other operator then throws.
    int testComp=0;
    /** 
     * xs:string 
     */
    if (context.isInstance(arg1, "http://www.w3.org/2001/XMLSchema-datatypes", XsdString.NAME) && 
        context.isInstance(arg2, "http://www.w3.org/2001/XMLSchema-datatypes", XsdString.NAME)) {
      String v1 = (String)XpfcString.newInstance(context, arg1).getJavaTypeValue();
      String v2 = (String)XpfcString.newInstance(context, arg2).getJavaTypeValue();
      // String.compareTo orders by UTF-16 code units without folding case, so "Z" lt "a" is true.
      comp = v1.compareTo(v2);
    }
    /** 
     * Numerics, compared as doubles 
     */
    else if (context.isNumericType(arg1) && 
             context.isNumericType(arg2)) {
      // Every numeric pair goes through the double constructor, so 1 and 1.0 compare equal.
      Double v1 = (Double)XpfcDouble.newInstance(context, arg1).getJavaTypeValue();
      Double v2 = (Double)XpfcDouble.newInstance(context, arg2).getJavaTypeValue();      
      double d1 = v1.doubleValue();
      double d2 = v2.doubleValue();
      // With NaN on either side, the result is true only for ne and false for every other
      // operator. For example, NaN lt 1 and NaN ge NaN are both false.
      if (Double.isNaN(d1) || Double.isNaN(d2)) { return op.equals("ne"); }
      // The explicit less and greater tests keep 0.0 and -0.0 equal, since both tests are false
      // for that pair.
      comp = (d1 < d2) ? -1 : ((d1 > d2) ? 1 : 0);
    }
    /** 
     * xs:QName 
     */
    else if (context.isInstance(arg1, "http://www.w3.org/2001/XMLSchema-datatypes", XsdQName.NAME) && 
             context.isInstance(arg2, "http://www.w3.org/2001/XMLSchema-datatypes", XsdQName.NAME)) {
      /** 
       * Only eq and ne are allowed on QNames 
       */
      comp = arg1.toString().compareTo(arg2.toString());
      // QNames are compared through their string forms, and only eq and ne are later accepted on
      // them.
      testComp = 3;
    }
    /** 
     * xs:boolean 
     */
    else if (context.isInstance(arg1, "http://www.w3.org/2001/XMLSchema-datatypes", XsdBoolean.NAME) && 
             context.isInstance(arg2, "http://www.w3.org/2001/XMLSchema-datatypes", XsdBoolean.NAME)) {
      boolean v1 = XpfcBoolean.newInstance(context, arg1).getBooleanValue();
      boolean v2 = XpfcBoolean.newInstance(context, arg2).getBooleanValue();
      // False ranks below true: false vs true gives -1, true vs false gives 1, and equal values
      // give 0.
      if (v1 && v2) { comp = 0; }
      else if (!v1 && !v2) { comp = 0; }
      else if (!v1 && v2) { comp = -1; }
      else { comp = 1; }
    }
    /** 
     * hexBinary/base64Binary  
     */
    else if (context.isInstance(arg1, new String[] { "http://www.w3.org/2001/XMLSchema-datatypes", "http://www.w3.org/2001/XMLSchema-datatypes" }, new String[] { XsdHexBinary.NAME, XsdBase64Binary.NAME }) && 
             context.isInstance(arg2, new String[] { "http://www.w3.org/2001/XMLSchema-datatypes", "http://www.w3.org/2001/XMLSchema-datatypes" }, new String[] { XsdHexBinary.NAME, XsdBase64Binary.NAME })) {
      // Raw bytes are read directly from the values, without the constructor conversion the other
      // branches use.
      byte[] v1 = (byte[])arg1.getJavaTypeValue();
      byte[] v2 = (byte[])arg2.getJavaTypeValue();
      /** 
       * Only equality is defined on octet values 
       */
      comp=0;
      // Differing lengths, or the first differing byte, set comp to 1 and never -1, so the sign
      // only separates equal from unequal. For example, {1,2} vs {1,3} gives 1.
      if (v1.length == v2.length) {
        for (int i=0;i<v1.length;i++) {
          if (v1[i] != v2[i]) { comp=1; break; }
        }
      }
      else { comp=1; }
      // This flag makes lt, gt, le and ge throw on binary operands.
      testComp = 5;
    }
    /** 
     * xs:date 
     */
    else if (context.isInstance(arg1, "http://www.w3.org/2001/XMLSchema-datatypes", XsdDate.NAME) && 
              context.isInstance(arg2, "http://www.w3.org/2001/XMLSchema-datatypes", XsdDate.NAME)) {
      GregorianCalendar v1 = (GregorianCalendar)XpfcDate.newInstance(context, arg1).getJavaTypeValue();
      GregorianCalendar v2 = (GregorianCalendar)XpfcDate.newInstance(context, arg2).getJavaTypeValue();
      // Each date-like branch converts both operands with its own constructor function, then
      // compares the resulting calendars by instant.
      comp = compareCalendars(v1, v2);
    }
    /** 
     * xs:dateTime 
     */
    else if (context.isInstance(arg1, "http://www.w3.org/2001/XMLSchema-datatypes", XsdDateTime.NAME) && 
             context.isInstance(arg2, "http://www.w3.org/2001/XMLSchema-datatypes", XsdDateTime.NAME)) {
      GregorianCalendar v1 = (GregorianCalendar)XpfcDateTime.newInstance(context, arg1).getJavaTypeValue();
      GregorianCalendar v2 = (GregorianCalendar)XpfcDateTime.newInstance(context, arg2).getJavaTypeValue();
      comp = compareCalendars(v1, v2);
    }
    /** 
     * xs:time 
     */
    else if (context.isInstance(arg1, "http://www.w3.org/2001/XMLSchema-datatypes", XsdTime.NAME) && 
             context.isInstance(arg2, "http://www.w3.org/2001/XMLSchema-datatypes", XsdTime.NAME)) {
      GregorianCalendar v1 = (GregorianCalendar)XpfcTime.newInstance(context, arg1).getJavaTypeValue();
      GregorianCalendar v2 = (GregorianCalendar)XpfcTime.newInstance(context, arg2).getJavaTypeValue();
      comp = compareCalendars(v1, v2);
    }
    /** 
     * xs:gDay 
     */
    else if (context.isInstance(arg1, "http://www.w3.org/2001/XMLSchema-datatypes", XsdgDay.NAME) && 
             context.isInstance(arg2, "http://www.w3.org/2001/XMLSchema-datatypes", XsdgDay.NAME)) {
      GregorianCalendar v1 = (GregorianCalendar)XpfcgDay.newInstance(context, arg1).getJavaTypeValue();
      GregorianCalendar v2 = (GregorianCalendar)XpfcgDay.newInstance(context, arg2).getJavaTypeValue();
      comp = compareCalendars(v1, v2);
    }
    /** 
     * xs:gYear 
     */
    else if (context.isInstance(arg1, "http://www.w3.org/2001/XMLSchema-datatypes", XsdgYear.NAME) && 
             context.isInstance(arg2, "http://www.w3.org/2001/XMLSchema-datatypes", XsdgYear.NAME)) {
      GregorianCalendar v1 = (GregorianCalendar)XpfcgYear.newInstance(context, arg1).getJavaTypeValue();
      GregorianCalendar v2 = (GregorianCalendar)XpfcgYear.newInstance(context, arg2).getJavaTypeValue();
      comp = compareCalendars(v1, v2);
    }
    /** 
     * xs:gMonth 
     */
    else if (context.isInstance(arg1, "http://www.w3.org/2001/XMLSchema-datatypes", XsdgMonth.NAME) && 
             context.isInstance(arg2, "http://www.w3.org/2001/XMLSchema-datatypes", XsdgMonth.NAME)) {
      GregorianCalendar v1 = (GregorianCalendar)XpfcgMonth.newInstance(context, arg1).getJavaTypeValue();
      GregorianCalendar v2 = (GregorianCalendar)XpfcgMonth.newInstance(context, arg2).getJavaTypeValue();
      comp = compareCalendars(v1, v2);
    }
    /** 
     * xs:gMonthDay 
     */
    else if (context.isInstance(arg1, "http://www.w3.org/2001/XMLSchema-datatypes", XsdgMonthDay.NAME) && 
             context.isInstance(arg2, "http://www.w3.org/2001/XMLSchema-datatypes", XsdgMonthDay.NAME)) {
      GregorianCalendar v1 = (GregorianCalendar)XpfcgMonthDay.newInstance(context, arg1).getJavaTypeValue();
      GregorianCalendar v2 = (GregorianCalendar)XpfcgMonthDay.newInstance(context, arg2).getJavaTypeValue();
      comp = compareCalendars(v1, v2);
    }
    /** 
     * xs:gYearMonth 
     */
    else if (context.isInstance(arg1, "http://www.w3.org/2001/XMLSchema-datatypes", XsdgYearMonth.NAME) && 
             context.isInstance(arg2, "http://www.w3.org/2001/XMLSchema-datatypes", XsdgYearMonth.NAME)) {
      GregorianCalendar v1 = (GregorianCalendar)XpfcgYearMonth.newInstance(context, arg1).getJavaTypeValue();
      GregorianCalendar v2 = (GregorianCalendar)XpfcgYearMonth.newInstance(context, arg2).getJavaTypeValue();    
      comp = compareCalendars(v1, v2);
    }
    /** 
     * xs:duration 
     */
    else if (context.isInstance(arg1, "http://www.w3.org/2001/XMLSchema-datatypes", XsdDuration.NAME) && 
             context.isInstance(arg2, "http://www.w3.org/2001/XMLSchema-datatypes", XsdDuration.NAME)) {
      XdtDuration v1 = (XdtDuration)XpfcDuration.newInstance(context, arg1).getJavaTypeValue();
      XdtDuration v2 = (XdtDuration)XpfcDuration.newInstance(context, arg2).getJavaTypeValue();
      // Ordering of durations comes entirely from XdtDuration.compareTo.
      comp = v1.compareTo(v2);
    }
    else { throw new XoException((short) 17, "arguments are not comparable at pos("+line+", "+col+")"); }
    /** 
     * Testing test comparators here to detect functions not operating on a valid set of operands 
     */
    if (op.equals("eq")) { if (comp==0) { return true; }
                           return false; }
    if (op.equals("ne")) { if (comp!=0) { return true; }
                           return false; }
    // The flags are checked only after eq and ne have returned. QName and binary operands
    // therefore still answer eq and ne, while every ordering operator throws error 17.
    if ((testComp == 3) || (testComp == 5)) { throw new XoException((short) 17, "arguments are not comparable at pos("+line+", "+col+")"); }
    if (op.equals("lt")) { if (comp<0) { return true; }
                           return false; }
    if (op.equals("gt")) { if (comp>0) { return true; }
                           return false; }
    // Any operator other than eq, ne, lt, gt and le falls through to the ge test below, so an
    // unknown name such as "xx" behaves as ge.
    if (op.equals("le")) { if (comp<=0) { return true; }
                           return false; }
                                                   /// ge
    if (comp>=0) { return true; }
    return false;
  }
  
  /**
   * Returns -1, 1 or 0 from Calendar.before and after, which compare millisecond instants. Two
   * calendars at the same instant give 0 even when their time zones differ.
   */
  private static int compareCalendars(Object jv1, Object jv2) {
    GregorianCalendar g1 = (GregorianCalendar)jv1;
    GregorianCalendar g2 = (GregorianCalendar)jv2;
    if (g1.before(g2)) { return -1; }
    else if (g1.after(g2)) { return 1; }
    return 0;
  }  
}
