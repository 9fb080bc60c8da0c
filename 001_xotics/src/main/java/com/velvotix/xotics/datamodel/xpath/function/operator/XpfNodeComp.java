/*
 * Evaluates the node order and identity comparisons on already evaluated arguments: the operator
 * symbol, then the left and right operands. Each operand is a node or a sequence whose first item
 * must be a node, and an empty sequence on either side is returned as the result. The is operator
 * compares the nodes' values by reference, while << and >> compare positions, with a tie-break for
 * property nodes.
 */
package com.velvotix.xotics.datamodel.xpath.function.operator;

import com.velvotix.xotics.datamodel.XoDataType;
import com.velvotix.xotics.datamodel.XoException;
import com.velvotix.xotics.datamodel.datatype.XdpNode;
import com.velvotix.xotics.datamodel.datatype.XdpSequence;
import com.velvotix.xotics.datamodel.datatype.XsdBoolean;
import com.velvotix.xotics.datamodel.xpath.XpContext;
import com.velvotix.xotics.datamodel.xpath.function.XpfAbstractFunction;

public final class XpfNodeComp
    extends XpfAbstractFunction
{
    public static final String FN_NAME = "node-comp";

    public String getLocalName()
    {
        return XpfNodeComp.FN_NAME;
    }

    public String getNameSpace()
    {
        return "http://www.velvotix.com/xotics/v4/XPath/functions/operator";
    }

    public XoDataType evaluate
        (final XpContext context, final XoDataType[] arguments)
        throws XoException
    {
        // --- check signature ---
        if (arguments.length < 3)
        {
            throw new XoException((short) 17,
                "missing argument at pos("+line+", "+column+")");
        }
        final String operator = arguments[0].toString().trim();

        // The symbol is checked before either operand is examined, so an unknown symbol fails even
        // when an operand is empty.
        if (!(operator.equals(">>") || operator.equals("<<") ||
            operator.equals("is")))
        {
            throw new XoException((short) 17,
                "unknown node comparison symbol '"+operator+"' at pos("+line+", "+column+")");
        }

        final XdpNode lb;
        // Only the first item of a sequence is used; any further items are ignored.
        if (arguments[1] instanceof XdpSequence)
        {
            final XdpSequence seq = (XdpSequence)arguments[1];
            if (seq.isEmpty())
            {
                // An empty left operand becomes the result before the right operand is inspected.
                return seq;
            }
            final Object obj = seq.get(0);
            if (obj instanceof XdpNode)
            {
                lb = (XdpNode) obj;
            }
            else
            {
                throw new XoException((short) 17,
                    "left operand is a sequence but not containing a node at pos("+line+", "+column+")");
            }
        }
        else if (arguments[1] instanceof XdpNode)
        {
            lb = (XdpNode) arguments[1];
        }
        else
        {
            throw new XoException((short) 17,
                "left operand is neither a sequence nor a node at pos("+line+", "+column+")");
        }
        // rb
        final XdpNode rb;
        if (arguments[2] instanceof XdpSequence)
        {
            final XdpSequence seq = (XdpSequence)arguments[2];
            if (seq.isEmpty())
            {
                return seq;
            }
            final Object obj = seq.get(0);
            if (obj instanceof XdpNode)
            {
                rb = (XdpNode) obj;
            }
            else
            {
                throw new XoException((short) 17,
                    "right operand is a sequence but not containing a node at pos("+line+", "+column+")");
            }
        }
        else if (arguments[2] instanceof XdpNode)
        {
            rb = (XdpNode) arguments[2];
        }
        else
        {
            throw new XoException((short) 17,
                "right operand is neither a sequence nor a node at pos("+line+", "+column+")");
        }

        // now to resolve
        if (operator.equals("is"))
        {
            // getValue() results are compared with ==, so is holds only when both nodes wrap the
            // same object, not merely equal ones.
            return new XsdBoolean(lb.getValue() == rb.getValue());
        }
        int lbPos = lb.getPosition();
        int rbPos = rb.getPosition();

        // same position => property nodes are compared by their property positions
        // and a property node comes after a node that is not a property
        if (lbPos == rbPos)
        {
            // E.g. two property nodes at position 4 with property positions 1 and 2 are compared
            // as 1 and 2, so left << right is true; a property node on the left of a plain node
            // gets 1 against 0, so left >> right is true. Two plain nodes sharing a position stay
            // equal, making both << and >> false.
            if (lb.isPropertyNode ())
            {
                if (rb.isPropertyNode())
                {
                    lbPos = lb.getPropertyPosition ();
                    rbPos = rb.getPropertyPosition();
                }
                else
                {
                    lbPos = 1;
                    rbPos = 0;
                }
            }
            else if (rb.isPropertyNode())
            {
                lbPos = 0;
                rbPos = 1;
            }
        }
 
        if (operator.equals(">>"))
        {
            return new XsdBoolean(lbPos > rbPos);
        }
        // A symbol that reaches this line and is not >> must be <<, because the symbol was
        // validated above.
        return new XsdBoolean(lbPos < rbPos);
    }

}
