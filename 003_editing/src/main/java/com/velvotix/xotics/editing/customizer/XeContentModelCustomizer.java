package com.velvotix.xotics.editing.customizer;

import com.velvotix.xotics.datamodel.XoContainer;
import com.velvotix.xotics.datamodel.XoContentModel;
import com.velvotix.xotics.datamodel.XoUtilities;

import java.awt.BorderLayout;
import java.awt.Component;
import java.beans.Customizer;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeCellRenderer;

/**
 * A Java Bean Customizer which displays the Content Model of a XoContainer instance as
 * a tree structure.
 * @see com.velvotix.xotics.datamodel.XoContainer
 * 
 */

public final class XeContentModelCustomizer extends JPanel implements Customizer {
	
	/** The tree component which displays the content model */
	private JTree cmTree;
	
	/** Creates a new instance of XeContentModelCustomizer */
	public XeContentModelCustomizer() {
		// Starts with an empty root so nothing is shown until setObject supplies a container.
		super();
		setLayout(new BorderLayout());
		cmTree = new JTree();
		cmTree.setShowsRootHandles(true);
		cmTree.setModel(new DefaultTreeModel(new DefaultMutableTreeNode()));
		add(new JScrollPane(cmTree), BorderLayout.CENTER);
	}
	
	/** Display the given object in the customizer
	 * @param newBean <code>XoContainer</code> for which the content model is displayed
	 */
	public void setObject(Object newBean) {
		// Any failure while reading or building the content model leaves an empty tree instead of
		// a partial one.
		try {
			if (newBean instanceof XoContainer) {
				XoContainer cont = (XoContainer)newBean;
				// The renderer is replaced for each container because it holds that container's
				// namespace, which decides which element references get a prefix.
				cmTree.setCellRenderer(new ContentModelCellRenderer(cont.getXmlNameSpace()));
				XoContentModel cm = XoUtilities.getContentModel(cont.getXoDMInstance().getRegistry(), cont);
				cmTree.setModel(new DefaultTreeModel(createTree(cm)));
			} else cmTree.setModel(new DefaultTreeModel(new DefaultMutableTreeNode()));
		} catch (Exception ex) { cmTree.setModel(new DefaultTreeModel(new DefaultMutableTreeNode()) ); }
	}
	
	/** Create a tree of <code>MutableTreeNode</code> instances that correspond to the given
	 * <code>XoContentModel</code> instance and its children.
	 * @param cm the <code>XoContentModel</code> to convert.
	 */
	private MutableTreeNode createTree(XoContentModel cm) {
		DefaultMutableTreeNode mtn = new DefaultMutableTreeNode(cm);
		XoContentModel[] subCMHis = cm.getSubContentModel();
		// Each sub content model becomes a child in the same order; a model with no sub models
		// becomes a leaf.
		for (int i = 0; i < subCMHis.length; i++) mtn.add(createTree(subCMHis[i]));
		return mtn;
	}
	
	/** Render the node's text as normal DTD syntax. */
	private static class ContentModelCellRenderer extends JLabel implements TreeCellRenderer {
		/** Namespace of the container; element references in it are shown without prefix */
		private String defaultNS;
		
		/** Creates a new instance of ContentModelCellRenderer
		 * @param defNS namespace of the container for which this is a content model
		 */
		ContentModelCellRenderer(String defNS) {
			defaultNS = defNS;
		}
		
		/** Gets the cellrenderercomponent, this is a TreeCellRenderer (ie it renders DTD type information)
		 * @param tree the tree containing the node being rendered
		 * @param value the node itself
		 * @param sel true if the node is currently selected
		 * @param expanded true if its parent is expanded
		 * @param leaf true if it is leaf (ie does not expand)
		 * @param row the ordinal number of the node
		 * @param hasFocus true if then node has the focus
		 * @return component to render with
		 */
		public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus) {
			if (value instanceof DefaultMutableTreeNode) {
				Object userObject = ((DefaultMutableTreeNode)value).getUserObject();
				if (userObject instanceof XoContentModel) {
					XoContentModel cm = (XoContentModel)userObject;
					StringBuffer sb = new StringBuffer("");
					String nsRef = cm.getNsRef();
					switch (cm.getCmType()) {
						case 2					: sb.append("ALL "); break;
						case 4			: sb.append("CHILDREN "); break;
						case 0			: sb.append("CHOICE "); break;
						// A reference in the container's own namespace, or with no namespace,
						// shows the bare element name.
						case 3			: if (nsRef != null && !defaultNS.equals(nsRef)) sb.append(nsRef+":"); sb.append(cm.getElementRef()+" ");
						if (cm.getElementType() != null) sb.append("("+cm.getElementType()+") "); break;
						case 7			: sb.append("EMPTY"); break;
						case 5			: sb.append("MIXED "); break;
						case 1			: sb.append("SEQUENCE "); break;
						// A missing namespace or local name shows as "*", e.g. a null namespace
						// with reference "a" gives "*:a ".
						case 6			:	String ns = "*";
						if (nsRef != null) ns = nsRef;
						String ln = cm.getElementRef();
						if (ln == null) ln = "*";
						sb.append(ns+":"+ln+" ");
						break;
						default:
					}
					// DTD-style occurrence suffix, with Integer.MAX_VALUE as unbounded: 0..1 is
					// "?", 0..unbounded "*", 1..unbounded "+", exactly 1 nothing, and anything
					// else is spelled out, e.g. 2..5 gives "[2, 5]".
					int min = cm.getMinOccurs();
					int max = cm.getMaxOccurs();
					if (min == 0 && max == 1) sb.append("?");
					else if (min == 0 && max == Integer.MAX_VALUE) sb.append("*");
					else if (min == 1 && max == Integer.MAX_VALUE) sb.append("+");
					else if (min == 1 && max == 1) sb.append("");
					else sb.append("["+min+", "+max+"]");
					setText(sb.toString());
				}
			}
			// The same label instance is returned for every cell, so its text is set on each call.
			return this;
		}
	}
}
