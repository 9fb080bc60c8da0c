package com.velvotix.xotics.datamodel.xpath.function.operator;

import com.velvotix.xotics.datamodel.XoDataType;
import com.velvotix.xotics.datamodel.XoException;
import com.velvotix.xotics.datamodel.datatype.XdpAnt;
import com.velvotix.xotics.datamodel.datatype.XdpNode;
import com.velvotix.xotics.datamodel.xpath.XpContext;
import com.velvotix.xotics.datamodel.xpath.function.XpfAbstractFunction;

/** 
 <p>Function description: applies an axis/node test step to the context node or to the input node sequence.</p>
 */
public final class XpfAntFilter extends XpfAbstractFunction {

    /** The name of the function */
    public static final String FN_NAME = "ant-filter";

    /** Executes the expression.
     * @return the resulting object.
     */
    @Override
    public XoDataType 
    evaluate(XpContext ctx, XoDataType[] inputs) 
    throws XoException 
    {
        if (inputs.length<2) {     // should never be called with less than two arguments
            throw new XoException((short) 17, "missing Axis/NodeTest argument at pos(" + line + ", " + column + ")");
        }

        XdpAnt step = null;
        try {
            String pred = null;
            // The optional third input is a predicate passed as text. It stays null when absent.
            if (inputs.length>2) pred = inputs[2].toString();
            // Axis and node test are passed to the step as their string forms.
            step = new XdpAnt(inputs[0].toString(), inputs[1].toString(), pred);
        } catch (Exception e) {
            // Any failure while building the step, runtime ones included, becomes error 17
            // carrying the original exception text.
            throw new XoException ((short) 17, e.toString());
        }

        // Positions are 1-based, and 0 means no current item.
        int ctxtPos = ctx.getCurrentPosition();
        // test if no currentPosition is set in which case the step function is used as a start function 
        // and is applied to the input node sequence
        if (ctxtPos==0) {
            // With no current item, the step runs over the whole context sequence, as the first
            // step of a path.
            return ctx.getRequestToolkit().computeSteps(ctx.getContextSequence(), new XdpAnt[]{step});
        }
        // test if currentPosition is set in the context in which case only node at this position in the input node sequence may be used 
        else {
            // The 1-based position maps to a 0-based index, e.g. position 1 reads item 0.
            Object node = ctx.getContextSequence().get(ctxtPos-1);

            if (node instanceof XdpNode) {
                return ctx.getRequestToolkit().computeSteps((XdpNode)node, new XdpAnt[]{step});
            }
            else {
                // Only nodes can be navigated, so atomic items in the context sequence are
                // rejected.
                throw new XoException((short) 17, "invalid object in input node sequence at pos(" + line + ", " + column + ")");
            }
        }
    }

    /** @return the name of the function */
    @Override
    public String getLocalName() { return FN_NAME; }

    /** @return the namespace of the function */
    @Override
	public String getNameSpace() {   return  "http://www.velvotix.com/xotics/v4/XPath/functions/operator"; }

} // end of XpfAntFilter
