package com.velvotix.xotics.datamodel.registry;

import com.velvotix.xotics.datamodel.XoDMInstance;
import com.velvotix.xotics.datamodel.XoDataType;
import com.velvotix.xotics.datamodel.XoEnvironment;
import com.velvotix.xotics.datamodel.XoException;
import com.velvotix.xotics.datamodel.XoNode;
import com.velvotix.xotics.datamodel.datatype.XdpNode;
import com.velvotix.xotics.datamodel.datatype.XdpSequence;
import com.velvotix.xotics.datamodel.xpath.XpContext;
import com.velvotix.xotics.datamodel.xpath.parser.XPathParser;
import com.velvotix.xotics.datamodel.xpath.model.XpmXPath;

import java.beans.PropertyVetoException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
* A <code>DataModelEvaluator</code> evaluates XPath expressions
* in the context of a particular model instance. Expressions are compiled
* on first use and cached by their text.<br>
* <br>
* A <code>DataModelEvaluator</code> is bound to a particular
* model instance at creation time. Copying an evaluator clones the
* compiled expressions into the target evaluator.
*/

public final class DataModelEvaluator {

	private StepEvaluator sequenceFactory;
	private XoEnvironment environment;
	/**
	 * Compiled expressions are keyed by their exact text, so two spellings of the same expression
	 * are compiled and cached separately.
	 */
	private HashMap instances;
	private NameRegistry staticContext;

	/**
	* Creates a new <code>DataModelEvaluator</code> bound to the specified
	* model instance for resolving node identities.
	*/

	protected DataModelEvaluator(NodeTracker tracker, DataModelInstance instance) {
		this.sequenceFactory = new StepEvaluator(tracker, instance);
		this.environment = instance.getEnvironment();
		this.instances = new HashMap();
		this.staticContext = ((DataModelRegistry)environment.getRegistry()).getResourceTable();
	}

	/**
	* Copies clones of this evaluator's compiled XPath instances and its
	* resource table into the specified evaluator.
	*/

	protected void copyTo(DataModelEvaluator evaluator) {
		HashMap instances = new HashMap();
		Iterator i = this.instances.keySet().iterator();
		while (i.hasNext()) {
			String key = (String) i.next();
			instances.put(key, ((XoDMInstance)this.instances.get(key))
				.clone());
		}
		// The target's whole cache is replaced by clones, so later compilation in either evaluator
		// does not affect the other. The resource table is shared by reference, and the target
		// keeps its own step evaluator and environment.
		evaluator.instances = instances;
		evaluator.staticContext = this.staticContext;
	}

	/**
	* Evaluates the specified XPath expression on the specified context node,
	* making the temporary variables available during the evaluation.
	*/

	protected XoDataType evaluate2(
		String xPath, XoNode contextNode, Map variables
	)
		throws XoException
	{
		// XPath expressions are compiled on demand

		XoDMInstance instance = (XoDMInstance) instances.get(xPath);
		if (instance == null) {
			instance = XPathParser.parseXPath(environment, xPath);
			XpmXPath rootModel = (XpmXPath) instance.getRoot();
			// Initialization and the request id happen once, before caching. A vetoed request id
			// is ignored and the instance is still cached.
			rootModel.xoInitialize(staticContext);
			try {
				rootModel.setRequestId(xPath);
			} catch (PropertyVetoException e) {}
			instances.put(xPath, instance);
		}

		// Evaluate the XPath on the context node

		XdpSequence sequence = (contextNode == null)? sequenceFactory.createRootSequence(): sequenceFactory.createContextSequence(contextNode);
		return evaluateInstance(instance, sequence, variables);
	}

	/**
	* Selects the nodes delivered by the specified XPath expression on the
	* specified context node, making the temporary variables available during
	* the evaluation.
	*/

	protected XoNode[] selectNodes(
		String xPath, XoNode contextNode, Map variables
	)
		throws XoException
	{
		XoDataType result = evaluate2(xPath, contextNode, variables);
		if (result instanceof XdpNode) {
			return new XoNode[] {((XdpNode)result).getValue()};
		}
		if (result instanceof XdpSequence) {
			XdpSequence rawResult = (XdpSequence) result;
			// The array has one slot per sequence item, and items that are not nodes leave a null
			// at their index.
			XoNode[] nodes = new XoNode[rawResult.size()];
			for (int i=0; i<nodes.length; i++) {
				Object xop = rawResult.get(i);
				if (xop instanceof XdpNode) {
					nodes[i] = ((XdpNode)xop).getValue();
				}
			}
			return nodes;
		}
		// Any other result type gives an empty array.
		return new XoNode[0];
	}

	// Evaluates the specified XPath with the specified
	// context sequence and table of variables

	private XoDataType evaluateInstance(
		XoDMInstance expression,
		XdpSequence contextSequence,
		Map variables
	)
		throws XoException
	{
		// Each evaluation refreshes the step evaluator's count and starts from a new context at
		// position 1.
		sequenceFactory.refreshCount();
		XpContext context = new XpContext(staticContext, sequenceFactory);
		context.setContextSequence(contextSequence);
		context.setVariables(variables);
		context.setCurrentPosition(1);

		return ((XpmXPath)expression.getRoot()).evaluate(context);
	}


}
