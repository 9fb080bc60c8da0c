package com.velvotix.xotics.datamodel.xpath.function.operator;

import com.velvotix.xotics.datamodel.XoDataType;
import com.velvotix.xotics.datamodel.XoException;
import com.velvotix.xotics.datamodel.datatype.XdpSequence;
import com.velvotix.xotics.datamodel.xpath.XpContext;
import com.velvotix.xotics.datamodel.xpath.function.XpfAbstractFunction;

/** 
 <p>Function description: returns the context item, or the whole context sequence when no position is set.</p>
 */
public final class XpfContextItem extends XpfAbstractFunction {

    /** The name of the function */
    public static final String FN_NAME = "context-item";

    /** Executes the expression.
     * @return the context item.
     */
    @Override
    public XoDataType 
    evaluate(XpContext ctx, XoDataType[] inputs) 
    throws XoException {
        return getContextItem(ctx);
    }

    /** Gives the item at the current position of the context sequence.
     * @return the context item, or the context sequence if no position is set.
     */
    public static XoDataType 
    getContextItem(XpContext ctx) {
        // Positions are 1-based, and 0 means no current item.
        int                position = ctx.getCurrentPosition();
        XdpSequence        seq      = ctx.getContextSequence();

        if (position>0) {
            // The 1-based position maps to a 0-based index, e.g. position 3 returns item 2.
            return (XoDataType)seq.get(position-1);
        }
        else  {
            // With no position set, callers receive the whole context sequence rather than a
            // single item.
            return seq;
        }
    }

    /** @return the name of the function */
    @Override
    public String getLocalName() { return FN_NAME; }

    /** @return the namespace of the function */
    @Override
	public String getNameSpace() {   return  "http://www.velvotix.com/xotics/v4/XPath/functions/operator"; }

} // end of XpfContextItem
