package com.velvotix.xotics.datamodel.xpath.function.operator;

import com.velvotix.xotics.datamodel.XoDataType;
import com.velvotix.xotics.datamodel.XoException;
import com.velvotix.xotics.datamodel.datatype.XdpSequence;
import com.velvotix.xotics.datamodel.datatype.XsdDataType;
import com.velvotix.xotics.datamodel.xpath.XpContext;
import com.velvotix.xotics.datamodel.xpath.function.XpfAbstractFunction;
import com.velvotix.xotics.datamodel.xpath.function.user.XpfData;
import com.velvotix.xotics.datamodel.xpath.function.user.XpfString;

/** 
 <p>Function description: the source expression is converted to the target type.</p>
 */
public final class XpfCastAs extends XpfAbstractFunction{

    /** The name of the function */
    public static final String FN_NAME = "cast-as";

    /** Convert an object to the type described in the second input.
     * @return the resulting object; the empty sequence if the source is empty.
     */
    public XoDataType 
    evaluate(XpContext context, XoDataType[] inputs) 
    throws XoException
    {
        if (inputs.length<2) {  // should not be called with less than two inputs
            throw new XoException((short) 17, "missing 'cast as' argument at pos(" + line + ", " + column + ")");
        }

        // Only the first item of the source sequence is cast.
        XdpSequence seq = XpfData.toData(context, inputs[0]);

        if (seq.isEmpty()) {
            return seq;
        }
        else {
            // The trimmed target type name is resolved as a function name by the context.
            return castAs(context, (XsdDataType) seq.get(0), XpfString.toString(context, inputs[1]).toString().trim(), line, column);
        }
    }

    /**
     * These Class objects are resolved on the first cast and reused on later casts.
     */
    private static Class contextClass=null;
    private static Class dataTypeClass=null;

    /** casts an object according to its type description
     * @throws XoException if the type is not valid
     */
    static public XoDataType castAs(XpContext ctx, XsdDataType obj, String typeName, int line, int column) throws XoException
    {
        try {
            // The type name must map to a class known to the context.
            Class cl = ctx.getFunctionClass(typeName);

            Class[] def_param = new Class[2];
            if (contextClass==null) {
                try{ contextClass = Class.forName("com.velvotix.xotics.datamodel.xpath.XpContext"); } 
                catch(ClassNotFoundException e){ throw new NoClassDefFoundError(e.getMessage()); }
            }
            def_param[0] = contextClass;
            if (dataTypeClass==null) {
                try{ dataTypeClass = Class.forName("com.velvotix.xotics.datamodel.datatype.XsdDataType"); } 
                catch(ClassNotFoundException e){ throw new NoClassDefFoundError(e.getMessage()); }
            }
            def_param[1] = dataTypeClass;

            // The target class must declare a public newInstance(XpContext, XsdDataType). The null
            // receiver on invoke requires that method to be static.
            java.lang.reflect.Method m = cl.getMethod("newInstance", def_param);
            java.lang.Object ret = m.invoke(null, ctx, obj);
            return (XoDataType)ret;
        }
        catch(Throwable e) {
            // Every Throwable becomes error 17, including unknown type names, missing methods and
            // a NoClassDefFoundError from the lookups above. When the constructor itself fails,
            // the reflective call reports it as InvocationTargetException.
            throw new XoException ((short) 17, "unable to cast as '"+typeName.toString()+"' at pos(" + line + ", " + column + ") : " + e.toString());
        }
    }

    // ======================================= management

    @Override
    public String getLocalName() { return FN_NAME; }

    /** @return the namespace of the function */
    @Override
	public String getNameSpace() {   return  "http://www.w3.org/2002/11/xquery-operators"; }

} // end of XpfCastAs
